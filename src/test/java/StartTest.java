/*
 * Starts the phone, waits for step(18) to read 2, checks it stays 2 after five steps, then presses
 * key 1 and waits for 9.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest extends GameTest {
    @Test
    public void titleThenAnyKeyOpensTheMainMenu() throws Exception {
        phone = Phone.start();
        phone.await("the title", 10, () -> phone.step(18) == 2);
        phone.steps(5);
        assertEquals("the title waits for a key", 2, phone.step(18));
        phone.key(Phone.KEY_1);
        phone.await("the main menu", 5, () -> phone.step(18) == 9);
        // Element 8 of the canvas's menuVars must then be 0.
        assertEquals(0, ((int[]) phone.get("TamagotchiCanvas2", "menuVars"))[8]);
    }
}
