/*
 * Checks the game's own jobs on the running MIDlet. Most tests start from the hatched baby and
 * open an icon through Phone.icon; the tests use 0 for food, 1 light, 2 play, 3 medicine, 4 theme,
 * 5 cleaning, 6 health meter, 7 scolding and 8 evolution view. They then await the scene number of
 * TamagotchiCanvas2 and the effect in Egg.data. Some read the saved record through Records.load,
 * and the last two check the save across a new "file" start and on destroyApp.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The jobs inside the game, each through the running MIDlet. */
public class PetTest extends GameTest {
    private void newEgg() throws Exception {
        phone = Phone.start();
        phone.newPet();
    }

    @Test
    public void newPetIsNamedAndHatches() throws Exception {
        // newEgg leaves the hatching timer as the game set it, so the egg hatches on its own
        // within the 20 second wait and sets bit 0 of the evolutions.
        newEgg();
        assertEquals("AB", phone.name(230));
        assertEquals(0, phone.integer("Egg", "egg_type"));
        phone.await("the hatching", 20, () -> phone.integer("Egg", "egg_type") == 1);
        assertEquals(1, phone.data()[0] & 1);
    }

    @Test
    public void mealFillsHungerAndSnackRaisesHappiness() throws Exception {
        baby();
        int weight = phone.data()[241];
        // data[243] is the weight maximum that a meal stops at, so raising it to 99 lets both the
        // meal and the snack add their full weight.
        phone.data()[243] = 99;
        phone.icon(0);
        phone.await("the food menu", 3, () -> phone.scene() == 1);
        phone.key(Phone.KEY_2);
        phone.await("the meal", 3, () -> phone.data()[238] == 1);
        // A meal adds 1 to the weight, and the snack, picked on the second row with KEY_1, adds 2
        // more, giving weight + 3 in total.
        assertEquals(weight + 1, phone.data()[241]);
        // The icon is pressed again only once the meal's animation has ended back at status 0 on
        // the idle screen.
        phone.await("the idle screen", 10, () -> phone.scene() == 0 && phone.integer("Egg", "anim_status") == 0);
        phone.icon(0);
        phone.await("the food menu", 3, () -> phone.scene() == 1);
        phone.keys(Phone.KEY_1, Phone.KEY_2);
        phone.await("the snack", 3, () -> phone.data()[237] == 1);
        assertEquals(weight + 3, phone.data()[241]);
    }

    private int[] state() throws Exception {
        return (int[]) phone.get("TamagotchiCanvas2", "state");
    }

    @Test
    public void lightTurnsOffAndOn() throws Exception {
        baby();
        phone.icon(1);
        phone.await("the light menu", 3, () -> phone.scene() == 2);
        phone.keys(Phone.KEY_1, Phone.KEY_2);
        phone.await("the lamp off", 3, () -> (phone.data()[228] & 16) == 0);
        phone.await("the idle screen", 3, () -> phone.scene() == 0);
        phone.icon(1);
        phone.await("the light menu", 3, () -> phone.scene() == 2);
        // The second time, the cursor starts on row 1, so the same KEY_1 and KEY_2 pick the other
        // row and turn the lamp, bit 16 of the flags, back on.
        assertEquals("the cursor starts on the lamp's row", 1, ((int[]) phone.get("TamagotchiCanvas2", "menuVars"))[4]);
        phone.keys(Phone.KEY_1, Phone.KEY_2);
        phone.await("the lamp on", 3, () -> (phone.data()[228] & 16) != 0);
    }

    @Test
    public void medicineCuresAfterTheNeededInjections() throws Exception {
        baby();
        phone.data()[251] = 1;
        // Two injections are set as needed. Each use of icon 3 takes one off, and only the second
        // use cures.
        phone.data()[279] = 2;
        phone.icon(3);
        phone.await("the injection", 3, () -> phone.data()[279] == 1);
        assertEquals("still ill after one of two", 1, phone.data()[251]);
        phone.await("the idle screen", 10, () -> phone.scene() == 0);
        phone.icon(3);
        phone.await("the cure", 3, () -> phone.data()[251] == 0);
    }

