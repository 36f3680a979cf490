import java.lang.reflect.Field;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet Egg in MicroEmulator's headless runner, as a phone would, sends it the key
 * codes a phone sends and reads what the game computed. Each start loads the game's classes anew
 * through MicroEmulator's MIDlet class loader, like a fresh phone VM, so its state is read by
 * reflection.
 */
final class Phone {
    static final int KEY_1 = 49, KEY_2 = 50, KEY_3 = 51, SOFT_LEFT = -6, SOFT_RIGHT = -7, DOWN = -2;

    private final ClassLoader loader;
    private final Object canvas;
    private boolean running = true;

    private Phone(Object midlet) throws Exception {
        loader = midlet.getClass().getClassLoader();
        canvas = get("Egg", "canvas");
    }

    /** rms is "memory" (a store of this start only) or "file" (kept for the next start). */
    static Phone start(String rms) throws Exception {
        Object before = MIDletBridge.getCurrentMIDlet();
        Headless.main(new String[] {"--quiet", "--rms", rms, "--appclasspath", "target/classes", "Egg"});
        Object midlet = MIDletBridge.getCurrentMIDlet();
        if (midlet == null || midlet == before || !midlet.getClass().getName().equals("Egg")) {
            throw new AssertionError("the MIDlet Egg did not start");
        }
        if (midlet.getClass().getClassLoader() == Phone.class.getClassLoader()) {
            throw new AssertionError("the MIDlet must run in its own class loader");
        }
        return new Phone(midlet);
    }

    /** Deletes the record stores that "file" starts keep (under user.home, set by the build). */
    static void clearFileStores() {
        delete(new java.io.File(System.getProperty("user.home"), ".microemulator"));
    }

    private static void delete(java.io.File file) {
        java.io.File[] children = file.listFiles();
        if (children != null) {
            for (java.io.File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    static Phone start() throws Exception {
        return start("memory");
    }

    private Field field(String cls, String name) throws Exception {
        Field f = Class.forName(cls, true, loader).getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    Object get(String cls, String name) throws Exception {
        return field(cls, name).get(null);
    }

    int integer(String cls, String name) throws Exception {
        return field(cls, name).getInt(null);
    }

    void set(String cls, String name, Object value) throws Exception {
        field(cls, name).set(null, value);
    }

    /** Egg.data, the pet's recorded values. */
    int[] data() throws Exception {
        return (int[]) get("Egg", "data");
    }

    /** TamagotchiCanvas2.taskStates: the step of each screen's state machine. */
    short step(int machine) throws Exception {
        return ((short[]) get("TamagotchiCanvas2", "taskStates"))[machine];
    }

    int scene() throws Exception {
        return integer("TamagotchiCanvas2", "scene");
    }

    /**
     * Presses a key, releases it once a game step has taken it, and waits out the step after it,
     * whose end drops a key that no screen read (the game loop reads a key every other step).
     */
    void key(int code) throws Exception {
        tap(code);
        Thread.sleep(150);
    }

    /** Presses and releases a key once a game step has taken it, for screens that read every step. */
    void tap(int code) throws Exception {
        int[] state = (int[]) get("TamagotchiCanvas2", "state");
        canvas.getClass().getMethod("keyPressed", int.class).invoke(canvas, code);
        for (int i = 0; i < 100 && state[0] != -1; i++) {
            Thread.sleep(5);
        }
        canvas.getClass().getMethod("keyReleased", int.class).invoke(canvas, code);
    }

    void keys(int... codes) throws Exception {
        for (int code : codes) {
            key(code);
        }
    }

    interface Check {
        boolean holds() throws Exception;
    }

    /** Lets the game run until the check holds, failing after the given seconds. */
    void await(String what, double seconds, Check check) throws Exception {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (!check.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** Lets the game run for the given number of 100 ms steps. */
    void steps(int n) throws Exception {
        Thread.sleep(100L * n);
    }

    /** From the title to the main menu. */
    void toMainMenu() throws Exception {
        await("the title", 10, () -> step(18) == 2);
        key(KEY_2);
        await("the main menu", 5, () -> step(18) == 9);
    }

    /** Main menu item n (0 start/continue, 1 evolutions, ... 6 exit). */
    void menuItem(int n) throws Exception {
        for (int i = 0; i < n; i++) {
            key(DOWN);
        }
        key(KEY_2);
    }

    /** Main menu, Start, the name "AB" typed and confirmed: the game loop runs with an egg. */
    void newPet() throws Exception {
        toMainMenu();
        menuItem(0);
        await("name entry", 5, () -> step(18) == 5);
        // 2 types the letter under the cursor, 3 moves to the next, 1 to the previous (wrapping to Confirm).
        keys(KEY_2, KEY_3, KEY_2, KEY_1, KEY_1, KEY_2);
        await("the game", 5, () -> step(18) == 11);
    }

    /**
     * A new pet hatched into the baby (type 1) on the idle screen, its timers put far ahead and
     * the hunger sign the baby raises at once answered, so that only what a test sets comes due.
     */
    void baby() throws Exception {
        newPet();
        data()[258] = 0;
        await("the hatching", 20, () -> integer("Egg", "egg_type") == 1
                && integer("Egg", "anim_status") == 0 && data()[272] == 1);
        for (int timer : new int[] {234, 236, 247, 249, 250, 254, 255, 258, 275, 277}) {
            data()[timer] = data()[259] + 100000;
        }
        data()[272] = 0;
    }

    /** Clears the icon cursor with 3, moves it to icon n with 1 and runs the icon with 2. */
    void icon(int n) throws Exception {
        key(KEY_3);
        for (int i = 0; i <= n; i++) {
            key(KEY_1);
        }
        if (((int[]) get("TamagotchiCanvas2", "state"))[4] != n) {
            throw new AssertionError("the icon cursor missed icon " + n);
        }
        key(KEY_2);
    }

    /** From the game's pause menu, its last item and "Yes": back to the main menu. */
    void leaveGame() throws Exception {
        if (scene() != 15) {
            key(SOFT_LEFT);
            await("the pause menu", 3, () -> scene() == 15);
        }
        // the cursor starts on the first of seven items; the question starts on "No"
        keys(KEY_1, KEY_1, KEY_1, KEY_1, KEY_1, KEY_1, KEY_2, KEY_1, KEY_2);
        await("the main menu", 5, () -> step(18) == 9);
    }

    /** The name Egg.setName packed into data[start..start + 2], as Egg.getName reads it. */
    String name(int start) throws Exception {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < 12; i++) {
            int c = data()[start + i / 4] >> (i % 4 * 8) & 255;
            if (c == 0) {
                break;
            }
            s.append((char) c);
        }
        return s.toString();
    }

    boolean ended() throws Exception {
        return !((Boolean) get("Egg", "isRunning"));
    }

    /** Ends the MIDlet as the game's own quit does, unless it has already ended. */
    void stop() throws Exception {
        if (running && !ended()) {
            set("Egg", "isRunning", false);
            await("the MIDlet to end", 5, () -> MIDletBridge.getCurrentMIDlet() == null
                    || !MIDletBridge.getCurrentMIDlet().getClass().getName().equals("Egg"));
        }
        running = false;
    }
}
