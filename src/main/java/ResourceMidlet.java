/*
 * Runs a MIDP game: it creates the GameScreen canvas, keeps settings and saved state in the record
 * store, serves localized strings from packed ini resources and loads images and binary data from
 * a packed resource file. Saved state lives in a seven-slot byte array. loadRecords fills it from
 * the record store, applies the settings bytes through setSetting, and saveRecords writes the
 * whole array back, as destroyApp does. getString reads the language table of the chosen ini file
 * and caches one page of ids at a time in a ring buffer. loadResource looks ids up in the index of
 * "/res.raw" (held in memory once read), decodes run-length data when flagged, and falls back to
 * single "/_ID.raw" files.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class ResourceMidlet extends MIDlet {

    private String infoStoreName;   // Info Record Store name
    private String dataStoreName;     // Data Record Store name
    /**
     * Shared canvas; null until startApp creates it and reset to null by destroyApp, so startApp
     * uses it to tell a resume from a first start. setSetting and loadRecords call into it, so it
     * must exist before they run.
     */
    protected static GameScreen canvas;
    protected static ResourceMidlet instance;
    public static Display display;
    boolean dirty;
    /**
     * Seven slots addressed through setRecord/getRecord as indexes -2 to 4; slot -2 holds the last
     * sub state, slot -1 the settings bytes.
     */
    private byte[][] records;
    /**
     * toggle0 and toggle1 are kept mutually exclusive by setSetting: turning one on switches the
     * other off.
     */
    boolean toggle0;
    boolean option2;
    boolean option3; 
    boolean toggle1;
    public String iniPath;
    public String locale;
    /**
     * String cache state: a ring buffer of capacity slots filled one page of pageSize ids at a
     * time; cacheHead is the next slot to write and a key of -1 marks a never-used slot.
     */
    int capacity;
    int pageSize;
    String[] cachedStrings;
    short[] cachedKeys;
    int cachedCount;
    int cacheHead;
    /**
     * Five setting bytes indexed by setting number; loadRecords stores this same array in record
     * slot -1, so changes made by setSetting are written out by the next saveRecords.
     */
    byte[] settings;
    boolean autoMode = true;
    static String resourcePath;
    static int resourceSize;
    static int lastFlags;
    static byte[] resourceData;
    private static int resourceVersion;
    static long seed;
    protected boolean paused;
    private int itemCount;
    private int[] itemIds;
    private int[] itemSizes;
    private String itemTitle;
    private String[][] itemNames;
    private int[][][] itemValues;
    static int byteMask;
    public GameScreen lastCanvas;

    /////////////////////////////////

    static { //init static stuff
        System.gc();

        // Seeds randomInt from the clock, so the sequence differs between runs.
        seed = System.currentTimeMillis();

        byteMask = 0xFF;
    }

    public void hook(){}

    /**
     * Uses the String class to resolve the path; a leading "/" makes it absolute in the jar, and
     * getResourceAsStream yields null when nothing is found.
     */
    public static InputStream openResource(String path){
        return path.getClass().getResourceAsStream(path);
    }

    public void restart() {
        hook();
    }

    /**
     * Runs from the last index down so setting 1 is applied before setting 0; if both are stored
     * on, setSetting(0,1) then switches 1 off, leaving toggle 0 as the winner.
     */
    public void loadSettings(byte[] settings) {
        for(int i=settings.length-1;i>=0;i--) setSetting(i,settings[i]);
    }

    public void setSetting(int setting, int value) {
        settings[setting] = (byte)value;
        boolean on = value != 0;

        switch(setting) {
        case 0:
            toggle0 = on;
            // Switching one toggle on recursively switches the other off, which also stops the
            // other's sounds via stopAll.
            if(on && toggle1) setSetting(1,0);
            if(!on) canvas.stopAll(1);
            break;
        case 1:
            toggle1 = on;
            if(on && toggle0) setSetting(0,0);
            if(!on) canvas.stopAll(0);
            break;
        case 2:
            option2 = on;
            break;
        case 3:
            option3 = on;
            canvas.setOption(0,on);
            break;
        case 4:
            canvas.setVolume(value);
            break;
        }
    }

    public final int getSetting(int setting) {
        return settings[setting];
    }

    public byte defaultSetting(int setting) {
        // Defaults: setting 4 gets 100, settings 0 and 1 get 0, settings 2 and 3 get 1, anything
        // else 0.
        return setting == 4 ? 100 : setting == 0 || setting == 1 ? 0 : setting < 5 ? (byte)1 : 0;
    }

    public int isSettingOff(int setting, int value) {
        // Returns 1 when the stored byte is zero and 0 otherwise; the value argument does not
        // enter the result.
        return getSetting(setting) == 0 ? 1 : 0;
    }

    /////////////////////////////////

    public static final String resourcePathFor(int id, String extension) { //called with (id,"raw") or (id,"png")
        // Builds "/_" plus the uppercase hex id, e.g. id 26 with "png" gives "/_1A.png".
        return "/_" + Integer.toHexString(id).toUpperCase() + "." + extension;
    }

    String existingResource(String path) {
        return openResourceStream(path) == null ? null : path;
    }

    /**
     * Tries the full locale, then its first two characters, then the default file; e.g. "en-us"
     * checks "/sr_en-us.ini", "/sr_en.ini", "/sr.ini". The empty if bodies are intended, since
     * each condition assigns path; if no file exists iniPath stays null and getString returns
     * null.
     */
    protected void initIniPath() {
        String path;
        //search in order until found
        if((path=existingResource("/sr_"+locale+".ini")) != null);
        else if(locale.length() > 2 && (path=existingResource("/sr_"+locale.substring(0,2)+".ini")) != null);
        else if((path=existingResource("/sr.ini")) != null);
        iniPath = path;
    }

    public void initCache(int capacity, int pageSize) {
        this.capacity = capacity;
        this.pageSize = pageSize;

        cachedStrings = new String[capacity];
        cachedKeys = new short[capacity];
        // -1 marks an empty slot; the cache scan wraps to 0 when it meets one.
        for(int i=0;i<cachedKeys.length;i++) cachedKeys[i] = -1;
        cacheHead = 0;
        cachedCount = 0;
    }

    public void clearCache() {
        // Only the string references are dropped; keys stay, but lookups scan just cachedCount
        // entries, so zero entries means nothing is matched.
        for(int i=0;i<cachedCount;i++) cachedStrings[i] = null;
        cacheHead = 0;
        cachedCount = 0;
    }

    public String getString(int id) {
        // First call sets the locale from the platform property, lowercased to match the file
        // names, and sets up a 50-slot cache loaded in pages of 25 ids.
        if(locale == null) {
            locale = System.getProperty("microedition.locale");
            if(locale == null) locale = "";
            locale = locale.toLowerCase(); //for reslookup
            initCache(50,25);
        }

        String value;

        if(iniPath == null) initIniPath();

        //check cache
        int i = (cachedCount == capacity) ? ((cacheHead+capacity-pageSize)%capacity) : 0;
        for(int j=0;j<cachedCount;j++) {
            if(cachedKeys[i] == id) return cachedStrings[i];
            i++;
            if(i >= capacity || cachedKeys[i] == -1) i = 0;
        }
        try {
            // The ini file is read from its start on every cache miss: an int language count, then
            // per language a UTF name and an int offset to its string table.
            DataInputStream in = new DataInputStream(getClass().getResourceAsStream(iniPath));
            int langNum = in.readInt();
            int position=4;
            int line=0;
            String lang;
            int offset;
            do {
                lang = in.readUTF();
                offset = in.readInt();
                // Tracks bytes consumed so far: 2 for the UTF length, one per name character, 4
                // for the offset; skip then moves from here to the table.
                position += 4 + lang.length() + 2;
            } while(++line < langNum  && !this.locale.startsWith(lang));
            in.skip(offset-position);

            // Table header: an entry count and an int that is not used; entries follow as (int id,
            // UTF string) pairs in ascending id order.
            int entries = in.readInt();
            in.readInt();

            // The whole page holding id is cached at once; e.g. id 37 with page size 25 loads ids
            // 25 to 49 and stops reading at the first id above 49.
            int minInPage = (id/this.pageSize)*this.pageSize;
            int maxInPage = minInPage+this.pageSize-1;

            int found = -1;

            for(i=0; i<entries; i++)  {
                int num = in.readInt();
                if(num > maxInPage) break;
                value = in.readUTF();

                if(num < minInPage) continue;

                cachedStrings[cacheHead] = value;
                cachedKeys[cacheHead] = (short)num;
                if(num == id) found = cacheHead;
                // Wraps the head so the oldest page is overwritten next; cachedCount grows only
                // until the ring is full.
                if(++cacheHead == capacity) cacheHead = 0;
                if(cachedCount < capacity) cachedCount++;
            }
            in.close();
            // Any read failure falls to the catch and yields null, as does an id absent from its
            // page.
            return found != -1 ? cachedStrings[found] : null;

        } catch (Exception e) {  }

        return null;
    }

    public void loadRecords() { //just load into array
        records = new byte[7][];
        infoStoreName = "RSHS7";
        dataStoreName = "RSAD8";
        try { //check data store
            // Store layout: an int count, then per slot an int length and that many bytes; a
            // length of 0 leaves the slot null.
            DataInputStream in = this.openRecordStream(dataStoreName);

            if(in != null) {
                int count = in.readInt();
                for(int i=0; i<count; i++) {
                    int length = in.readInt();
                    if(length > 0) {
                        byte[] buffer = new byte[length];
                        in.readFully(buffer, 0, length);
                        this.records[i] = buffer;
                    }
                }
            }
        } catch (Exception e) { }
        byte[] rec;

        // Slot -2 holds the sub state as two little-endian bytes, e.g. {0x10, 0x02} gives 0x0210 =
        // 528; this needs canvas to exist already.
        if((rec = getRecord(-2)) != null) canvas.lastSubState = (rec[0] & 0xFF) | (rec[1] & 0xFF) << 8;

        rec = null;

        settings = getRecord(-1); //Settings
        if(settings == null) {
            // Without a saved settings record the defaults become {0, 0, 1, 1, 100}.
            settings = new byte[5];
            for(int i=0;i<settings.length;i++) settings[i] = defaultSetting(i);
        }
        // Registers the array without writing, so the store is only rewritten by a later save.
        setRecord(-1, settings, false); //not dirty

        this.loadSettings(settings);

        applyToggles();

        try {
            loadItems();
        } catch (IOException e) {}
    }

    public void applyToggles() {
        // In auto mode, if neither toggle is on, toggle 0 is switched on; otherwise both are
        // forced off.
        if(autoMode) {
            if(getSetting(0) != 1) {
                if(getSetting(1) != 1) setSetting(0, 1);
            }
        } else {
            setSetting(0, 0);
            setSetting(1, 0);
        }
    }

    public void setRecord(int idx, byte[] buffer, boolean save) {
        // Shifts the public index by 2, so -2 to 4 map to slots 0 to 6; other values throw
        // ArrayIndexOutOfBoundsException.
        records[idx+2] = buffer;
        if(save) saveRecords();
    }

    public byte[] getRecord(int idx) {
        return records[idx+2];
    }

    public byte[] readRecordStore(String name) {
        RecordStore rs = null;
        RecordEnumeration re = null;

        // MIDP limits record store names to 32 characters, so longer names are cut to fit.
        if(name.length() > 32) name = name.substring(0,32);

        try {
            rs = RecordStore.openRecordStore(name,false);
            re = rs.enumerateRecords(null, null, false);
            // Only the first enumerated record is returned; a missing store throws inside the try
            // and also ends in null.
            if(re.hasNextElement()) {
                byte[] recordStore = re.nextRecord();
                rs.closeRecordStore();
                return recordStore;
            } else {
                rs.closeRecordStore();
            }
        } catch (Exception e) { }

        return null;
    }

    public DataInputStream openRecordStream(String name) {
        byte[] buffer = readRecordStore(name);
        return buffer == null ? null : new DataInputStream(new ByteArrayInputStream(buffer));
    }


    public void writeRecordStore(String name, byte[] buffer) {
        RecordStore rs = null;
        RecordEnumeration re = null;
        int rid=-1;

        if(name.length() > 32) name = name.substring(0,32);

        try {
            // The store is created on first write; at most the one record found below is replaced.
            rs = RecordStore.openRecordStore(name,true); //open or create

            if(rs.getNumRecords()>0) { //find id
                re = rs.enumerateRecords(null, null, false);
                rid = re.nextRecordId();
                re.destroy();
            }

            // The new record is added before the old one is deleted, so a failed add leaves the
            // previous data in place.
            rs.addRecord(buffer, 0, buffer.length);
            if(rid!=-1) rs.deleteRecord(rid);

            rs.closeRecordStore();
            // dirty is cleared only when the write completed without an exception.
            dirty = false;
        } catch (Exception err) {
            try {
                if(rs != null) rs.closeRecordStore();
            } catch (RecordStoreException e) { }
        }
    }

    public void saveRecords() { //build and write to RecordStore

        try {
            ByteArrayOutputStream bops = new ByteArrayOutputStream();
            DataOutputStream dops = new DataOutputStream(bops);

            // Same layout that loadRecords reads: slot count, then length-prefixed bytes, with
            // null slots written as length 0.
            dops.writeInt(records.length);
            for(int i=0;i<records.length;i++) {
                byte[] buffer = records[i];
                if(buffer == null) dops.writeInt(0);
                else {
                    dops.writeInt(buffer.length);
                    dops.write(buffer);
                }
            }

            writeRecordStore(dataStoreName,bops.toByteArray()); //always same name
        } catch (Exception err) { }
    }

    /////////////////////////////////
    //ResMan stuff

    public static Image loadImage(int id) throws IOException {
        try {
            // A standalone "/_ID.png" is tried first; only if that fails are the bytes taken from
            // loadResource, and an IOException is thrown when neither source has the image.
            Image image = Image.createImage(resourcePathFor(id, "png"));
            if(image != null) return image;
        } catch (Exception e) {  }

        byte[] bytes = loadResource(id);
        if(bytes != null) return Image.createImage(bytes, 0, bytes.length);
        else throw new IOException();
    }

    public static byte[] readAllBytes(String name) {
        try {
            // A missing resource gives a null stream, and the read that follows throws; the catch
            // turns that into a null result.
            DataInputStream in = new DataInputStream(openResourceStream(name));

            // .raw files start with their length
            if(name.endsWith(".raw")) {
                // The leading int gives the exact payload length, so the prefix is dropped from
                // the returned bytes; for "/res.raw" the array therefore starts at the index.
                byte[] b = new byte[in.readInt()];
                in.readFully(b);
                in.close();
                return b;
            }

            ByteArrayOutputStream ops = new ByteArrayOutputStream(); 
            int b;

            while((b = in.read()) != -1) ops.write(b);

            in.close();
            return ops.toByteArray();
        } catch (Throwable e) { }
        return null;
    }
    
    public static InputStream openResourceStream(String resourcePath) {
        return openResource(resourcePath);
    }

    int getFlags() {
        return lastFlags;
    }


    public static void loadResourceFile(int res)  {

        String resourcePath = "/res.raw";

        releaseResource();

        // The version is only recorded; the file read is always "/res.raw".
        ResourceMidlet.resourceVersion = res;
        ResourceMidlet.resourcePath = resourcePath;

        resourceData = readAllBytes(resourcePath);

    }
    
    public static void releaseResource() {
        resourceData = null;
        // Dropping the only reference before collecting lets the large buffer be reclaimed before
        // a reload.
        System.gc();
    }

    public static DataInputStream openIndexedResource(int resourceID) {
        try {
            if(resourceData == null) {
                int res = 1;
                if(resourceVersion != 0) res = resourceVersion;
                loadResourceFile(res);
            }
            DataInputStream rf = new DataInputStream(new ByteArrayInputStream(resourceData));
            // Index layout: one count byte, then 10-byte entries of id byte, flags byte, int
            // offset and int size; offsets count from the end of the index.
            int amount = (rf.read() & 0xFF);

            int offset  = 0;
            int size    = 0;
            int flags   = 0;
            int index   = 0;
            int id;
            do {
                index++;
                id = (rf.readByte() & 0xFF);
                if(resourceID == id) {  //linear seek
                    flags       = (rf.readByte() & 0xFF);
                    offset      = rf.readInt();
                    size        = rf.readInt();
                    break;
                } else rf.skip(9);
            } while(index<amount);

            if(resourceID != id) return null;

            // Jumps past the remaining entries and then the offset; e.g. with 3 entries and a
            // match at index 2, 21 bytes are read, 10 more skipped, then offset bytes.
            rf.skip((amount-index)*10 + offset);

            // Size and flags are passed back through static fields, so the caller must read them
            // before another lookup.
            resourceSize = size;
            lastFlags = flags;

            return rf;
        } catch (Exception e) { }

        return null;
    }

    public static short[] loadShortArray(int resID) {
        byte[] data = loadResource(resID);
        if(data == null) return null;
        short[] shorts = new short[data.length>>1];
        // Big-endian pairs, e.g. bytes {0x01, 0x02} give 258; an odd trailing byte is ignored.
        for(int i = shorts.length-1, j = i << 1; i >= 0; i--, j -= 2) shorts[i] = (short) (((data[j] & 0xFF) << 8) | (data[j+1] & 0xFF));
        return shorts;
    }

    public static int[] loadIntArray(int resID) {
        byte[] data = loadResource(resID);
        if(data == null) return null;
        int[] ints = new int[data.length>>2];
        // Big-endian groups of four; leftover bytes beyond a multiple of four are ignored.
        for(int i = ints.length-1, j = i << 2; i >= 0; i--, j -= 4) ints[i] = (((data[j] & 0xFF) << 24) | ((data[j+1] & 0xFF) << 16) | ((data[j+2] & 0xFF) << 8) | (data[j+3] & 0xFF));
        return ints;
    }

    public static byte[] loadResource(int resID) {
        try {
            DataInputStream rf = null;
            if(resourceData != null) {
                // Same index format as openIndexedResource, parsed straight from the in-memory
                // array; p ends just past the matched entry.
                int amount = (resourceData[0] & 0xFF);

                int offset  = 0;
                int size    = 0;
                int flags   = 0;
                int index   = 0;
                int id      = 0;
                int p       = 1;
                do {
                    id      = (resourceData[p] & 0xFF);
                    flags   = (resourceData[p+1] & 0xFF);
                    offset  = ((resourceData[p+2] & 0xFF) << 24) | ((resourceData[p+3] & 0xFF) << 16) | ((resourceData[p+4] & 0xFF) << 8) | (resourceData[p+5] & 0xFF);
                    size    = ((resourceData[p+6] & 0xFF) << 24) | ((resourceData[p+7] & 0xFF) << 16) | ((resourceData[p+8] & 0xFF) << 8) | (resourceData[p+9] & 0xFF);
                    p += 10;
                    index++;
                } while(index<amount && resID != id);

                if(resID == id) {
                    lastFlags = flags;
                    byte[] data = new byte[size];

                    // high bit of the flags marks run-length encoded data
                    if((lastFlags & 0x80) != 0) {
                        rf = new DataInputStream(new ByteArrayInputStream(resourceData));
                        rf.skip(p+(amount-index)*10 + offset);
                        decompressRle(data, rf);
                    } else System.arraycopy(resourceData, p+((amount-index)*10 + offset), data, 0, size);

                    return data;
                }
            } else {
                // First use loads "/res.raw" into resourceData, so later calls take the in-memory
                // branch above.
                rf = openIndexedResource(resID);
                if(rf != null) {
                    byte[] data = new byte[resourceSize];
                    if((lastFlags & 0x80) != 0) decompressRle(data, rf);
                    else rf.readFully(data);
                    rf.close();
                    return data;
                }
            }

            // Reached when the id is absent from the index or the packed file could not be read.
            return readAllBytes(resourcePathFor(resID, "raw")); //fall back to a single resource file

        } catch (IOException e) { }

        return null;
    }

    private static void decompressRle(byte[] data, DataInputStream rf) throws IOException {
        // Leading int is the total decoded length; each control byte that follows is signed.
        int length = rf.readInt();

        int i = 0;
        while(length > 0) {
            byte size = rf.readByte();
            // A positive control repeats the next byte that many times; e.g. 3 then 7 writes 7, 7,
            // 7.
            if(size > 0) {
                // repeated run of one byte
                byte sample = rf.readByte();
                for(int j=0;j<size;j++) data[i++] = sample;
            } else if(size < 0) {
                // literal run
                size = (byte)(-size);
                rf.read(data, i, size);
                i += size;
            }
            length -= size;
        }
    }

    /////////////////////////////////
    //random stuff

    public static int randomInt(int max) {
        // Linear congruential step; the next line uses bits 16 to 31 of the new seed.
        seed = seed * 1091289595L + 2542161L & 0xFFFFFFFF;
        // Scales a 16-bit value v into 0 to max-1 for positive max; e.g. v 32768 with max 10 gives
        // 5.
        return (int)(((((seed >> 16) & 0xFFFFL)) * max) / 65536L);
    }

    /////////////////////////////////
    //midlet implementation

    public void startApp() {
        // A canvas still present means a resume after pauseApp, so only the thread and display
        // notification restart.
        if(canvas != null) {
            paused = true;
            canvas.startThread();
            canvas.showNotify();
            return;
        }

        try {
            canvas = this.createCanvas();
            instance = this;
        } catch (Exception ex) {
            // If the canvas cannot be built, nothing is shown and instance stays unset.
            return;
        }

        display = Display.getDisplay(this);
        display.setCurrent(canvas);

        canvas.startThread();
        canvas.changeState(4096);
    }

    public void pauseApp() {
        if(canvas != null) {
            paused = true;

            canvas.hideNotify(); 
            canvas.releaseAll();
        }

        notifyPaused();
    }

    public void destroyApp(boolean arg0) {
        canvas.hideNotify();
        canvas.stopThread();

        try {
            // Stores the sub state little-endian into slot -2, the form loadRecords decodes, then
            // saves all slots including the settings.
            setRecord(-2, new byte[]{ (byte)(canvas.lastSubState & 0xFF), (byte)((canvas.lastSubState >> 8) & 0xFF) }, false); //last state
            saveRecords();
            canvas.stopSounds();
        } catch (Exception e) { }

        // Clearing the static lets a later startApp build a new canvas instead of resuming.
        canvas = null;

        notifyDestroyed();
    }

    /////////////////////////////////
    //wrapper stuff

    public void loadItems() throws IOException { //load existing, return if none
        itemCount = 0;

        // Room for 8 items of up to 5 named int arrays each; a stored count or size above that
        // throws.
        itemIds = new int[8];
        itemSizes = new int[8];
        itemNames = new String[8][5];
        itemValues = new int[8][5][];

        DataInputStream ips = this.openRecordStream(infoStoreName);
        // With no info store the count stays 0 and itemTitle keeps its previous value.
        if(ips == null) return;

        itemTitle = ips.readUTF();

        // Layout: UTF title, count byte, then per item an id byte, a size byte and, for each
        // entry, a UTF name plus an int-length list of ints.
        itemCount = ips.readByte();
        for(int i=0;i<itemCount;i++) {
            itemIds[i] = ips.readByte();
            itemSizes[i] = ips.readByte();
            for(int j=0;j<itemSizes[i];j++) {
                itemNames[i][j] = ips.readUTF();
                int k = ips.readInt();
                itemValues[i][j] = new int[k];
                for(int l=0;l<k;l++) {
                    itemValues[i][j][l] = ips.readInt();
                }
            }
        }
    }

    public void saveItems() throws IOException {
        ByteArrayOutputStream bops = new ByteArrayOutputStream();
        DataOutputStream ops = new DataOutputStream(bops);
        // Nothing is written until a title exists; otherwise the layout mirrors loadItems.
        if(itemTitle == null) return;
        ops.writeUTF(itemTitle);

        ops.writeByte(itemCount);

        for(int i=0;i<itemCount;i++) {
            ops.writeByte(itemIds[i]);
            ops.writeByte(itemSizes[i]);
            for(int j=0;j<itemSizes[i];j++) {
                ops.writeUTF(itemNames[i][j]);
                int k = itemValues[i][j].length;
                ops.writeInt(k);
                for(int l=0;l<k;l++) ops.writeInt(itemValues[i][j][l]);
            }
        }

        writeRecordStore(infoStoreName, bops.toByteArray());
    }

    public void restart2() {
        restart();
    }

    public void setLocale(String locale) {
        // Only the file path changes; the language block inside the file is still chosen from the
        // locale field. Clearing the cache makes the next getString reread from the new file.
        if(locale.equals("en")) iniPath = "/sr.ini";
        else iniPath = "/sr_"+locale+".ini";
        clearCache();
    }

    /////////////////////////////////

    public ResourceMidlet() {
        // The restart chain ends in hook, which does nothing in this class.
        restart2();
    }

    public GameScreen createCanvas() throws IOException {
        GameScreen gs = new GameScreen(this);
        // Keeps a reference to the new canvas on the instance as well as returning it.
        lastCanvas = gs;
        return gs;
    }

}