    @Test
    public void colourThemeCyclesAndIsSaved() throws Exception {
        baby();
        phone.icon(4);
        phone.await("the next theme", 3, () -> state()[2] == 1);
        // The next theme is saved at once into data[244] of the stored record.
        assertEquals(1, Records.load()[244]);
    }

    @Test
    public void cleaningFlushesTheDroppings() throws Exception {
        baby();
        phone.data()[235] = 3;
        phone.icon(5);
        phone.await("the flush", 3, () -> phone.scene() == 7);
        phone.await("the droppings gone", 10, () -> phone.data()[235] == 0 && phone.scene() == 0);
    }

    @Test
    public void healthMeterPagesAndClosesItself() throws Exception {
        baby();
        phone.icon(6);
        phone.await("the first page", 3, () -> phone.scene() == 8);
        // Each KEY_2 turns a page through scenes 8 to 11, and the last page returns to the idle
        // screen by itself.
        phone.keys(Phone.KEY_2, Phone.KEY_2, Phone.KEY_2);
        assertEquals(11, phone.scene());
        phone.await("the meter to close", 15, () -> phone.scene() == 0);
    }

    @Test
    public void scoldingRaisesDisciplineWhenASignAsksForIt() throws Exception {
        baby();
        int discipline = phone.data()[239];
        // the sign as Egg.setSign(4) raises it, with its deadlines ahead of the game clock
        phone.data()[273] = phone.data()[274] = phone.data()[259] + 800;
        phone.data()[272] = 4;
        phone.icon(7);
        phone.await("the scolding", 3, () -> phone.data()[239] == discipline + 1);
        assertEquals("the sign is answered", 0, phone.data()[272]);
        // data[240] counts the scoldings and reads 1 after the first.
        assertEquals(1, phone.data()[240]);
    }

    @Test
    public void clockShowsAndCloses() throws Exception {
        baby();
        // KEY_3 clears the icon cursor, so KEY_2 with no icon picked opens the clock, scene 14.
        phone.key(Phone.KEY_3);
        phone.key(Phone.KEY_2);
        phone.await("the clock", 5, () -> phone.scene() == 14 && phone.step(6) == 1);
        phone.key(Phone.KEY_2);
        phone.await("the idle screen", 5, () -> phone.scene() == 0 && state()[3] == 0);
    }

    @Test
    public void evolutionViewOpensAndCloses() throws Exception {
        baby();
        phone.icon(8);
        phone.await("the evolution view", 5, () -> phone.scene() == 16 && phone.step(4) > 1);
        phone.steps(2);
        phone.key(Phone.SOFT_LEFT);
        phone.await("the idle screen", 5, () -> phone.scene() == 0);
    }

    @Test
    public void pauseMenuSetsSoundAndReturnsToTheMainMenu() throws Exception {
        baby();
        phone.key(Phone.SOFT_LEFT);
        phone.await("the pause menu", 3, () -> phone.scene() == 15);
        phone.keys(Phone.KEY_2, Phone.KEY_1, Phone.KEY_2);
        phone.await("sound off", 3, () -> (phone.data()[228] & 4) == 0);
        // Five DOWN presses reach the sixth item, which continues the game.
        phone.keys(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.KEY_2);
        phone.await("continue", 3, () -> phone.scene() == 0);
        phone.key(Phone.SOFT_LEFT);
        phone.await("the pause menu", 3, () -> phone.scene() == 15);
        phone.leaveGame();
        // data[229] of the saved record is 1 after leaving, so the pet was written on the way out.
        assertEquals("the pet was saved on leaving", 1, Records.load()[229]);
    }

