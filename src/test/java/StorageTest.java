/*
 * Checks that record slots and the RSHS7 item store survive a restart, and that saveItems writes
 * back exactly the bytes loaded at start.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.Test;

public class StorageTest {

    @Test
    public void recordsComeBackAfterTheNextStart() throws Exception {
        Phone phone = new Phone();
        phone.call("setRecord", 0, new byte[]{5, 6}, true);
        phone.call("setRecord", 4, new byte[]{7}, true);
        phone.restart();
        assertArrayEquals(new byte[]{5, 6}, (byte[])phone.call("getRecord", 0));
        assertArrayEquals(new byte[]{7}, (byte[])phone.call("getRecord", 4));
    }

    @Test
    public void itemsLoadedAtStartAreSavedBackAsTheyWere() throws Exception {
        // The data is a title and two groups, each a byte and an item count. Each item is a name,
        // an int count and that many ints. It covers an empty list, a negative value and 300,
        // which does not fit in a byte.
        ByteArrayOutputStream bops = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bops);
        out.writeUTF("Top");
        out.writeByte(2);
        out.writeByte(1); out.writeByte(1);
        out.writeUTF("a"); out.writeInt(2); out.writeInt(1); out.writeInt(-2);
        out.writeByte(9); out.writeByte(2);
        out.writeUTF("b"); out.writeInt(0);
        out.writeUTF("c"); out.writeInt(1); out.writeInt(300);
        byte[] items = bops.toByteArray();

        Phone phone = new Phone();
        phone.call("writeRecordStore", "RSHS7", items);
        phone.restart();
        // Because the store is overwritten after start, only the items held in memory can restore
        // the original bytes.
        phone.call("writeRecordStore", "RSHS7", new byte[]{0});
        phone.call("saveItems");
        assertArrayEquals(items, (byte[])phone.call("readRecordStore", "RSHS7"));
    }

    @Test
    public void noItemsStoreWritesNothing() throws Exception {
        Phone phone = new Phone();
        phone.call("saveItems");
        // A fresh phone loads no items, so no store is created.
        assertNull(phone.call("readRecordStore", "RSHS7"));
    }
}
