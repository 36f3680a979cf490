import org.junit.After;

/** Base of the tests: the phone running the MIDlet, ended after each test. */
public abstract class GameTest {
    protected Phone phone;

    @After
    public void stop() throws Exception {
        if (phone != null) {
            phone.stop();
        }
    }

    protected int[] data() throws Exception {
        return phone.data();
    }

    protected int anim() throws Exception {
        return phone.integer("Egg", "anim_status");
    }

    /** Starts the MIDlet and brings a new pet to the hatched baby (see Phone.baby). */
    protected void baby() throws Exception {
        phone = Phone.start();
        phone.baby();
    }
}
