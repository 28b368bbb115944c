import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Player;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.MIDletSystemProperties;

/**
 * Runs ResourceMidlet in MicroEmulator as a phone runs the suite: the built classes and the
 * test's data files in one folder, target/suite. Each Phone is a new start with empty record
 * stores; the MIDlet's classes come from the host's loader, so its members are reached by name.
 */
class Phone {
    /**
     * The built classes and the test files go in this folder together, as in a suite.
     */
    static final File SUITE = new File("target/suite");

    static {
        SUITE.mkdirs();
        // This runs once per test run. Files put by one test stay there for later tests that do
        // not overwrite them.
        for(File f : SUITE.listFiles()) f.delete();
        for(File f : new File("target/classes").listFiles()) try {
            Files.copy(f.toPath(), new File(SUITE, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) { throw new RuntimeException(e); }
    }

    Object midlet;

    Phone(String locale) {
        // This is set before the host starts the MIDlet, so the start sees this locale.
        MIDletSystemProperties.setProperty("microedition.locale", locale);
        Headless.main(new String[]{"--classpath", SUITE.toURI().toString(), "ResourceMidlet"});
        shown();
    }

    Phone() {
        this("en");
    }

    /** Exits the MIDlet as the host does, then starts the suite again with the same record stores. */
    void restart() throws Exception {
        call("destroyApp", true);
        ((Common)MIDletBridge.getMicroEmulator()).initMIDlet(true);
        shown();
    }

    /** The host shows the canvas on its event thread: waits for that, as a user sees the game. */
    void shown() {
        midlet = MIDletBridge.getCurrentMIDlet();
        try {
            // This waits at most 300 × 10 ms = 3 s. On a timeout it returns without failing and
            // leaves the check to the test.
            for(int i=0;i<300 && !(display().getCurrent() == canvas() && (Boolean)get(canvas(), "shown"));i++) Thread.sleep(10);
        } catch (Exception e) { throw new RuntimeException(e); }
    }

    Display display() throws Exception {
        return (Display)get(midlet, "display");
    }

    Object call(String name, Object... args) throws Exception {
        for(Method m : midlet.getClass().getMethods()) {
            // Methods match by name and argument count only, so the first public overload with
            // that count wins. Primitive arguments are boxed and unboxed by invoke.
            if(!m.getName().equals(name) || m.getParameterCount() != args.length) continue;
            try {
                return m.invoke(midlet, args);
            } catch (InvocationTargetException e) {
                // The cause is rethrown so tests can catch the MIDlet's own exception, such as
                // IOException.
                throw (Exception)e.getCause();
            }
        }
        throw new NoSuchMethodException(name);
    }

    Object canvas() throws Exception {
        return get(midlet, "canvas");
    }

    static Object get(Object target, String name) throws Exception {
        return field(target, name).get(target);
    }

    static void set(Object target, String name, Object value) throws Exception {
        field(target, name).set(target, value);
    }

    static Field field(Object target, String name) throws Exception {
        // Only fields declared on the object's own class are found, not inherited ones.
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Puts a player on each of the canvas's sound channels; each writes "channel:method" to calls. */
    void players(final List<String> calls) throws Exception {
        Player[] players = (Player[])get(canvas(), "players");
        for(int i=0;i<players.length;i++) {
            final int channel = i;
            players[i] = (Player)Proxy.newProxyInstance(Player.class.getClassLoader(), new Class[]{Player.class},
                    (proxy, m, args) -> {
                        calls.add(channel + ":" + m.getName());
                        // A proxy returning null for a primitive return type throws
                        // NullPointerException, so int and long methods get 0.
                        return m.getReturnType() == int.class ? (Object)0 : m.getReturnType() == long.class ? (Object)0L : null;
                    });
        }
    }

    static void put(String name, byte[] data) throws IOException {
        // Written after the static copy, so the next start of the suite sees it.
        Files.write(new File(SUITE, name).toPath(), data);
    }
}
