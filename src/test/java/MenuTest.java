/*
 * Checks the main menu's jobs on the running MIDlet. Each test reaches the menu, moves to an item
 * with Phone.menuItem and awaits the step of machine 18, which is 9 on the main menu. The canvas
 * arrays vars and stageImages are read by reflection at each use, so they show the running game's
 * current values. The settings and exit tests also read the saved record through Records.load to
 * see what reached the store.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** The jobs of the main menu, each through the running MIDlet. */
public class MenuTest extends GameTest {
    private void mainMenu() throws Exception {
        phone = Phone.start();
        phone.toMainMenu();
    }

    private int[] vars() throws Exception {
        return (int[]) phone.get("TamagotchiCanvas2", "vars");
    }

    private Image[] stageImages() throws Exception {
        return (Image[]) phone.get("TamagotchiCanvas2", "stageImages");
    }

    private void backAtTheMainMenu() throws Exception {
        phone.await("the main menu", 5, () -> phone.step(18) == 9);
    }

    /** Opens Evolutions from the main menu with the given unlock bits in Egg.data[0]. */
    private void openEvolutions(int unlocked) throws Exception {
        mainMenu();
        // The unlock bits are written before the item opens, so the grid is built from them.
        phone.data()[0] = unlocked;
        phone.menuItem(1);
        phone.await("the grid", 5, () -> phone.step(18) == 14 && phone.step(4) == 2);
    }

    @Test
    public void evolutionsPictureTheUnlockedCharactersAndOpenTheirPages() throws Exception {
        // (1 << 11) - 1 is 2047, which sets bits 0 to 10 and unlocks all eleven stages, pictured
        // as stageImages[1] to stageImages[11].
        openEvolutions((1 << 11) - 1);
        // Bit 1 of the flags is the Tama colour from the settings. When it is clear, arrangement 1
        // of the frames is used; when it is set, arrangement 0 is used.
        int arrange = (phone.data()[228] & 2) == 0 ? 1 : 0;
        int[][][][] frames = (int[][][][]) phone.get("EggAnimator", "characterFrames");
        for (int stage = 1; stage <= 11; stage++) {
            Image picture = stageImages()[stage];
            assertNotNull("picture of stage " + stage, picture);
            // Frame 11 of each stage's arrangement carries the picture's width at index 2 and its
            // height at index 3.
            assertEquals(frames[stage - 1][arrange][11][2], picture.getWidth());
            assertEquals(frames[stage - 1][arrange][11][3], picture.getHeight());
        }
        phone.steps(2);
        phone.key(Phone.KEY_2);
        assertEquals("the first entry's pages", 1, vars()[7]);
        // The first SOFT_LEFT leaves the pages for the grid, and the second leaves the grid for
        // the main menu.
        phone.key(Phone.SOFT_LEFT);
        assertEquals("back to the grid", 0, vars()[7]);
        phone.key(Phone.SOFT_LEFT);
        backAtTheMainMenu();
    }

    @Test
    public void lockedEvolutionOpensNoPage() throws Exception {
        // Only bit 1 is set, so stageImages[1] stays null and stageImages[2] is pictured. The
        // cursor starts on the locked first entry, so KEY_2 leaves vars[7] at 0.
        openEvolutions(2);
        assertEquals(null, stageImages()[1]);
        assertNotNull(stageImages()[2]);
        phone.steps(2);
        phone.key(Phone.KEY_2);
        assertEquals("entry 0 is locked", 0, vars()[7]);
    }

    @Test
    public void albumShowsAPetEndedInTheGame() throws Exception {
        baby();
        // neglected beyond care: the next care check ends the pet
        phone.set("Egg", "death_flg", true);
        // With death_flg set, the care check made due through timer 249 ends the pet as the grave,
        // egg_type 12, and writes it into the album ring.
        phone.data()[256] = 1;
        phone.data()[249] = phone.data()[259];
        phone.await("the grave", 10, () -> phone.integer("Egg", "egg_type") == 12);
        assertEquals(12, phone.integer("EggAnimator", "stage"));
        assertEquals("the ring's next slot", 1, phone.data()[2]);
        phone.leaveGame();
        phone.menuItem(2);
        phone.await("the album", 5, () -> phone.step(18) == 17);
        assertEquals(1, phone.data()[1]);
        // The album entry's name is packed from data[6] onwards, as Phone.name reads it.
        assertEquals("AB", phone.name(3 + 3));
        assertEquals(1, phone.data()[3]);
        // The entry's picture appears a moment after the album opens, hence a wait rather than an
        // assert.
        phone.await("the entry's picture", 3, () -> stageImages()[1] != null);
        phone.key(Phone.SOFT_RIGHT);
        assertEquals("the next page", 1, vars()[16]);
        // From page 1, two presses of KEY_1 reach page 0 and stay there.
        phone.keys(Phone.KEY_1, Phone.KEY_1);
        assertEquals("paging stops at the first page", 0, vars()[16]);
        phone.key(Phone.SOFT_LEFT);
        backAtTheMainMenu();
        // Leaving the album drops the entry's picture again.
        assertEquals(null, stageImages()[1]);
    }

