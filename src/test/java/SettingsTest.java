/*
 * Checks settings handling: loading a five-byte block, the mutual exclusion of settings 0 and 1
 * with a sound channel stopped, and applyToggles with autoMode off.
 */
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SettingsTest {

    @Test
    public void loadSettingsKeepsEachValueAndAppliesIt() throws Exception {
        Phone phone = new Phone();
        phone.call("loadSettings", new byte[]{0, 1, 1, 0, 30});
        assertEquals(1, phone.call("getSetting", 1));
        // Setting 3 holds 0, so isSettingOff returns 1, while setting 1 holds 1 and gives 0.
        assertEquals(1, phone.call("isSettingOff", 3, 0));
        assertEquals(0, phone.call("isSettingOff", 1, 0));
        assertFalse(((boolean[])Phone.get(phone.canvas(), "options"))[0]);
        assertEquals(30, Phone.get(phone.canvas(), "volume"));
        // The default stays at 100 even after 30 was loaded.
        assertEquals((byte)100, phone.call("defaultSetting", 4));
    }

    @Test
    public void settings0And1ExcludeEachOtherAndStopTheOtherChannel() throws Exception {
        Phone phone = new Phone();
        List<String> calls = new ArrayList<String>();
        phone.players(calls);

        phone.call("setSetting", 1, 1);
        assertEquals(0, phone.call("getSetting", 0));
        // The match is against an exact list, so only channel 1 is stopped, and only once.
        assertEquals(Arrays.asList("1:stop"), calls);

        calls.clear();
        phone.call("setSetting", 0, 1);
        assertEquals(0, phone.call("getSetting", 1));
        assertEquals(Arrays.asList("0:stop"), calls);
    }

    @Test
    public void togglesWithAutoModeOffTurnBothOff() throws Exception {
        Phone phone = new Phone();
        // With autoMode false, applyToggles must clear both settings 0 and 1.
        Phone.set(phone.midlet, "autoMode", false);
        phone.call("applyToggles");
        assertEquals(0, phone.call("getSetting", 0));
        assertEquals(0, phone.call("getSetting", 1));
    }
}
