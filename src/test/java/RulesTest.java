/*
 * Checks the rules the jobs rest on: a full or signalling pet refuses food and play, the meters
 * stop at their limits, and the name entry refuses an empty name. It also checks that
 * EggAnimator.selectEvolution picks the next stage from the care values. The first three tests
 * drive the running MIDlet with keys. The stage choice calls the method directly by reflection on
 * a MIDlet left at its main menu.
 */
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;

import org.junit.Test;

/** The rules the jobs rest on: refusals, the name entry, the meters' limits, the stage choice. */
public class RulesTest extends GameTest {
    /**
     * Each refusal plays an animation, so the next icon waits for status 0 on the idle screen.
     */
    private void idle() throws Exception {
        phone.await("the idle screen", 10, () -> phone.scene() == 0 && anim() == 0);
    }

    @Test
    public void fullOrSignallingPetRefusesFoodAndPlay() throws Exception {
        baby();
        // Hunger at 4 makes the meal refused with animation 3 and leaves the weight unchanged.
        data()[238] = 4;
        int weight = data()[241];
        phone.icon(0);
        phone.key(Phone.KEY_2);
        phone.await("the meal refused", 3, () -> anim() == 3);
        assertEquals(weight, data()[241]);
        idle();
        data()[237] = 4;
        phone.icon(2);
        phone.await("play refused", 3, () -> anim() == 2);
        assertEquals("no mini game", 0, phone.scene());
        idle();
        // Happiness is back at 0, so only sign 4, with its deadlines 800 ticks ahead, refuses the
        // play with animation 2. The meal at hunger 0 is refused the same way, and the sign stays.
        data()[237] = 0;
        data()[273] = data()[274] = data()[259] + 800;
        data()[272] = 4;
        phone.icon(2);
        phone.await("play refused under a discipline sign", 3, () -> anim() == 2);
        assertEquals(0, phone.scene());
        idle();
        data()[238] = 0;
        phone.icon(0);
        phone.key(Phone.KEY_2);
        phone.await("the meal refused under a discipline sign", 3, () -> anim() == 2);
        assertEquals(4, data()[272]);
    }

    @Test
    public void metersStopAtTheirLimits() throws Exception {
        baby();
        data()[238] = 3;
        // The weight maximum is one above the weight, so one meal takes hunger from 3 to 4 and the
        // weight to exactly the maximum.
        data()[243] = data()[241] + 1;
        phone.icon(0);
        phone.key(Phone.KEY_2);
        phone.await("the meal", 3, () -> data()[238] == 4);
        assertEquals("weight stops at the stage's maximum", data()[243], data()[241]);
        idle();
        data()[237] = 4;
        // The sign is cleared so that none stands in the way of the snack. With happiness already
        // at 4, the snack plays animation 8 and happiness stays at 4.
        data()[272] = 0;
        phone.icon(0);
        phone.keys(Phone.KEY_1, Phone.KEY_2);
        phone.await("the snack", 3, () -> anim() == 8);
        assertEquals("happiness stops at 4", 4, data()[237]);
        idle();
        data()[239] = 4;
        data()[240] = 4;
        data()[273] = data()[274] = data()[259] + 800;
        data()[272] = 4;
        phone.icon(7);
        phone.await("the scolding", 3, () -> data()[272] == 0);
        assertEquals("discipline stops at 4", 4, data()[239]);
        assertEquals("scoldings count to 4", 4, data()[240]);
    }

    @Test
    public void nameEntryRefusesAnEmptyNameAndDeletes() throws Exception {
        phone = Phone.start();
        phone.toMainMenu();
        phone.menuItem(0);
        phone.await("name entry", 5, () -> phone.step(18) == 5);
        // KEY_1 moves the cursor back onto Confirm, as in Phone.newPet, and confirming an empty
        // name leaves machine 18 at step 5.
        phone.keys(Phone.KEY_1, Phone.KEY_2);
        assertEquals("an empty name is not confirmed", 5, phone.step(18));
        phone.keys(Phone.KEY_3, Phone.KEY_2, Phone.KEY_2, Phone.KEY_1, Phone.KEY_1, Phone.KEY_2);
        assertEquals("Apagar deletes the last letter", 1, phone.integer("TamagotchiCanvas2", "nameLength"));
        // Two SOFT_LEFT presses leave the name entry for the main menu without making a pet, so
        // egg_type stays 0.
        phone.keys(Phone.SOFT_LEFT, Phone.SOFT_LEFT);
        phone.await("the main menu again", 5, () -> phone.step(18) == 9);
        assertEquals(0, phone.integer("Egg", "egg_type"));
    }

    private int choose(int stage) throws Exception {
        // The stage is set first because selectEvolution chooses from the current
        // EggAnimator.stage. The method is found by name among the public methods. Its class is
        // loaded through the MIDlet's own loader, which differs from the test's.
        phone.set("EggAnimator", "stage", stage);
        Class<?> animator = Class.forName("EggAnimator", true, phone.get("Egg", "instance").getClass().getClassLoader());
        Method select = null;
        for (Method m : animator.getMethods()) {
            if (m.getName().equals("selectEvolution")) {
                select = m;
            }
        }
        return (Integer) select.invoke(null, phone.get("Egg", "instance"));
    }

    @Test
    public void stageChoiceFollowsTheCare() throws Exception {
        phone = Phone.start();
        phone.toMainMenu();
        // The data changes pile up through the test, so each expected stage rests on every value
        // set above it. From stage 3, for example, data[261] at 5 and data[263] at 1 give 7, and
        // then data[240] at 0 with data[246], data[264] and data[266] set give 10.
        assertEquals(1, choose(0));
        data()[245] = 1;
        assertEquals("any snack leads to stage 4", 4, choose(2));
        data()[245] = 0;
        data()[261] = 100;
        assertEquals("love above the roll leads to stage 3", 3, choose(2));
        data()[261] = 0;
        assertEquals("perfect care", 6, choose(3));
        data()[261] = 5;
        data()[263] = 1;
        assertEquals("few snacks and droppings", 7, choose(3));
        data()[240] = 0;
        data()[246] = 5;
        data()[266] = data()[264] = 4;
        assertEquals("no scolding and fed", 10, choose(3));
        data()[240] = 1;
        assertEquals(9, choose(3));
        data()[266] = data()[264] = data()[263] = 0;
        assertEquals("the roll-free stage 4 takes 8 first", 8, choose(4));
        data()[261] = 1;
        assertEquals(11, choose(5));
        data()[264] = 1;
        assertEquals("no change", 14, choose(5));
        assertEquals(9, choose(1));
    }
}
