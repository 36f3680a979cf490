/*
 * Checks the pet's timed life on the running MIDlet. Each test hatches a baby through
 * GameTest.baby, which pushes every timer of the pet far past the clock. It then sets one timer in
 * Egg.data to now() so that only that event comes due. Finally it awaits what the game's step does
 * to the meters, the sign in data[272], the animation status and the rescheduled timer.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Life over time: the pet's timers in Egg.data are put due, then the game's own step runs. The
 * game clock Egg.data[259] grows by 8 per second.
 */
public class LifeTest extends GameTest {
    private int now() throws Exception {
        return data()[259];
    }

    @Test
    public void hungerAndHappinessFallAndCallForAttention() throws Exception {
        baby();
        data()[238] = 2;
        data()[237] = 1;
        // Hunger 2 and happiness 1 each fall by one when timers 254 and 255 come due together, so
        // happiness reaches 0 and raises sign 2 while hunger stops at 1.
        data()[254] = data()[255] = now();
        phone.await("the meters to fall", 3, () -> data()[238] == 1 && data()[237] == 0);
        assertEquals("happiness at 0 raises its sign", 2, data()[272]);
        // Only once attentionPending is back at 0 is timer 254 alone set due again, which takes
        // hunger from 1 to 0 and changes the sign to 1.
        phone.await("the attend track to be taken", 3,
                () -> phone.integer("TamagotchiCanvas", "attentionPending") == 0);
        data()[254] = now();
        phone.await("hunger to fall", 3, () -> data()[238] == 0);
        assertEquals("hunger at 0 raises its sign", 1, data()[272]);
        assertTrue("the next fall is scheduled", data()[254] > now());
    }

    @Test
    public void sleepsByTheClockAndWakesOneYearOlder() throws Exception {
        baby();
        int age = data()[233];
        data()[234] = now();
        phone.await("sleep", 3, () -> data()[257] == 1 && anim() == 9);
        // While asleep, data[234] holds 300 instead of a clock time. Setting it to 0 makes the
        // wake come due, and waking raises the age in data[233] by one.
        assertEquals("asleep, the clock counts from 0", 300, data()[234]);
        data()[234] = 0;
        phone.await("waking", 3, () -> data()[257] == 0);
        assertEquals(age + 1, data()[233]);
    }

    @Test
    public void sleepSkipWakesAtOnce() throws Exception {
        baby();
        // Bit 0 of the flags is the sleep skip that the settings switch, so the due sleep ends at
        // once with the age already raised.
        data()[228] |= 1;
        int age = data()[233];
        data()[234] = now();
        phone.await("the skipped sleep", 3, () -> data()[233] == age + 1);
        assertEquals(0, data()[257]);
    }

    @Test
    public void droppingsComeWithTheirAnimation() throws Exception {
        baby();
        data()[236] = now();
        phone.await("the dropping animation", 3, () -> anim() == 10);
        phone.await("the dropping", 10, () -> data()[235] == 1 && anim() == 0);
        assertTrue("the next one is scheduled", data()[236] > now());
    }

    @Test
    public void illnessNeedsInjectionsAndCountsNeglect() throws Exception {
        baby();
        int neglect = data()[253];
        data()[277] = now();
        phone.await("illness", 3, () -> data()[251] == 1);
        assertEquals("two injections for the baby", 2, data()[279]);
        assertEquals("a neglect point", neglect + 1, data()[253]);
        phone.await("the ill pose", 3, () -> anim() == 11);
    }

    @Test
    public void droppingsLeftLyingBringIllnessWhenTheirCheckIsDue() throws Exception {
        baby();
        // Ten droppings and a check due 16 ticks ahead, which is 2 seconds at 8 per second and
        // well inside the 5 second wait. The next check then lies more than 6000 ticks, 750
        // seconds, ahead.
        data()[235] = 10;
        data()[247] = now() + 16;
        phone.await("illness from the droppings", 5, () -> data()[251] == 1);
        assertTrue("the next check is scheduled", data()[247] > now() + 6000);
    }

    @Test
    public void babyGrowsIntoTheSecondStage() throws Exception {
        baby();
        data()[258] = now();
        phone.await("growth", 10, () -> phone.integer("Egg", "egg_type") == 2 && anim() == 0);
        assertEquals("unlocked in the evolutions", 2, data()[0] & 2);
        assertEquals(2, phone.integer("EggAnimator", "stage"));
        assertEquals("weight starts at the new minimum", 10, data()[241]);
    }
}