    @Test
    public void playRunsAMiniGameWhoseWinsRaiseHappiness() throws Exception {
        baby();
        int happy = phone.data()[237];
        phone.icon(2);
        // The play icon opens one of three mini games, scenes 3 to 5, and the loop plays it until
        // the scene changes or 90 seconds pass.
        phone.await("a mini game", 3, () -> phone.scene() >= 3 && phone.scene() <= 5);
        int game = phone.scene();
        int[] vars = (int[]) phone.get("TamagotchiCanvas2", "vars");
        int[][] rects = (int[][]) phone.get("TamagotchiCanvas2", "spriteRects");
        long end = System.currentTimeMillis() + 90000;
        while (phone.scene() == game && System.currentTimeMillis() < end) {
            // tap is used instead of key because these screens read a key every step. Each branch
            // presses only in the machine step where its screen takes the key.
            if (game == 3 && phone.step(12) == 3) {
                phone.tap(Phone.KEY_1); // guess the left side
            } else if (game == 4 && phone.step(13) == 4 && vars[46] > 0) {
                // steer the pet under the falling item: 1 left, 2 right
                int item = vars[45] + rects[71 + vars[40]][2] / 2, pet = vars[47] + vars[49] / 2;
                if (pet > item + 1) {
                    phone.tap(Phone.KEY_1);
                } else if (pet < item - 1) {
                    phone.tap(Phone.KEY_2);
                }
            } else if (game == 5 && phone.step(15) == 3 && vars[64] == 3 && vars[68] == 1 && vars[65] == 0) {
                phone.tap(Phone.KEY_2); // jump over the item's low pass
            } else if (phone.step(game == 3 ? 12 : 13) == (game == 3 ? 23 : 21) && game != 5) {
                phone.tap(Phone.KEY_2); // leave the result
            }
            Thread.sleep(2);
        }
        assertEquals("back on the idle screen", 0, phone.scene());
        boolean won;
        if (game == 5) {
            // Game 5 counts its wins in vars[61] and needs five. The other two games play five
            // rounds, counted in vars[34] or vars[44], and need three wins in vars[55]. Only a win
            // adds 1 to happiness.
            won = vars[61] >= 5;
        } else {
            assertEquals("five rounds", 5, vars[game == 3 ? 34 : 44]);
            won = vars[55] >= 3;
        }
        assertEquals(happy + (won ? 1 : 0), phone.data()[237]);
    }

    @Test
    public void petIsSavedOnLeavingAndContinuedByTheNextStart() throws Exception {
        // The file stores are cleared first so that no save from an earlier run is loaded. Timer
        // 258 at 0 then hatches the egg at once.
        Phone.clearFileStores();
        phone = Phone.start("file");
        phone.newPet();
        phone.data()[258] = 0;
        phone.await("the hatching", 20, () -> phone.integer("Egg", "egg_type") == 1);
        phone.leaveGame();
        phone.menuItem(6);
        phone.keys(Phone.KEY_1, Phone.KEY_2);
        phone.await("the MIDlet to end", 5, () -> phone.ended());
        // The MIDlet has already ended, so stop only marks this phone as stopped before the second
        // start.
        phone.stop();

        phone = Phone.start("file");
        phone.toMainMenu();
        // The pet is loaded at the start, before any menu item is chosen. Continue then goes
        // straight to the game, step 11, without the name entry, step 5.
        assertEquals("the pet is loaded at the start", 1, phone.integer("Egg", "egg_type"));
        phone.menuItem(0);
        phone.await("the game, continued without name entry", 5, () -> phone.step(18) == 11);
        assertEquals("AB", phone.name(230));
    }

    @Test
    public void hostEndingTheMidletSavesThePet() throws Exception {
        newEgg();
        phone.data()[233] = 7;
        Object midlet = phone.get("Egg", "instance");
        // The MIDlet's class comes from its own loader, so destroyApp is called by reflection, as
        // the host calls it.
        midlet.getClass().getMethod("destroyApp", boolean.class).invoke(midlet, true);
        assertEquals(7, Records.load()[233]);
    }
}