    private int flags() throws Exception {
        return phone.data()[228];
    }

    @Test
    public void settingsToggleTheFlagsSaveThemAndRestartThePet() throws Exception {
        mainMenu();
        phone.menuItem(3);
        phone.await("the settings", 5, () -> phone.step(18) == 20);
        // each toggle: 2 opens it on the current row, 1 flips the row, 2 confirms and 3 cancels;
        // the list's cursor is back on its first item afterwards
        phone.keys(Phone.KEY_2, Phone.KEY_1, Phone.KEY_3);
        assertEquals("cancel keeps the sound", 4, flags() & 4);
        phone.keys(Phone.KEY_2, Phone.KEY_1, Phone.KEY_2);
        assertEquals("sound off", 0, flags() & 4);
        // Records.load reads the store, so each confirmed toggle is saved at once and not only on
        // leaving.
        assertEquals(0, Records.load()[228] & 4);
        phone.keys(Phone.DOWN, Phone.KEY_2, Phone.KEY_1, Phone.KEY_2);
        assertEquals("vibration off", 0, flags() & 8);
        phone.keys(Phone.DOWN, Phone.DOWN, Phone.KEY_2, Phone.KEY_1, Phone.KEY_2);
        assertEquals("sleep skip on", 1, flags() & 1);
        phone.keys(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.KEY_2, Phone.KEY_1, Phone.KEY_2);
        assertEquals("Tama colour 0", 2, flags() & 2);
        assertEquals(flags(), Records.load()[228]);
        // Age 5 is set so that the restart's reset to 0 shows in both the live data and the saved
        // record.
        phone.data()[233] = 5;
        phone.keys(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.KEY_2, Phone.KEY_1, Phone.KEY_2);
        assertEquals("restarted", 0, phone.data()[233]);
        assertEquals(0, Records.load()[233]);
        // after the question the cursor stays on Restart, just above Back
        phone.keys(Phone.DOWN, Phone.KEY_2);
        backAtTheMainMenu();
    }

    @Test
    public void instructionsPageThroughTwentyPages() throws Exception {
        mainMenu();
        phone.menuItem(4);
        phone.await("the instructions", 5, () -> phone.step(18) == 32);
        phone.key(Phone.KEY_1);
        assertEquals("paging stops at the first page", 0, vars()[75]);
        for (int i = 0; i < 20; i++) {
            phone.key(Phone.KEY_3);
        }
        // Twenty presses of KEY_3 from page 0 would reach page 20, but paging stops at 19, the
        // last of twenty pages.
        assertEquals("paging stops at the last page", 19, vars()[75]);
        phone.key(Phone.SOFT_RIGHT);
        backAtTheMainMenu();
    }

    @Test
    public void aboutOpensAndCloses() throws Exception {
        mainMenu();
        phone.menuItem(5);
        phone.await("the about page", 5, () -> phone.step(18) == 35);
        phone.steps(2);
        assertEquals(0, phone.integer("TamagotchiCanvas2", "pageIndex"));
        phone.key(Phone.KEY_3);
        backAtTheMainMenu();
    }

    @Test
    public void exitEndsTheMidletWithThePetSaved() throws Exception {
        phone = Phone.start();
        phone.newPet();
        phone.leaveGame();
        phone.menuItem(6);
        phone.await("the question", 3, () -> phone.step(18) == 29);
        // The question opens on "No", so KEY_2 alone answers no and returns to the menu. The
        // second time, KEY_1 then KEY_2 moves to "Yes" and ends the MIDlet.
        phone.key(Phone.KEY_2);
        backAtTheMainMenu();
        phone.menuItem(6);
        phone.keys(Phone.KEY_1, Phone.KEY_2);
        phone.await("the MIDlet to end", 5, () -> phone.ended());
        int[] saved = Records.load();
        // The name "AB" is packed low byte first, giving 65 | 66 << 8 = 16961. Bit 16 of the
        // flags, the lamp that the light menu switches, is saved set.
        assertEquals("AB".charAt(0) | "AB".charAt(1) << 8, saved[230]);
        assertTrue((saved[228] & 16) != 0);
    }
}
