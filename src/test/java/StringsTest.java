/*
 * Writes string tables named by locale into the suite folder. It then checks which file and
 * language block getString reads, how ids map across pages and the cache, and that setLocale
 * switches tables.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Test;

public class StringsTest {

    /** A string table: each language holds the even ids below count, each text its code and id. */
    static byte[] table(int count, String... codes) throws IOException {
        ByteArrayOutputStream blocks = new ByteArrayOutputStream();
        DataOutputStream block = new DataOutputStream(blocks);
        ByteArrayOutputStream bops = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bops);
        // For one code, "pt", the header is 4 + 2 + 2 + 4 = 12 bytes, which is where its block
        // starts.
        int header = 4;
        for(String code : codes) header += 2 + code.length() + 4;
        out.writeInt(codes.length);
        for(String code : codes) {
            out.writeUTF(code);
            // Offsets count from the start of the table, so each block begins after the header and
            // any earlier blocks.
            out.writeInt(header + blocks.size());
            block.writeInt(count / 2);
            block.writeInt(0);
            for(int id=0;id<count;id+=2) {
                block.writeInt(id);
                block.writeUTF(code + id);
            }
        }
        out.write(blocks.toByteArray());
        return bops.toByteArray();
    }

    @Test
    public void getStringReadsThePhonesLanguage() throws Exception {
        // Locale pt-BR maps to the lower-case file name sr_pt-br.ini.
        Phone.put("sr_pt-br.ini", table(10, "pt"));
        assertEquals("pt4", new Phone("pt-BR").call("getString", 4));
    }

    @Test
    public void tableFallsBackToTwoLettersThenDefault() throws Exception {
        Phone.put("sr_fr.ini", table(10, "fr"));
        Phone.put("sr.ini", table(10, "en"));
        assertEquals("fr2", new Phone("fr-CA").call("getString", 2));
        // fr-CA finds only sr_fr.ini, while "it" finds neither file and reads sr.ini.
        assertEquals("en2", new Phone("it").call("getString", 2));
    }

    @Test
    public void languageIsTheFirstThatStartsTheLocaleElseTheLast() throws Exception {
        Phone.put("sr_nl.ini", table(10, "de", "nl", "en"));
        Phone.put("sr.ini", table(10, "de", "nl", "en"));
        assertEquals("nl2", new Phone("nl-BE").call("getString", 2));
        // sv matches no code in sr.ini, so the last one, en, is used.
        assertEquals("en2", new Phone("sv").call("getString", 2));
    }

    @Test
    public void pagesPastTheFirstAndAWrappedCacheGiveEachIdItsText() throws Exception {
        Phone.put("sr_ja.ini", table(200, "ja"));
        Phone phone = new Phone("ja");
        // Ids 110 to 198 lie on later pages, and 30 and 60 must still give their own text when
        // asked again after them.
        for(int id : new int[]{30, 60, 110, 160, 198, 30, 60})
            assertEquals("ja" + id, phone.call("getString", id));
        // Odd ids and ids past 198 have no text, so they give null.
        assertNull(phone.call("getString", 61));
        assertNull(phone.call("getString", 250));
    }

    @Test
    public void setLocaleSwitchesTheTableAndEmptiesTheCache() throws Exception {
        Phone.put("sr_de.ini", table(10, "de"));
        Phone.put("sr.ini", table(10, "en"));
        Phone phone = new Phone("en");
        assertEquals("en2", phone.call("getString", 2));
        phone.call("setLocale", "de");
        // Getting de2 rather than a cached en2 shows that the cache was emptied.
        assertEquals("de2", phone.call("getString", 2));
        phone.call("setLocale", "en");
        assertEquals("en2", phone.call("getString", 2));
    }
}
