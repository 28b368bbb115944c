/*
 * Writes a resource pack, loose raw files and PNGs into the suite folder once, then checks how the
 * MIDlet loads resources. The tests cover cached pack reads, run-length decoding, fallback to
 * per-id files, big-endian arrays, images and the range of randomInt.
 */
import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class ResourcesTest {

    static final byte[] PLAIN = {1, 2, 3, 4, 5, 6, 7, 8};
    /**
     * Its index entry carries flag 0x80 and the decoded length 8, not its 10 stored bytes.
     */
    static final byte[] CODED = {0, 0, 0, 8, 5, 7, -3, 'x', 'y', 'z'};   // 5 x 7, then "xyz"
    static final byte[] DECODED = {7, 7, 7, 7, 7, 'x', 'y', 'z'};

    /** res.raw holds 1: PLAIN, 2: CODED (run-length), 3: a 4x5 PNG; 0x2A has its own raw file, 0x10 its PNG. */
    @BeforeClass
    public static void writeFiles() throws IOException {
        byte[][] stored = {PLAIN, CODED, png(4, 5)};
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        ByteArrayOutputStream bops = new ByteArrayOutputStream();
        DataOutputStream index = new DataOutputStream(bops);
        // The index is an entry count byte, then for each entry the id, a flag byte, an int offset
        // and an int length.
        index.writeByte(stored.length);
        for(int i=0;i<stored.length;i++) {
            index.writeByte(i+1);
            index.writeByte(stored[i] == CODED ? 0x80 : 0);
            // Offsets count from the end of the index, not from the file start: PLAIN is at 0,
            // CODED at 8 and the PNG at 18.
            index.writeInt(data.size());
            index.writeInt(stored[i] == CODED ? DECODED.length : stored[i].length);
            data.write(stored[i]);
        }
        index.write(data.toByteArray());
        // The whole pack, index then data, is wrapped as a raw file with its length in front.
        Phone.put("res.raw", raw(bops.toByteArray()));
        // Files named by the id as two upper-case hex digits cover ids that are not in the pack.
        Phone.put("_2A.raw", raw(new byte[]{9, 8}));
        Phone.put("_10.png", png(2, 3));
    }

    /** A .raw file: its length, then the bytes. */
    static byte[] raw(byte[] data) throws IOException {
        ByteArrayOutputStream bops = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bops);
        out.writeInt(data.length);
        out.write(data);
        return bops.toByteArray();
    }

    static byte[] png(int width, int height) throws IOException {
        ByteArrayOutputStream bops = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", bops);
        return bops.toByteArray();
    }

    @Test
    public void loadResourceReadsThePackOnceThenKeepsIt() throws Exception {
        Phone phone = new Phone();
        assertArrayEquals(PLAIN, (byte[])phone.call("loadResource", 1));
        assertNotNull(Phone.get(phone.midlet, "resourceData"));
        // The second read hits the kept pack, and releaseResource then drops it.
        assertArrayEquals(PLAIN, (byte[])phone.call("loadResource", 1));
        phone.call("releaseResource");
        assertNull(Phone.get(phone.midlet, "resourceData"));
    }

    @Test
    public void runLengthCodedResourceIsTheSameOnFirstAndLaterCalls() throws Exception {
        Phone phone = new Phone();
        assertArrayEquals(DECODED, (byte[])phone.call("loadResource", 2));
        // Getting the same bytes on a second call shows the kept pack still yields the decoded
        // form.
        assertArrayEquals(DECODED, (byte[])phone.call("loadResource", 2));
    }

    @Test
    public void idNotInThePackIsReadFromItsRawFileElseNull() throws Exception {
        Phone phone = new Phone();
        assertArrayEquals(new byte[]{9, 8}, (byte[])phone.call("loadResource", 0x2A));
        // 0x2B is neither in the pack nor a file, so the result is null.
        assertNull(phone.call("loadResource", 0x2B));
    }

    @Test
    public void arraysAreReadBigEndian() throws Exception {
        Phone phone = new Phone();
        // PLAIN's bytes 1..8 pair up high byte first, so 1,2 give 0x0102 and 1,2,3,4 give
        // 0x01020304.
        assertArrayEquals(new short[]{0x0102, 0x0304, 0x0506, 0x0708}, (short[])phone.call("loadShortArray", 1));
        assertArrayEquals(new int[]{0x01020304, 0x05060708}, (int[])phone.call("loadIntArray", 1));
    }

    @Test
    public void loadImageReadsThePngFile() throws Exception {
        Image image = (Image)new Phone().call("loadImage", 0x10);
        assertEquals(2, image.getWidth());
        assertEquals(3, image.getHeight());
    }

    @Test
    public void loadImageFallsBackToTheResourceElseThrows() throws Exception {
        Phone phone = new Phone();
        // Id 3 has no PNG file, so the 4x5 image stored in the pack is used, and a height of 5
        // proves it.
        assertEquals(5, ((Image)phone.call("loadImage", 3)).getHeight());
        try {
            phone.call("loadImage", 0x2B);
            fail();
        } catch (IOException expected) { }
    }

    @Test
    public void randomIntStaysBelowMaxAndVaries() throws Exception {
        Phone phone = new Phone();
        Set<Object> seen = new HashSet<Object>();
        for(int i=0;i<100;i++) {
            int value = (Integer)phone.call("randomInt", 10);
            assertTrue(value >= 0 && value < 10);
            seen.add(value);
        }
        // More than one distinct value out of 100 draws rules out a constant result.
        assertTrue(seen.size() > 1);
    }
}
