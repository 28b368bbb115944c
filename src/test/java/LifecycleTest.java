/*
 * Starts ResourceMidlet through Phone and checks its life cycle. On start the canvas is shown with
 * its loop alive and the default settings applied. Pause stops display and closes the players, and
 * resume reuses the loop. An exit plus restart keeps the sub-state and the settings in record
 * stores.
 */
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class LifecycleTest {

    @Test
    public void startShowsCanvasRunsLoopAndLoadsDefaultSettings() throws Exception {
        Phone phone = new Phone();
        Object canvas = phone.canvas();
        assertEquals("GameScreen", canvas.getClass().getName());
        assertSame(canvas, phone.display().getCurrent());
        assertTrue(((Thread)Phone.get(canvas, "thread")).isAlive());
        assertEquals(4096, Phone.get(canvas, "state"));
        // The defaults are five bytes, and the last one, 100, is the volume asserted next.
        assertArrayEquals(new byte[]{1,0,1,1,100}, (byte[])Phone.get(phone.midlet, "settings"));
        assertEquals(100, Phone.get(canvas, "volume"));
        assertTrue(((boolean[])Phone.get(canvas, "options"))[0]);
    }

    @Test
    public void pauseReleasesSoundsAndResumeKeepsTheLoop() throws Exception {
        Phone phone = new Phone();
        Object canvas = phone.canvas();
        Thread loop = (Thread)Phone.get(canvas, "thread");
        List<String> calls = new ArrayList<String>();
        phone.players(calls);

        phone.call("pauseApp");
        assertFalse((Boolean)Phone.get(canvas, "shown"));
        // Pause closes both mock players rather than just stopping them, and the array is left
        // empty.
        assertTrue(calls.containsAll(Arrays.asList("0:close", "1:close")));
        assertArrayEquals(new Object[2], (Object[])Phone.get(canvas, "players"));

        phone.call("startApp");
        assertTrue((Boolean)Phone.get(phone.midlet, "paused"));
        // Getting the same Thread object back shows that resume did not start a second loop.
        assertSame(loop, Phone.get(canvas, "thread"));
        assertTrue(loop.isAlive());
        assertTrue((Boolean)Phone.get(canvas, "shown"));
    }

    @Test
    public void exitStoresStateAndNextStartGivesItBack() throws Exception {
        Phone phone = new Phone();
        Object canvas = phone.canvas();
        Thread loop = (Thread)Phone.get(canvas, "thread");
        List<String> calls = new ArrayList<String>();
        phone.players(calls);
        Phone.set(canvas, "lastSubState", 0x1234);
        phone.call("setSetting", 4, 55);

        phone.restart();
        // Waits up to a second for the old loop, which must end after the exit.
        loop.join(1000);
        assertFalse(loop.isAlive());
        assertTrue(calls.containsAll(Arrays.asList("0:stop", "1:stop")));
        assertEquals(0x1234, Phone.get(phone.canvas(), "lastSubState"));
        assertEquals(55, phone.call("getSetting", 4));
    }

    @Test
    public void subStateWithHighLowByteComesBackUnsigned() throws Exception {
        Phone phone = new Phone();
        Phone.set(phone.canvas(), "lastSubState", 200);
        phone.restart();
        assertEquals(200, Phone.get(phone.canvas(), "lastSubState"));
    }
}
