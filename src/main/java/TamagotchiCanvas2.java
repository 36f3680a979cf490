/*
 * Runs a game canvas as a set of resumable state machines. Each paint stores the Graphics and
 * advances runStartupSequence by one step. That top machine then calls the title, menu, name
 * entry, main loop, mini games and page viewers, and each of these keeps its step in a slot of
 * taskStates so it resumes on the next paint. Key events only record the key in state; the
 * machines read it through consumeKey, and paint drops any key that was not read during that
 * frame. The drawing helpers copy rectangles listed in spriteRects into a 66 px wide playfield at
 * screen offset (31, 28), shifted by the scroll value state[3] and trimmed at its edges. Game
 * values live in the static Egg.data array, and the scratch arrays vars and menuVars are shared,
 * so a slot written in one method is often read in another.
 */
import java.util.Calendar;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class TamagotchiCanvas2 extends TamagotchiCanvas {
    /**
     * Source rectangles in iconSheet and the other image strips. drawSprite reads a row as {left,
     * top, width, height}; rows 90 and 91 carry two more values that drawSpriteOffset receives.
     * Digit fonts start at rows 35 and 45, the command icons use rows 24 to 32, and row 33 is the
     * icon drawn by drawStatusAndRefresh.
     */
    public static int[][] spriteRects;
    /**
     * Slots: [2] counts calls for the droppings animation in drawFrame; [4] is the row chosen in
     * runMenu, -1 after a cancel; [5] is the row of runToggleMenu; [6] is the cursor of
     * runOptionsMenu, which callers also read as its result (5 or 6); [7] is the answer of
     * runConfirmDialog, 0 for the first option; [8] is the main menu cursor; [9] to [14] hold the
     * last egg frame kept by drawEggSprite.
     */
    private static int[] menuVars = new int[ 15];
    /**
     * Slots: [0] is the key waiting for consumeKey, -1 when none; [1] is the last key pressed,
     * used to draw a pressed button; [2] is the color theme 0 to 5; [3] is the horizontal scroll
     * added to every playfield x; [4] is the selected command icon 0 to 8, or -1; [5] counts the
     * frames that still redraw header, labels and key buttons; [6] to [8] are hour, minute and
     * second from updateClock.
     */
    public static int[] state = new int[ 9];
    /**
     * Game time after which info scenes 8 to 12 fall back to scene 0. Each command key sets it to
     * Egg.data[259] + 80, and runMainLoop compares it with vars[78], which holds Egg.data[259] for
     * the current frame.
     */
    public static int nextEventTime;
    /**
     * Result of runMainMenu: the cursor row 0 to 6 on a confirm key, or 6 on a cancel key.
     * runStartupSequence steps 10 to 34 route on it.
     */
    public static int menuSelection;
    /**
     * Sub screen of the running game, which runMainLoop dispatches on. 0 is the normal view, 1 and
     * 2 are two-row menus, 3 to 5 the mini games, 6 runs Egg.do_injection, 7 slides a sprite
     * across and clears Egg.data[235], 8 to 12 are info pages, 13 calls Egg.addDiscipline when
     * allowed, 14 scrolls to the clock, 15 is the pause menu and 16 the evolution pages.
     */
    public static int scene;
    /**
     * Paints that the answer of a runWashScene guess stays on screen; it is set to 0 before every
     * guess and counted up to 6.
     */
    private static int guessWaitTicks = 0;
    public static Image iconSheet;
    public static Image backdrop;
    /**
     * Flags shared by the mini games: [0] and [2] mean that runWashScene or runPlayScene was left
     * early, [1] that the falling object was caught, [3] that runEatScene is still being won, and
     * [4] that runEatScene was left early.
     */
    private static boolean[] actionDone = new boolean[ 8];
    /**
     * Set by onKeyDown and cleared by consumeKey and again at the end of each paint. The title
     * step, the main loop and the sleep scene test it to learn whether a key came in.
     */
    public static boolean inputPending;
    /**
     * Whether keys 49, 50 and 51 are up, one slot per key. paint drops the pressed look held in
     * state[1] only once the matching slot is true again.
     */
    public static boolean[] keyUp = new boolean[ 3];
    public static Egg runningEgg;
    public static EggAnimator animator;
    /**
     * Step counters of the resumable machines, one slot each: [3] runMainLoop, [4]
     * runEvolutionPage, [6] runSleepScene, [7] runMenu, [9] runOptionsMenu, [12] runWashScene,
     * [13] runPlayScene, [15] runEatScene, [18] runStartupSequence. A caller sets the slot to 0
     * before it first calls that machine. The machine returns true to wait for the next paint and
     * false once it has finished.
     */
    public static short[] taskStates = new short[ 22];
    /**
     * Scratch slots grouped by the method that owns them: 1 to 4 runMainLoop and slideView, 6 info
     * scene 8, 7 to 15 runEvolutionPage, 16 runAlbumPage, 19 runSleepScene, 20 to 22 setMenu, 30
     * to 32 runSlideIn, 33 to 39 runWashScene, 40 to 54 runPlayScene, 55 to 57 the result screen,
     * 58 to 71 runEatScene, 73 and 74 runNameEntry, 75 runInstructionsPage, 76 runConfirmDialog,
     * and 77 to 79 runMainLoop again.
     */
    private static int[] vars = new int[ 80];
    /**
     * Letters counted in nameBuffer. runNameEntry caps it at 7, although an eighth letter can sit
     * at index 7.
     */
    public static int nameLength;
    /**
     * Name entry cursor 0 to 27: 0 to 25 are letters, 26 and 27 the two buttons.
     */
    public static int nameCursor;
    /**
     * Name letters ended by '\0'. runNameEntry writes no further than index 8.
     */
    public static char[] nameBuffer = new char[ 13];
    public static int lastStage;
    public static int lastVariant;
    /**
     * Paints seen while attentionPending is 1. The threshold of 1 starts the track on the first such
     * paint.
     */
    public static int attentionTicks;
    /**
     * False until step 4 of runStartupSequence has reset or loaded the game. saveGame writes
     * nothing before then, so the title screen cannot overwrite a save.
     */
    public static boolean gameStarted;
    public static TamagotchiCanvas2 instance2;
    /**
     * Palettes per theme. loadPaletteImage recolors image "1" with [0][theme] and image "3" with
     * [1][theme], and [0][theme][3] is the fill color of drawBackground. Each group has six
     * themes, which is why state[2] wraps at 6.
     */
    public static final int[][][] colorTable;
    /**
     * Page 0 or 1 of runAboutPage. It is reset to 0 on exit, so each visit opens on the first
     * page.
     */
    public static int pageIndex = 0;
    /**
     * One row per instructions page: {number of lines, index of the first line in helpTexts}.
     */
    public static int[][] pageTextRanges;
    /**
     * Cropped character pictures indexed by stage; only slots 1 to 11 are used. drawStageImage
     * loads them on first use and clearStageImages drops them.
     */
    public static Image[] stageImages = new Image[ 12];
    /**
     * Left and right bottom labels last drawn by showMessage. They keep the older text while
     * idleTimers[0] blocks drawing.
     */
    public static String lastLeftLabel;
    public static String lastRightLabel;
    /**
     * The two flags of the last drawFrame call: [0] droppings shown, [1] icon shown. drawEggSprite
     * reads [0] to move the egg clear of the droppings.
     */
    public static boolean[] drawFlags = new boolean[ 2];
    /**
     * Number of description lines for each of the eleven pageTexts rows. Those lines start at
     * index 2, after the two name entries [0] and [1].
     */
    public static int[] pageItemCounts;
    public static String[][] pageTexts;
    /**
     * Paints spent on the loading screen of runEvolutionPage, counted 0 to 2.
     */
    public static int subStep = 0;

    /**
     * Fixed labels of every screen, each addressed by its index.
     */
    public static String[] uiStrings;

    /**
     * Lines of the instruction pages, addressed through pageTextRanges.
     */
    public static String[] helpTexts;

    /**
     * keyUp starts true because no key is down yet. state[4] starts at -1, which means no
     * command icon is selected.
     */
    public TamagotchiCanvas2() {
        // The static drawing helpers read the screen width and height from this instance.
        instance2 = this;
        TamagotchiCanvas2.lastStage = 14;
        TamagotchiCanvas2.lastVariant = 0;
        TamagotchiCanvas2.keyUp[0] = true;
        TamagotchiCanvas2.keyUp[1] = true;
        TamagotchiCanvas2.keyUp[2] = true;
        TamagotchiCanvas2.gameStarted = false;
        TamagotchiCanvas2.state[4] = -1;
        TamagotchiCanvas2.state[2] = 0;
        TamagotchiCanvas2.scene = 0;
        TamagotchiCanvas2.animator = null;
        TamagotchiCanvas2.iconSheet = null;
    }

    /**
     * Runs once per repaint. It stores gr for the static helpers, sets the small system font and
     * advances the top machine by one step; everything the game shows is drawn from inside that
     * step.
     */
    public final synchronized void paint(final Graphics gr) {
        // runningEgg is null before initialize has run and after the game has quit.
        if (TamagotchiCanvas2.runningEgg == null) {
            return;
        }
        if (gr == null) {
            return;
        }
        TamagotchiCanvas.graphics = gr;
        TamagotchiCanvas.graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        // Once the top machine reports that the game is over, Egg.isRunning and runningEgg are
        // cleared, so later paints stop at the first check.
        if (!runStartupSequence()) {
            Egg.isRunning = false;
            TamagotchiCanvas2.runningEgg = null;
            return;
        }
        // Any key the step did not consume is dropped here, so a key press never carries over to a
        // later frame.
        TamagotchiCanvas2.state[0] = -1;
        TamagotchiCanvas2.inputPending = false;
        // Once the key shown as pressed (49, 50 or 51) is up again, state[1] is cleared and
        // state[5] = 1 makes the next frame redraw the buttons unpressed.
        if ((TamagotchiCanvas2.state[1] == 49 && TamagotchiCanvas2.keyUp[0]) || (TamagotchiCanvas2.state[1] == 50 && TamagotchiCanvas2.keyUp[1]) || (TamagotchiCanvas2.state[1] == 51 && TamagotchiCanvas2.keyUp[2])) {
            TamagotchiCanvas2.state[1] = -1;
            TamagotchiCanvas2.state[5] = 1;
        }
        // idleTimers[0] counts down once per paint until it reaches 0. While it is above 0,
        // showMessage leaves the bottom labels alone.
        if (TamagotchiCanvas.idleTimers[0] > 0) {
            --TamagotchiCanvas.idleTimers[0];
        }
        resetClip();
    }

    /**
     * Sets the clip back to the whole screen and the color to 16777215 at the end of each paint.
     * It does nothing when both playfield offsets are negative or when no Graphics has been stored
     * yet.
     */
    private static void resetClip() {
        if (TamagotchiCanvas.playfieldX < 0 && TamagotchiCanvas.playfieldY < 0) {
            return;
        }
        if (TamagotchiCanvas.graphics == null) {
            return;
        }
        TamagotchiCanvas.clipRect(TamagotchiCanvas.graphics, 0, 0, TamagotchiCanvas.screenWidth, TamagotchiCanvas.screenHeight);
        TamagotchiCanvas.graphics.setColor(16777215);
    }

    public static void updateClock() {
        // drawClockBar changes state[6] and state[8] in place, so it calls this again before each
        // use.
        final Calendar calendar = Calendar.getInstance();
        TamagotchiCanvas2.state[6] = calendar.get(Calendar.HOUR_OF_DAY);
        TamagotchiCanvas2.state[7] = calendar.get(Calendar.MINUTE);
        TamagotchiCanvas2.state[8] = calendar.get(Calendar.SECOND);
    }

    /**
     * Hands the waiting key to a machine and clears it, so each press is acted on only once.
     * Returns -1 when no key is waiting.
     */
    private static int consumeKey() {
        final int ret = TamagotchiCanvas2.state[0];
        TamagotchiCanvas2.state[0] = -1;
        TamagotchiCanvas2.inputPending = false;
        return ret;
    }

    /**
     * Puts the game view back to its start: no scroll, droppings animation from its first frame,
     * no icon selected, and one frame of full redraw.
     */
    public static void resetMenu() {
        TamagotchiCanvas2.state[3] = 0;
        TamagotchiCanvas2.menuVars[2] = 0;
        TamagotchiCanvas2.state[4] = -1;
        TamagotchiCanvas2.state[5] = 1;
    }

    /**
     * Points runningEgg at the shared egg of TamagotchiCanvas; paint draws nothing until this is
     * set.
     */
    private static void startEgg() {
        TamagotchiCanvas2.runningEgg = TamagotchiCanvas.egg;
        resetMenu();
    }

    /**
     * The animator field is only a marker here; the images belong to EggAnimator and are released
     * through its static call.
     */
    private static void releaseAnimator() {
        if (TamagotchiCanvas2.animator != null) {
            EggAnimator.releaseImages();
            TamagotchiCanvas2.animator = null;
        }
    }

    /**
     * Steps the color theme and reloads the two recolored images. The old images are dropped and
     * collected before the new ones load, so both versions are never held at once. The index wraps
     * after 5: theme 5 becomes 6 % 6 = 0.
     */
    private static void cycleTheme() {
        TamagotchiCanvas.sprites[1] = null;
        TamagotchiCanvas.sprites[3] = null;
        System.gc();
        ++TamagotchiCanvas2.state[2];
        TamagotchiCanvas2.state[2] %= 6;
        TamagotchiCanvas.sprites[1] = TamagotchiCanvas.loadPaletteImage("1", TamagotchiCanvas2.colorTable[0][TamagotchiCanvas2.state[2]]);
        TamagotchiCanvas.sprites[3] = TamagotchiCanvas.loadPaletteImage("3", TamagotchiCanvas2.colorTable[1][TamagotchiCanvas2.state[2]]);
    }

    /**
     * Moves the command cursor state[4] in the game view. Icons 0 to 4 form the top row and 5 to 8
     * the bottom row, so buttons 1 and 6 move between rows by 5, and buttons 2 and 5 step back and
     * forward. Example: icon 3 with button 6 becomes 8; icon 4 has nothing below it, so button 6
     * does nothing there.
     */
    private static void handleButton(final int button) {
        if (TamagotchiCanvas2.scene == 0) {
            if (Egg.egg_type == 0 || Egg.egg_type == 12 || Egg.anim_status == 8) {
                return;
            }
            TamagotchiCanvas.playBeep();
            // Every accepted button restarts the 80-unit timeout that closes the info scenes.
            TamagotchiCanvas2.nextEventTime = Egg.data[259] + 80;
            // With no icon selected, button 2 starts from the last icon 8 and any other button
            // starts from icon 0.
            if (TamagotchiCanvas2.state[4] == -1) {
                if (button == 2) {
                    TamagotchiCanvas2.state[4] = 8;
                } else {
                    TamagotchiCanvas2.state[4] = 0;
                }
            } else {
                if (button == 2) {
                    // Stepping back from icon 0 gives -1, which clears the selection.
                    --TamagotchiCanvas2.state[4];
                }
                if (button == 1 && 5 <= TamagotchiCanvas2.state[4]) {
                    TamagotchiCanvas2.state[4] -= 5;
                }
                if (button == 5) {
                    ++TamagotchiCanvas2.state[4];
                    // Stepping forward past icon 8 also clears the selection instead of wrapping
                    // to 0.
                    if (TamagotchiCanvas2.state[4] >= 9) {
                        TamagotchiCanvas2.state[4] = -1;
                    }
                }
                if (button == 6 && TamagotchiCanvas2.state[4] < 4) {
                    TamagotchiCanvas2.state[4] += 5;
                }
            }
        }
    }

    /**
     * Acts on the confirm key (50 or 8). In scene 0 it turns the selected icon into a scene or an
     * action, in scenes 8 to 12 it pages through the info scenes, and scene 14 returns to 0.
     * Scenes 1 to 7, 13, 15 and 16 do nothing here because their own machines read the keys.
     */
    private static void updateScene() {
        switch (TamagotchiCanvas2.scene) {
        case 0: {
            TamagotchiCanvas2.nextEventTime = Egg.data[259] + 80;
            // Confirm with no icon selected opens scene 14, whose handler scrolls the view to the
            // clock.
            if (TamagotchiCanvas2.state[4] == -1) {
                TamagotchiCanvas.playBeep();
                TamagotchiCanvas2.scene = 14;
                break;
            }
            // Commands wait while Egg.egg_type is 0 or 12 or Egg.anim_status is 1 or 10.
            if (Egg.egg_type == 0 || Egg.egg_type == 12 || Egg.anim_status == 1 || Egg.anim_status == 10) {
                break;
            }
            TamagotchiCanvas.playBeep();
            switch (TamagotchiCanvas2.state[4]) {
            case 0: {
                // Icons 0, 2, 3, 5 and 7 act only while Egg.data[257] is 0; icons 1, 4, 6 and 8
                // act regardless.
                if (Egg.data[257] == 0) {
                    TamagotchiCanvas2.scene = 1;
                    break;
                }
                break;
            }
            case 1: {
                TamagotchiCanvas2.scene = 2;
                break;
            }
            case 2: {
                if (Egg.data[257] == 0) {
                    // Icon 2 is refused with animation 2 when Egg.data[237] is 4 or when bit 0x4
                    // or bit 0x1 of Egg.data[272] is set.
                    if (Egg.data[237] == 4) {
                        Egg.switch_anim(2, false);
                        break;
                    }
                    if ((Egg.data[272] & 0x4) != 0x0) {
                        Egg.switch_anim(2, true);
                        break;
                    }
                    if ((Egg.data[272] & 0x1) != 0x0) {
                        Egg.switch_anim(2, true);
                        break;
                    }
                    // one of the three mini games, scenes 3 to 5
                    TamagotchiCanvas2.scene = 3 + TamagotchiCanvas.randomInt(0, 2);
                    break;
                }
                break;
            }
            case 3: {
                if (Egg.data[257] == 0) {
                    TamagotchiCanvas2.scene = 6;
                    break;
                }
                break;
            }
            case 4: {
                cycleTheme();
                // Icon 4 changes the theme at once and saves it without leaving scene 0; state[5]
                // = 1 redraws the frame in the new colors.
                saveGame();
                TamagotchiCanvas2.state[5] = 1;
                break;
            }
            case 5: {
                if (Egg.data[257] == 0) {
                    TamagotchiCanvas2.scene = 7;
                    break;
                }
                break;
            }
            case 6: {
                TamagotchiCanvas2.scene = 8;
                TamagotchiCanvas2.nextEventTime = Egg.data[259] + 80;
                break;
            }
            case 7: {
                if (Egg.data[257] == 0) {
                    // Icon 7 plays track 3 and raises Egg.data[240] by one, up to 4, before it
                    // opens scene 13.
                    TamagotchiCanvas.playTrack(3);
                    if (Egg.data[240] < 4) {
                        ++Egg.data[240];
                    }
                    TamagotchiCanvas2.scene = 13;
                    break;
                }
                break;
            }
            case 8: {
                TamagotchiCanvas2.scene = 16;
                break;
            }
            }
            break;
        }
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7: {
            break;
        }
        case 8: {
            // Confirm walks the info scenes 8, 9, 10, 11 and 12 in turn, then returns to scene 0.
            TamagotchiCanvas.playBeep();
            TamagotchiCanvas2.scene = 9;
            break;
        }
        case 9: {
            TamagotchiCanvas.playBeep();
            TamagotchiCanvas2.scene = 10;
            break;
        }
        case 10: {
            TamagotchiCanvas.playBeep();
            TamagotchiCanvas2.scene = 11;
            break;
        }
        case 11: {
            TamagotchiCanvas.playBeep();
            TamagotchiCanvas2.scene = 12;
            break;
        }
        case 12: {
            TamagotchiCanvas.playBeep();
            TamagotchiCanvas2.scene = 0;
            break;
        }
        case 13: {
            break;
        }
        case 14: {
            TamagotchiCanvas2.scene = 0;
            break;
        }
        case 15: {
            break;
        }
        case 16: {
            break;
        }
        }
    }

    /**
     * Handles key 51. In scene 0 it clears the selected icon, in scenes 1 and 2 it marks the
     * two-row menu as cancelled in menuVars[4], and the info scenes and scene 16 close to scene 0.
     */
    private static void handleCancel() {
        switch (TamagotchiCanvas2.scene) {
        case 0: {
            if (Egg.egg_type == 0 || Egg.egg_type == 12) {
                break;
            }
            TamagotchiCanvas.playBeep();
            TamagotchiCanvas2.state[4] = -1;
            break;
        }
        case 1:
        case 2: {
            TamagotchiCanvas2.menuVars[4] = -1;
            break;
        }
        case 3:
        case 4:
        case 5:
        case 6:
        case 7: {
            break;
        }
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 16: {
            TamagotchiCanvas2.scene = 0;
            break;
        }
        case 13: {
            break;
        }
        case 14: {
            break;
        }
        case 15: {
            break;
        }
        }
    }

    /**
     * Opens store "t.dat" without creating it, so a missing store throws and counts as no save; a
     * store with no records counts as none as well.
     */
    private static boolean hasSavedGame() {
        boolean b;
        try {
            final RecordStore openRecordStore = RecordStore.openRecordStore("t.dat", false);
            if (openRecordStore.getNumRecords() == 0) {
                b = false;
            }
            else {
                b = true;
            }
            openRecordStore.closeRecordStore();
        }
        catch (Exception e) {
            b = false;
        }
        return b;
    }

    /**
     * Starts the top state machine at step 0. paint does nothing until startEgg has set runningEgg.
     */
    public final void initialize() {
        TamagotchiCanvas.random = new Random();
        TamagotchiCanvas2.inputPending = false;
        startEgg();
        Egg.anim = new EggAnimator(this, 13, 0, 1);
        TamagotchiCanvas2.taskStates[18] = 0;
        Egg.setTimer(100);
    }

    /**
     * Music is stopped before saving, and the animator images are released last.
     */
    public static void saveAndClose() {
        TamagotchiCanvas.stopMusic();
        saveGame();
        releaseAnimator();
    }

    /**
     * releasePlayerOnStop makes repeated hide calls harmless. The 100 ms sleep happens while holding the
     * canvas lock, so paint cannot run during it.
     */
    public final synchronized void onHide() {
        if (TamagotchiCanvas.releasePlayerOnStop) {
            return;
        }
        TamagotchiCanvas.releasePlayerOnStop = true;
        TamagotchiCanvas.stopMusic();
        try {
            Thread.sleep(100L);
        }
        catch (Exception ex) {}
    }

    /**
     * Acts only after a previous onHide. state[5] = 2 makes the next two frames redraw the header,
     * labels and key buttons in full.
     */
    public final synchronized void onShow() {
        if (!TamagotchiCanvas.releasePlayerOnStop) {
            return;
        }
        TamagotchiCanvas.releasePlayerOnStop = false;
        TamagotchiCanvas2.state[5] = 2;
    }

    /**
     * Records a key for the next paint: state[0] for consumeKey and state[1] for the pressed look.
     * Keys 49, 50 and 51 are also marked as held until onKeyUp. Those three and -6, -7 and 8 set
     * state[5] = 1, so the frame that shows the press redraws the buttons and labels.
     */
    public final void onKeyDown(final int key) {
        TamagotchiCanvas2.inputPending = true;
        TamagotchiCanvas2.state[1] = key;
        TamagotchiCanvas2.state[0] = key;
        if (key == 49) {
            TamagotchiCanvas2.keyUp[0] = false;
            TamagotchiCanvas2.state[5] = 1;
        }
        if (key == 50) {
            TamagotchiCanvas2.keyUp[1] = false;
            TamagotchiCanvas2.state[5] = 1;
        }
        if (key == 51) {
            TamagotchiCanvas2.keyUp[2] = false;
            TamagotchiCanvas2.state[5] = 1;
        }
        if (key == -6 || key == -7 || key == 8) {
            TamagotchiCanvas2.state[5] = 1;
        }
    }

    /**
     * Only keys 49, 50 and 51 are tracked; paint uses these slots to drop the pressed look.
     */
    public final void onKeyUp(final int key) {
        if (key == 49) {
            TamagotchiCanvas2.keyUp[0] = true;
        }
        if (key == 50) {
            TamagotchiCanvas2.keyUp[1] = true;
        }
        if (key == 51) {
            TamagotchiCanvas2.keyUp[2] = true;
        }
    }

    /**
     * serviceRepaints waits until the requested paint has run, so the caller goes on only after
     * one full step of the game machines.
     */
    public final void refreshScreen() {
        this.repaint(0, 0, TamagotchiCanvas.screenWidth, TamagotchiCanvas.screenHeight);
        this.serviceRepaints();
    }

    /**
     * Keeps Egg's sound setting and musicEnabled in step; loadGame and runOptionsMenu both change
     * sound only through here.
     */
    public static void setSoundEnabled(final boolean sound) {
        Egg.setSound(sound);
        TamagotchiCanvas.musicEnabled = sound;
    }

    public static void setVibrationEnabled(final boolean vibe) {
        Egg.setVibe(vibe);
        TamagotchiCanvas.vibrationEnabled = vibe;
    }

    /**
     * Copies the theme into Egg.data[244] so it is stored with the rest by Egg.save. Nothing is
     * written while no egg is running or before step 4 of runStartupSequence has set gameStarted.
     */
    private static void saveGame() {
        if (TamagotchiCanvas2.runningEgg != null && TamagotchiCanvas2.gameStarted) {
            Egg.data[244] = TamagotchiCanvas2.state[2];
            Egg.save();
        }
    }

    /**
     * Restores a save: Egg.load fills Egg.data, then the character, sound (bit 0x4 of
     * Egg.data[228]), vibration (bit 0x8) and theme are applied from it. When load fails it
     * returns false and applies none of these.
     */
    private static boolean loadGame() {
        if (!TamagotchiCanvas2.runningEgg.load()) {
            return false;
        }
        Egg.change_chara(Egg.egg_type);
        if ((Egg.data[228] & 0x4) != 0x0) {
            setSoundEnabled(true);
        }
        else {
            setSoundEnabled(false);
        }
        if ((Egg.data[228] & 0x8) != 0x0) {
            setVibrationEnabled(true);
        }
        else {
            setVibrationEnabled(false);
        }
        TamagotchiCanvas2.state[2] = Egg.data[244];
        // Egg.data[278] becomes the base game time. While Egg.data[257] is not 1, runMainLoop sets
        // Egg.data[259] to this base plus 8 for each second since Egg.data[269].
        Egg.data[278] = Egg.data[259];
        return true;
    }

    // Top level state machine; returns false when the game should quit.
    private static boolean runStartupSequence() {
        // Each pass either returns, ending this paint's work, or continues at once with the next
        // step, so several quick steps can run in one paint.
        while (true) {
            switch (TamagotchiCanvas2.taskStates[18]) {
            // The first paint only advances, so the loading in step 1 happens on the second paint.
            case 0: {
                ++TamagotchiCanvas2.taskStates[18];
                return true;
            }
            case 1: {
                // Title assets. sprites[3] is recolored with the palette of theme state[2], which
                // is 0 on a fresh start.
                TamagotchiCanvas2.iconSheet = TamagotchiCanvas.loadPngImage("icon");
                TamagotchiCanvas2.backdrop = TamagotchiCanvas.loadPngImage("cr");
                TamagotchiCanvas.sprites[0] = TamagotchiCanvas.loadPngImage("title");
                TamagotchiCanvas.sprites[1] = TamagotchiCanvas.loadPngImage("1");
                TamagotchiCanvas.sprites[2] = TamagotchiCanvas.loadPngImage("2");
                TamagotchiCanvas.sprites[3] = TamagotchiCanvas.loadPaletteImage("3", TamagotchiCanvas2.colorTable[1][TamagotchiCanvas2.state[2]]);
                // The animator is reset so drawTitle starts from its first frame.
                EggAnimator.setStage(0, 0);
                EggAnimator.frame = 0;
                EggAnimator.tick = 0;
                ++TamagotchiCanvas2.taskStates[18];
                return true;
            }
            case 2: {
                // The title stays up until any key sets inputPending. Until then the animator
                // draws the title once per paint.
                if (!TamagotchiCanvas2.inputPending) {
                    EggAnimator.drawTitle();
                    return true;
                }
                ++TamagotchiCanvas2.taskStates[18];
                continue;
            }
            case 3: {
                // All title images are dropped and collected before step 4 loads the game images,
                // so only one set is held at a time.
                TamagotchiCanvas.sprites[0] = null;
                TamagotchiCanvas.sprites[1] = null;
                TamagotchiCanvas.sprites[3] = null;
                TamagotchiCanvas.sprites[2] = null;
                TamagotchiCanvas2.backdrop = null;
                System.gc();
                TamagotchiCanvas2.taskStates[18] = 4;
                return true;
            }
            case 4: {
                // Settings and egg are reset before a save is read, so a missing or failed load
                // leaves a fresh game.
                Egg.reset_setting();
                Egg.reset_egg();
                TamagotchiCanvas.lowMemoryMode = 0;
                if (hasSavedGame()) {
                    loadGame();
                }
                // From here on saveGame is allowed to write.
                TamagotchiCanvas2.gameStarted = true;
                // The game images load after loadGame, so the recolored ones use the restored
                // theme.
                TamagotchiCanvas.sprites[1] = TamagotchiCanvas.loadPaletteImage("1", TamagotchiCanvas2.colorTable[0][TamagotchiCanvas2.state[2]]);
                TamagotchiCanvas.sprites[3] = TamagotchiCanvas.loadPaletteImage("3", TamagotchiCanvas2.colorTable[1][TamagotchiCanvas2.state[2]]);
                TamagotchiCanvas.sprites[2] = TamagotchiCanvas.loadPngImage("2");
                TamagotchiCanvas.sprites[4] = TamagotchiCanvas.loadPngImage("4");
                // Step 4 jumps to 7 and skips name entry; steps 5 and 6 are reached only from step
                // 10.
                TamagotchiCanvas2.taskStates[18] = 7;
                continue;
            }
            case 5: {
                // Name entry runs until runNameEntry returns false, either after a name is
                // confirmed or after a cancel with an empty name.
                if (!runNameEntry()) {
                    ++TamagotchiCanvas2.taskStates[18];
                    continue;
                }
                return true;
            }
            case 6: {
                // A name was entered, so the game starts at step 11; with no name, step 7 leads
                // back to the main menu.
                if (TamagotchiCanvas2.nameLength > 0) {
                    resetMainState();
                    TamagotchiCanvas2.taskStates[18] = 11;
                    return true;
                }
                ++TamagotchiCanvas2.taskStates[18];
                continue;
            }
            case 7: {
                ++TamagotchiCanvas2.taskStates[18];
                // Clearing state[1] drops the pressed look of the key that left the previous
                // screen.
                TamagotchiCanvas2.state[1] = -1;
                continue;
            }
            case 8: {
                // The main menu cursor starts on the first row each time the menu opens.
                TamagotchiCanvas2.menuVars[8] = 0;
                ++TamagotchiCanvas2.taskStates[18];
                continue;
            }
            case 9: {
                TamagotchiCanvas.idleTimers[1] = 3;
                if (!runMainMenu()) {
                    ++TamagotchiCanvas2.taskStates[18];
                    continue;
                }
                return true;
            }
            case 10: {
                // Selection 0 starts the game. Steps 13, 16, 19, 31, 34, 23 and 24 then test
                // selections 1 to 7 in that order, each miss jumping to the next test.
                if (TamagotchiCanvas2.menuSelection != 0) {
                    TamagotchiCanvas2.taskStates[18] = 13;
                    continue;
                }
                // With no stored name and Egg.egg_type 0, a name is asked for first: the buffer is
                // emptied and state[5] = 2 makes runNameEntry draw its screen.
                if (Egg.getName(230).equals("") && Egg.egg_type == 0) {
                    TamagotchiCanvas2.state[5] = 2;
                    TamagotchiCanvas2.nameBuffer[0] = '\0';
                    TamagotchiCanvas2.nameLength = 0;
                    TamagotchiCanvas2.nameCursor = 0;
                    TamagotchiCanvas2.taskStates[18] = 5;
                    continue;
                }
                // Otherwise the main loop starts at its step 0 on the next paint.
                resetMainState();
                ++TamagotchiCanvas2.taskStates[18];
                return true;
            }
            case 11: {
                if (!runMainLoop()) {
                    ++TamagotchiCanvas2.taskStates[18];
                    continue;
                }
                return true;
            }
            case 12: {
                // After the main loop ends, the game is saved and the menu reopens through step
                // 25.
                saveGame();
                TamagotchiCanvas2.taskStates[18] = 25;
                continue;
            }
            case 13: {
                if (TamagotchiCanvas2.menuSelection != 1) {
                    TamagotchiCanvas2.taskStates[18] = 16;
                    continue;
                }
                // Selection 1 shows the evolution pages, starting from their loading step.
                TamagotchiCanvas2.taskStates[4] = 0;
                ++TamagotchiCanvas2.taskStates[18];
                continue;
            }
            case 14: {
                if (!runEvolutionPage()) {
                    ++TamagotchiCanvas2.taskStates[18];
                    continue;
                }
                return true;
            }
            case 15: {
                TamagotchiCanvas2.taskStates[18] = 25;
                continue;
            }
            case 16: {
                if (TamagotchiCanvas2.menuSelection != 2) {
                    TamagotchiCanvas2.taskStates[18] = 19;
                    continue;
                }
                // Selection 2 opens the album on its first page with an empty picture cache.
                TamagotchiCanvas2.vars[16] = 0;
                clearStageImages();
                ++TamagotchiCanvas2.taskStates[18];
                continue;
            }
            case 17: {
                if (!runAlbumPage()) {
                    ++TamagotchiCanvas2.taskStates[18];
                    continue;
                }
                return true;
            }
            case 18: {
                TamagotchiCanvas2.taskStates[18] = 25;
                continue;
            }
            case 19: {
                if (TamagotchiCanvas2.menuSelection != 3) {
                    TamagotchiCanvas2.taskStates[18] = 31;
                    continue;
                }
                // Selection 3 opens the settings list, which is runOptionsMenu in mode 0.
                resetOptionsMenu();
                ++TamagotchiCanvas2.taskStates[18];
                continue;
            }
            case 20: {
                if (!runOptionsMenu(0)) {
                    ++TamagotchiCanvas2.taskStates[18];
                    continue;
                }
                return true;
            }
            case 21: {
                TamagotchiCanvas2.taskStates[18] = 25;
                continue;
            }
            case 23: {
                // Selection 6, also given by the cancel keys of the main menu, asks for
                // confirmation at step 28. Selection 7 goes through step 26 back to the title step
                // 1.
                if (TamagotchiCanvas2.menuSelection != 6) {
                    ++TamagotchiCanvas2.taskStates[18];
                    continue;
                }
                TamagotchiCanvas2.taskStates[18] = 28;
                continue;
            }
            case 24: {
                if (TamagotchiCanvas2.menuSelection != 7) {
                    ++TamagotchiCanvas2.taskStates[18];
                    continue;
                }
                TamagotchiCanvas2.taskStates[18] = 26;
                continue;
            }
            case 25: {
                // Every sub screen ends here, and the menu reopens at step 8 on the next paint.
                TamagotchiCanvas2.taskStates[18] = 8;
                return true;
            }
            case 26: {
                TamagotchiCanvas2.taskStates[18] = 1;
                return true;
            }
            case 27: {
                // paint sees false, clears Egg.isRunning and runningEgg, and paints nothing more.
                return false;
            }
            case 28: {
                // Confirm dialog kind 1, with the cursor on the second option by default.
                startConfirm(1);
                ++TamagotchiCanvas2.taskStates[18];
                continue;
            }
            case 29: {
                TamagotchiCanvas.idleTimers[1] = 4;
                if (!runConfirmDialog()) {
                    ++TamagotchiCanvas2.taskStates[18];
                    continue;
                }
                return true;
            }
            case 30: {
                // menuVars[7] is 0 only when the first option was chosen; that ends the game
                // through step 27, and any other answer returns to the menu.
                if (TamagotchiCanvas2.menuVars[7] == 0) {
                    TamagotchiCanvas2.taskStates[18] = 27;
                    continue;
                }
                TamagotchiCanvas2.taskStates[18] = 25;
                return true;
            }
            case 31: {
                if (TamagotchiCanvas2.menuSelection != 4) {
                    TamagotchiCanvas2.taskStates[18] = 34;
                    continue;
                }
                // Selection 4 opens the instructions on page 0.
                TamagotchiCanvas2.vars[75] = 0;
                ++TamagotchiCanvas2.taskStates[18];
                continue;
            }
            case 32: {
                if (!runInstructionsPage()) {
                    ++TamagotchiCanvas2.taskStates[18];
                    continue;
                }
                return true;
            }
            case 33: {
                TamagotchiCanvas2.taskStates[18] = 25;
                continue;
            }
            case 34: {
                // Selection 5 shows the about pages; any other selection goes on to the tests at
                // step 23.
                if (TamagotchiCanvas2.menuSelection != 5) {
                    TamagotchiCanvas2.taskStates[18] = 23;
                    continue;
                }
                ++TamagotchiCanvas2.taskStates[18];
                continue;
            }
            case 35: {
                if (!runAboutPage()) {
                    ++TamagotchiCanvas2.taskStates[18];
                    continue;
                }
                return true;
            }
            case 36: {
                TamagotchiCanvas2.taskStates[18] = 25;
                continue;
            }
            default: {
                continue;
            }
            }
        }
    }

    /**
     * Stores the outcome of a five-round game for runResultScene. Three or more hits give
     * Egg.addMood and track 6, fewer hits play track 8. vars[57] restarts the display counter.
     */
    private static void recordResult(final int hits, final int arrange) {
        TamagotchiCanvas2.vars[55] = hits;
        TamagotchiCanvas2.vars[56] = arrange;
        TamagotchiCanvas2.vars[57] = 0;
        if (TamagotchiCanvas2.vars[55] >= 3) {
            Egg.addMood();
            TamagotchiCanvas.playTrack(6);
        }
        else {
            TamagotchiCanvas.playTrack(8);
        }
    }

    /**
     * Draws hits and misses (5 - hits) beside the picture for the arrange setting. It stays until
     * a key comes in or until its 55th call: vars[57] reaches 55 then and the call returns false.
     * Example: 2 hits show 2 and 3.
     */
    private static boolean runResultScene() {
        drawFrame(false, true, TamagotchiCanvas2.uiStrings[13], "");
        drawSprite(TamagotchiCanvas2.iconSheet, 8, 1, TamagotchiCanvas2.spriteRects[71 + TamagotchiCanvas2.vars[56]]);
        drawSprite(TamagotchiCanvas2.iconSheet, 44, 0, TamagotchiCanvas2.spriteRects[67]);
        drawSprite(TamagotchiCanvas2.iconSheet, 27, 17, TamagotchiCanvas2.spriteRects[65]);
        drawNumber(10, 17, TamagotchiCanvas2.vars[55], 1, 35, false, true);
        drawNumber(47, 17, 5 - TamagotchiCanvas2.vars[55], 1, 35, false, true);
        drawStatusAndRefresh();
        ++TamagotchiCanvas2.vars[57];
        return !TamagotchiCanvas2.inputPending && TamagotchiCanvas2.vars[57] <= 54;
    }

    /**
     * Jumping game of scene 5, stepped by taskStates[15]. After the slide-in an object cycles
     * through four phases, one phase every three frames, and whenever it is in the lowest phase 0
     * the character must be in the air or the game is lost. Getting through five phase 0 passes
     * wins. Steps 8 to 13 play the win or loss animation and restore the selected icon.
     */
    private static boolean runEatScene() {
        TamagotchiCanvas.idleTimers[1] = 0;
        while (true) {
            switch (TamagotchiCanvas2.taskStates[15]) {
            case 0: {
                TamagotchiCanvas.playTrack(7);
                TamagotchiCanvas2.vars[60] = 66;
                // Character index and arrange setting pick the frames in
                // EggAnimator.characterFrames.
                TamagotchiCanvas2.vars[59] = Egg.egg_type - 1;
                TamagotchiCanvas2.vars[58] = Egg.getArrange();
                resetSlideState();
                final short[] taskStates = TamagotchiCanvas2.taskStates;
                final int n = 15;
                ++taskStates[n];
                continue;
            }
            case 1: {
                if (!runSlideIn()) {
                    final short[] taskStates2 = TamagotchiCanvas2.taskStates;
                    final int n2 = 15;
                    ++taskStates2[n2];
                    continue;
                }
                return true;
            }
            case 2: {
                TamagotchiCanvas2.menuVars[6] = -1;
                TamagotchiCanvas2.actionDone[3] = true;
                TamagotchiCanvas2.vars[61] = 0;
                // Character frame 8 is centered on x 33 of the 66 px playfield and stands on y 32.
                // Example: a frame 20 px wide and 16 px high is drawn at x 23, y 16.
                TamagotchiCanvas2.vars[62] = 33 - EggAnimator.characterFrames[TamagotchiCanvas2.vars[59]][TamagotchiCanvas2.vars[58]][8][2] / 2;
                TamagotchiCanvas2.vars[63] = 32 - EggAnimator.characterFrames[TamagotchiCanvas2.vars[59]][TamagotchiCanvas2.vars[58]][8][3];
                TamagotchiCanvas2.vars[65] = 0;
                // The object starts in phase 2, vars[68] counts three frames per phase, vars[69]
                // paces the music, and vars[65] 0 means the character is on the ground.
                TamagotchiCanvas2.vars[64] = 2;
                TamagotchiCanvas2.vars[68] = 3;
                TamagotchiCanvas2.vars[69] = 0;
                TamagotchiCanvas2.actionDone[4] = false;
                final short[] taskStates3 = TamagotchiCanvas2.taskStates;
                final int n3 = 15;
                ++taskStates3[n3];
                continue;
            }
            case 3: {
                if (TamagotchiCanvas2.vars[61] >= 5) {
                    TamagotchiCanvas2.taskStates[15] = 8;
                    continue;
                }
                // Track 5 restarts every 9 frames, at vars[69] 0, 9, 18 and so on.
                if (TamagotchiCanvas2.vars[69] % 9 == 0) {
                    TamagotchiCanvas.playTrack(5);
                }
                final int[] vars = TamagotchiCanvas2.vars;
                final int n4 = 69;
                ++vars[n4];
                TamagotchiCanvas2.vars[70] = consumeKey();
                // Keys 2, 49, 8 and 50 start a jump; a key pressed during a jump has no effect.
                if (TamagotchiCanvas2.vars[70] == 2 || TamagotchiCanvas2.vars[70] == 49 || TamagotchiCanvas2.vars[70] == 8 || TamagotchiCanvas2.vars[70] == 50) {
                    TamagotchiCanvas.idleTimers[2] = 0;
                    if (TamagotchiCanvas2.vars[65] == 0) {
                        TamagotchiCanvas2.vars[65] = 1;
                    }
                }
                // Keys 51, -16 and -6 leave the game with no result and no weight change.
                if (TamagotchiCanvas2.vars[70] == 51 || TamagotchiCanvas2.vars[70] == -16 || TamagotchiCanvas2.vars[70] == -6) {
                    TamagotchiCanvas2.actionDone[4] = true;
                    TamagotchiCanvas2.taskStates[15] = 8;
                    continue;
                }
                final short[] taskStates4 = TamagotchiCanvas2.taskStates;
                final int n5 = 15;
                ++taskStates4[n5];
                continue;
            }
            case 4: {
                // Key -6 opens the pause options; every other frame goes on to drawing in step 7.
                if (TamagotchiCanvas2.vars[70] == -6) {
                    TamagotchiCanvas.idleTimers[2] = 1;
                    resetOptionsMenu();
                    final short[] taskStates5 = TamagotchiCanvas2.taskStates;
                    final int n6 = 15;
                    ++taskStates5[n6];
                    continue;
                }
                TamagotchiCanvas2.taskStates[15] = 7;
                continue;
            }
            case 5: {
                // The arrange setting can change in the options (runOptionsMenu item 3 calls
                // Egg.setArrange), so the frame and the position are looked up again.
                if (!runOptionsMenu(1)) {
                    final short[] taskStates6 = TamagotchiCanvas2.taskStates;
                    final int n7 = 15;
                    ++taskStates6[n7];
                    TamagotchiCanvas2.vars[58] = Egg.getArrange();
                    TamagotchiCanvas2.vars[62] = 33 - EggAnimator.characterFrames[TamagotchiCanvas2.vars[59]][TamagotchiCanvas2.vars[58]][8][2] / 2;
                    TamagotchiCanvas2.vars[63] = 32 - EggAnimator.characterFrames[TamagotchiCanvas2.vars[59]][TamagotchiCanvas2.vars[58]][8][3];
                }
                return true;
            }
            case 6: {
                // Options item 6, answered with the first option, leaves the game.
                if (TamagotchiCanvas2.menuVars[6] == 6) {
                    TamagotchiCanvas2.actionDone[4] = true;
                    TamagotchiCanvas2.taskStates[15] = 8;
                    continue;
                }
                final short[] taskStates7 = TamagotchiCanvas2.taskStates;
                final int n8 = 15;
                ++taskStates7[n8];
                continue;
            }
            case 7: {
                drawFrame(false, true, TamagotchiCanvas2.uiStrings[13], "");
                // A jump raises the character 2 px per step: steps 1 to 3 give 2, 4 and 6 px, and
                // step 4 drops back to 2 px.
                int y = TamagotchiCanvas2.vars[63] - TamagotchiCanvas2.vars[65] * 2;
                if (TamagotchiCanvas2.vars[65] == 4) {
                    y = TamagotchiCanvas2.vars[63] - 2;
                }
                // In phase 1 the character is drawn after the object, in the other phases before
                // it, so the two overlap in the other order once per cycle.
                if (TamagotchiCanvas2.vars[64] != 1) {
                    drawSprite(EggAnimator.sprite, TamagotchiCanvas2.vars[62], y, EggAnimator.characterFrames[TamagotchiCanvas2.vars[59]][TamagotchiCanvas2.vars[58]][8]);
                }
                // The object and its mirrored copy are drawn at y 23 in phase 0, y 12 in phases 1
                // and 3, and y 5 in phase 2.
                switch (TamagotchiCanvas2.vars[64]) {
                case 0: {
                    drawSprite(TamagotchiCanvas2.iconSheet, 1, 23, TamagotchiCanvas2.spriteRects[77 + TamagotchiCanvas2.vars[58]]);
                    drawSpriteRight(TamagotchiCanvas2.iconSheet, 1, 23, TamagotchiCanvas2.spriteRects[77 + TamagotchiCanvas2.vars[58]]);
                    break;
                }
                case 1:
                case 3: {
                    drawSprite(TamagotchiCanvas2.iconSheet, 1, 12, TamagotchiCanvas2.spriteRects[75 + TamagotchiCanvas2.vars[58]]);
                    drawSpriteRight(TamagotchiCanvas2.iconSheet, 1, 12, TamagotchiCanvas2.spriteRects[75 + TamagotchiCanvas2.vars[58]]);
                    break;
                }
                case 2: {
                    drawSprite(TamagotchiCanvas2.iconSheet, 1, 5, TamagotchiCanvas2.spriteRects[73 + TamagotchiCanvas2.vars[58]]);
                    drawSpriteRight(TamagotchiCanvas2.iconSheet, 1, 5, TamagotchiCanvas2.spriteRects[73 + TamagotchiCanvas2.vars[58]]);
                    break;
                }
                }
                if (TamagotchiCanvas2.vars[64] == 1) {
                    drawSprite(EggAnimator.sprite, TamagotchiCanvas2.vars[62], y, EggAnimator.characterFrames[TamagotchiCanvas2.vars[59]][TamagotchiCanvas2.vars[58]][8]);
                }
                drawStatusAndRefresh();
                // Object in phase 0 while the character is on the ground loses the game;
                // actionDone[3] false sends step 8 to the losing branch.
                if (TamagotchiCanvas2.vars[64] == 0 && TamagotchiCanvas2.vars[65] == 0) {
                    TamagotchiCanvas2.actionDone[3] = false;
                    final short[] taskStates8 = TamagotchiCanvas2.taskStates;
                    final int n9 = 15;
                    ++taskStates8[n9];
                    continue;
                }
                final int[] vars2 = TamagotchiCanvas2.vars;
                final int n10 = 68;
                --vars2[n10];
                // After three frames the phase advances, modulo 4; getting through phase 0 counts
                // one round in vars[61].
                if (TamagotchiCanvas2.vars[68] <= 0) {
                    if (TamagotchiCanvas2.vars[64] == 0) {
                        final int[] vars3 = TamagotchiCanvas2.vars;
                        final int n11 = 61;
                        ++vars3[n11];
                    }
                    final int[] vars4 = TamagotchiCanvas2.vars;
                    final int n12 = 64;
                    ++vars4[n12];
                    final int[] vars5 = TamagotchiCanvas2.vars;
                    final int n13 = 64;
                    vars5[n13] %= 4;
                    TamagotchiCanvas2.vars[68] = 3;
                }
                // A running jump advances every frame and wraps to 0 after step 4, so a jump lasts
                // four frames.
                if (TamagotchiCanvas2.vars[65] != 0) {
                    final int[] vars6 = TamagotchiCanvas2.vars;
                    final int n14 = 65;
                    ++vars6[n14];
                    final int[] vars7 = TamagotchiCanvas2.vars;
                    final int n15 = 65;
                    vars7[n15] %= 5;
                }
                // One frame has been drawn; the next paint resumes at step 3.
                TamagotchiCanvas2.taskStates[15] = 3;
                return true;
            }
            case 8: {
                // An early exit skips weight loss and the reaction.
                if (TamagotchiCanvas2.actionDone[4]) {
                    TamagotchiCanvas2.taskStates[15] = 14;
                    continue;
                }
                // A finished game always calls Egg.sub_weight(1). state[4] is kept in vars[71] and
                // cleared while the reaction plays, and step 13 restores it.
                Egg.sub_weight(1);
                TamagotchiCanvas2.vars[71] = TamagotchiCanvas2.state[4];
                TamagotchiCanvas2.state[4] = -1;
                if (!TamagotchiCanvas2.actionDone[3]) {
                    TamagotchiCanvas2.taskStates[15] = 11;
                    continue;
                }
                Egg.addMood();
                TamagotchiCanvas.playTrack(6);
                EggAnimator.startHappy();
                final short[] taskStates9 = TamagotchiCanvas2.taskStates;
                final int n16 = 15;
                ++taskStates9[n16];
                continue;
            }
            case 9: {
                TamagotchiCanvas.idleTimers[1] = 1;
                if (!EggAnimator.animateHappy()) {
                    final short[] taskStates10 = TamagotchiCanvas2.taskStates;
                    final int n17 = 15;
                    ++taskStates10[n17];
                    continue;
                }
                return true;
            }
            case 10: {
                TamagotchiCanvas2.taskStates[15] = 13;
                continue;
            }
            case 11: {
                TamagotchiCanvas.playTrack(8);
                EggAnimator.resetPlay();
                final short[] taskStates11 = TamagotchiCanvas2.taskStates;
                final int n18 = 15;
                ++taskStates11[n18];
                continue;
            }
            case 12: {
                TamagotchiCanvas.idleTimers[1] = 1;
                if (!EggAnimator.animatePlay()) {
                    final short[] taskStates12 = TamagotchiCanvas2.taskStates;
                    final int n19 = 15;
                    ++taskStates12[n19];
                    continue;
                }
                return true;
            }
            case 13: {
                TamagotchiCanvas2.state[4] = TamagotchiCanvas2.vars[71];
                final short[] taskStates13 = TamagotchiCanvas2.taskStates;
                final int n20 = 15;
                ++taskStates13[n20];
                // Returns true with step 14 next, so the machine reports itself finished on the
                // following paint.
                return true;
            }
            case 14: {
                return false;
            }
            default: {
                continue;
            }
            }
        }
    }

    /**
     * Catching game of scene 4, stepped by taskStates[13]. Five objects fall one after another
     * from a random x while keys 2/49 and 5/50 move the character 2 px left or right. An object is
     * caught when its bottom reaches the character's top while the two overlap sideways, and
     * missed once it falls past; recordResult scores the five drops.
     */
    private static boolean runPlayScene() {
        TamagotchiCanvas.idleTimers[1] = 0;
        while (true) {
            switch (TamagotchiCanvas2.taskStates[13]) {
            case 0: {
                TamagotchiCanvas.playTrack(7);
                TamagotchiCanvas2.vars[42] = 66;
                TamagotchiCanvas2.vars[41] = Egg.egg_type - 1;
                TamagotchiCanvas2.vars[40] = Egg.getArrange();
                resetSlideState();
                final short[] taskStates = TamagotchiCanvas2.taskStates;
                final int n = 13;
                ++taskStates[n];
                continue;
            }
            case 1: {
                if (!runSlideIn()) {
                    final short[] taskStates2 = TamagotchiCanvas2.taskStates;
                    final int n2 = 13;
                    ++taskStates2[n2];
                    continue;
                }
                return true;
            }
            case 2: {
                TamagotchiCanvas2.vars[43] = 0;
                TamagotchiCanvas2.vars[44] = 0;
                TamagotchiCanvas2.vars[48] = 0;
                // Frame 6 or 7 sets the width vars[49] and height vars[50]; vars[51] still holds
                // the facing left by earlier play.
                TamagotchiCanvas2.vars[49] = EggAnimator.characterFrames[TamagotchiCanvas2.vars[41]][TamagotchiCanvas2.vars[40]][6 + TamagotchiCanvas2.vars[51]][2];
                TamagotchiCanvas2.vars[50] = EggAnimator.characterFrames[TamagotchiCanvas2.vars[41]][TamagotchiCanvas2.vars[40]][6 + TamagotchiCanvas2.vars[51]][3];
                TamagotchiCanvas2.actionDone[2] = false;
                TamagotchiCanvas2.menuVars[6] = -1;
                final short[] taskStates3 = TamagotchiCanvas2.taskStates;
                final int n3 = 13;
                ++taskStates3[n3];
                continue;
            }
            case 3: {
                if (TamagotchiCanvas2.vars[44] >= 5) {
                    TamagotchiCanvas2.taskStates[13] = 20;
                    continue;
                }
                // Each drop starts the object at y 0 with x from randomInt(4, 50) and centers the
                // character again.
                TamagotchiCanvas2.vars[51] = 0;
                TamagotchiCanvas2.vars[45] = TamagotchiCanvas.randomInt(4, 50);
                TamagotchiCanvas2.vars[46] = 0;
                TamagotchiCanvas2.vars[47] = 33 - TamagotchiCanvas2.vars[49] / 2;
                final short[] taskStates4 = TamagotchiCanvas2.taskStates;
                final int n4 = 13;
                ++taskStates4[n4];
                continue;
            }
            case 4: {
                if (TamagotchiCanvas2.vars[48] % 9 == 0) {
                    TamagotchiCanvas.playTrack(5);
                }
                final int[] vars = TamagotchiCanvas2.vars;
                final int n5 = 48;
                ++vars[n5];
                final int[] vars2 = TamagotchiCanvas2.vars;
                final int n6 = 46;
                // The object falls 4 px per frame and is missed once its y passes 60 minus its
                // height. Example: with height 12 the 13th frame, y 52, is the miss.
                vars2[n6] += 4;
                if (TamagotchiCanvas2.vars[46] > 60 - TamagotchiCanvas2.spriteRects[71 + TamagotchiCanvas2.vars[40]][3]) {
                    TamagotchiCanvas2.actionDone[1] = false;
                    TamagotchiCanvas2.taskStates[13] = 14;
                    continue;
                }
                TamagotchiCanvas2.vars[52] = consumeKey();
                if (TamagotchiCanvas2.vars[52] == 2 || TamagotchiCanvas2.vars[52] == 49) {
                    TamagotchiCanvas2.vars[51] = 0;
                    final int[] vars3 = TamagotchiCanvas2.vars;
                    final int n7 = 47;
                    // Moving left sets facing 0 and stops at x 0; moving right sets facing 1 and
                    // stops where the character's right edge meets 66.
                    vars3[n7] -= 2;
                    if (TamagotchiCanvas2.vars[47] < 0) {
                        TamagotchiCanvas2.vars[47] = 0;
                    }
                }
                if (TamagotchiCanvas2.vars[52] == 5 || TamagotchiCanvas2.vars[52] == 50) {
                    TamagotchiCanvas2.vars[51] = 1;
                    final int[] vars4 = TamagotchiCanvas2.vars;
                    final int n8 = 47;
                    vars4[n8] += 2;
                    if (TamagotchiCanvas2.vars[47] > 66 - TamagotchiCanvas2.vars[49]) {
                        TamagotchiCanvas2.vars[47] = 66 - TamagotchiCanvas2.vars[49];
                    }
                }
                if (TamagotchiCanvas2.vars[52] == 51 || TamagotchiCanvas2.vars[52] == -16 || TamagotchiCanvas2.vars[52] == -6) {
                    TamagotchiCanvas2.actionDone[2] = true;
                    TamagotchiCanvas2.taskStates[13] = 20;
                    continue;
                }
                final short[] taskStates5 = TamagotchiCanvas2.taskStates;
                final int n9 = 13;
                ++taskStates5[n9];
                continue;
            }
            case 5: {
                if (TamagotchiCanvas2.vars[52] == -6) {
                    resetOptionsMenu();
                    final short[] taskStates6 = TamagotchiCanvas2.taskStates;
                    final int n10 = 13;
                    ++taskStates6[n10];
                    continue;
                }
                TamagotchiCanvas.idleTimers[2] = 1;
                TamagotchiCanvas2.taskStates[13] = 8;
                continue;
            }
            case 6: {
                if (!runOptionsMenu(1)) {
                    final short[] taskStates7 = TamagotchiCanvas2.taskStates;
                    final int n11 = 13;
                    ++taskStates7[n11];
                    TamagotchiCanvas2.vars[40] = Egg.getArrange();
                    TamagotchiCanvas2.vars[50] = EggAnimator.characterFrames[TamagotchiCanvas2.vars[41]][TamagotchiCanvas2.vars[40]][6 + TamagotchiCanvas2.vars[51]][3];
                }
                return true;
            }
            case 7: {
                if (TamagotchiCanvas2.menuVars[6] != 6) {
                    final short[] taskStates8 = TamagotchiCanvas2.taskStates;
                    final int n12 = 13;
                    ++taskStates8[n12];
                    continue;
                }
                TamagotchiCanvas2.actionDone[2] = true;
                TamagotchiCanvas2.taskStates[13] = 20;
                continue;
            }
            case 8: {
                drawFrame(false, true, TamagotchiCanvas2.uiStrings[13], "");
                drawSprite(TamagotchiCanvas2.iconSheet, TamagotchiCanvas2.vars[45], TamagotchiCanvas2.vars[46] - 14 + 0, TamagotchiCanvas2.spriteRects[71 + TamagotchiCanvas2.vars[40]]);
                drawSprite(EggAnimator.sprite, TamagotchiCanvas2.vars[47], 60 - TamagotchiCanvas2.vars[50] - 14 + 0, EggAnimator.characterFrames[TamagotchiCanvas2.vars[41]][TamagotchiCanvas2.vars[40]][6 + TamagotchiCanvas2.vars[51]]);
                drawStatusAndRefresh();
                // While the object's bottom is still above the character's top no catch is tested
                // and the frame ends; after that, horizontal overlap decides. Example: character
                // at x 20, 16 px wide, object at x 30, 13 px wide: 20 < 43 and 30 < 36, so it is
                // caught.
                if (TamagotchiCanvas2.vars[46] + TamagotchiCanvas2.spriteRects[71 + TamagotchiCanvas2.vars[40]][3] <= 60 - TamagotchiCanvas2.vars[50]) {
                    TamagotchiCanvas2.taskStates[13] = 13;
                    continue;
                }
                if (TamagotchiCanvas2.vars[47] < TamagotchiCanvas2.vars[45] + TamagotchiCanvas2.spriteRects[71 + TamagotchiCanvas2.vars[40]][2] && TamagotchiCanvas2.vars[45] < TamagotchiCanvas2.vars[47] + TamagotchiCanvas2.vars[49]) {
                    TamagotchiCanvas2.actionDone[1] = true;
                    final short[] taskStates9 = TamagotchiCanvas2.taskStates;
                    final int n13 = 13;
                    ++taskStates9[n13];
                    continue;
                }
                TamagotchiCanvas2.taskStates[13] = 13;
                continue;
            }
            case 9: {
                // Steps 9 to 12 pause one paint after a catch: step 9 returns, then steps 10 and
                // 11 count vars[53] up to 2 without returning, and step 12 goes on to step 14.
                TamagotchiCanvas2.vars[53] = 0;
                final short[] taskStates10 = TamagotchiCanvas2.taskStates;
                final int n14 = 13;
                ++taskStates10[n14];
                return true;
            }
            case 10: {
                if (TamagotchiCanvas2.vars[53] >= 2) {
                    TamagotchiCanvas2.taskStates[13] = 12;
                    continue;
                }
                final short[] taskStates11 = TamagotchiCanvas2.taskStates;
                final int n15 = 13;
                ++taskStates11[n15];
                continue;
            }
            case 11: {
                final int[] vars5 = TamagotchiCanvas2.vars;
                final int n16 = 53;
                ++vars5[n16];
                TamagotchiCanvas2.taskStates[13] = 10;
                continue;
            }
            case 12: {
                TamagotchiCanvas2.taskStates[13] = 14;
                continue;
            }
            case 13: {
                TamagotchiCanvas2.taskStates[13] = 4;
                return true;
            }
            case 14: {
                // The selected icon is kept in vars[54] during the reaction and restored in step
                // 19.
                TamagotchiCanvas2.vars[54] = TamagotchiCanvas2.state[4];
                TamagotchiCanvas2.state[4] = -1;
                if (!TamagotchiCanvas2.actionDone[1]) {
                    TamagotchiCanvas2.taskStates[13] = 17;
                    continue;
                }
                TamagotchiCanvas.playTrack(6);
                final int[] vars6 = TamagotchiCanvas2.vars;
                final int n17 = 43;
                ++vars6[n17];
                EggAnimator.startHappy();
                final short[] taskStates12 = TamagotchiCanvas2.taskStates;
                final int n18 = 13;
                ++taskStates12[n18];
                continue;
            }
            case 15: {
                TamagotchiCanvas.idleTimers[1] = 1;
                if (!EggAnimator.animateHappy()) {
                    final short[] taskStates13 = TamagotchiCanvas2.taskStates;
                    final int n19 = 13;
                    ++taskStates13[n19];
                    continue;
                }
                return true;
            }
            case 16: {
                TamagotchiCanvas2.taskStates[13] = 19;
                continue;
            }
            case 17: {
                TamagotchiCanvas.playTrack(8);
                EggAnimator.resetPlay();
                final short[] taskStates14 = TamagotchiCanvas2.taskStates;
                final int n20 = 13;
                ++taskStates14[n20];
                continue;
            }
            case 18: {
                TamagotchiCanvas.idleTimers[1] = 1;
                if (!EggAnimator.animatePlay()) {
                    final short[] taskStates15 = TamagotchiCanvas2.taskStates;
                    final int n21 = 13;
                    ++taskStates15[n21];
                    continue;
                }
                return true;
            }
            case 19: {
                // After the reaction the drop count vars[44] rises, and step 3 starts the next
                // drop or ends after five.
                TamagotchiCanvas2.state[4] = TamagotchiCanvas2.vars[54];
                final int[] vars7 = TamagotchiCanvas2.vars;
                final int n22 = 44;
                ++vars7[n22];
                TamagotchiCanvas2.taskStates[13] = 3;
                return true;
            }
            case 20: {
                if (TamagotchiCanvas2.actionDone[2]) {
                    TamagotchiCanvas2.taskStates[13] = 22;
                    continue;
                }
                // A finished game costs Egg.sub_weight(1) and shows the score; an early exit
                // returns false at once.
                Egg.sub_weight(1);
                recordResult(TamagotchiCanvas2.vars[43], TamagotchiCanvas2.vars[40]);
                final short[] taskStates16 = TamagotchiCanvas2.taskStates;
                final int n23 = 13;
                ++taskStates16[n23];
                continue;
            }
            case 21: {
                if (!runResultScene()) {
                    final short[] taskStates17 = TamagotchiCanvas2.taskStates;
                    final int n24 = 13;
                    ++taskStates17[n24];
                    continue;
                }
                return true;
            }
            case 22: {
                return false;
            }
            default: {
                continue;
            }
            }
        }
    }

    /**
     * Guessing game of scene 3, stepped by taskStates[12]. Each round the player presses 2/49 for
     * one side or 5/50 for the other, randomInt(0, 1) picks the side the character turns to, and
     * the picture stays six paints. A match counts a win in vars[33] and plays the happy
     * animation. recordResult scores five rounds; keys 51, -16, -6 or 721 frames without a guess
     * end the game with no result.
     */
    private static boolean runWashScene() {
        TamagotchiCanvas.idleTimers[1] = 0;
        while (true) {
            switch (TamagotchiCanvas2.taskStates[12]) {
            case 0: {
                TamagotchiCanvas.playTrack(7);
                resetSlideState();
                final short[] taskStates = TamagotchiCanvas2.taskStates;
                final int n = 12;
                ++taskStates[n];
                continue;
            }
            case 1: {
                if (!runSlideIn()) {
                    TamagotchiCanvas2.taskStates[12] = 2;
                    continue;
                }
                return true;
            }
            case 2: {
                TamagotchiCanvas2.vars[33] = 0;
                TamagotchiCanvas2.vars[34] = 0;
                TamagotchiCanvas2.vars[35] = 0;
                TamagotchiCanvas2.actionDone[0] = false;
                TamagotchiCanvas2.vars[37] = Egg.egg_type - 1;
                TamagotchiCanvas2.vars[36] = Egg.getArrange();
                EggAnimator.setupPose(8, 33, 34, false);
                TamagotchiCanvas2.menuVars[6] = -1;
                final short[] taskStates2 = TamagotchiCanvas2.taskStates;
                final int n2 = 12;
                ++taskStates2[n2];
                continue;
            }
            case 3: {
                if (TamagotchiCanvas2.vars[34] >= 5) {
                    TamagotchiCanvas2.taskStates[12] = 22;
                    continue;
                }
                if (TamagotchiCanvas2.vars[35] % 9 == 0) {
                    TamagotchiCanvas.playTrack(5);
                }
                final int[] vars = TamagotchiCanvas2.vars;
                final int n3 = 35;
                ++vars[n3];
                EggAnimator.animatePose();
                TamagotchiCanvas2.vars[39] = consumeKey();
                if (TamagotchiCanvas2.vars[39] != 51 && TamagotchiCanvas2.vars[39] != -16 && TamagotchiCanvas2.vars[39] != -6 && TamagotchiCanvas2.vars[35] <= 720) {
                    final short[] taskStates3 = TamagotchiCanvas2.taskStates;
                    final int n4 = 12;
                    ++taskStates3[n4];
                    // guessWaitTicks is cleared before every guess, so each answer waits its own
                    // six paints.
                    TamagotchiCanvas2.guessWaitTicks = 0;
                    continue;
                }
                TamagotchiCanvas.playBeep();
                // Leaving early puts the character back on animation 0.
                Egg.switch_anim(0, false);
                TamagotchiCanvas2.actionDone[0] = true;
                TamagotchiCanvas2.taskStates[12] = 22;
                continue;
            }
            case 4: {
                // Keys other than 2 and 49 go to the check for 5 and 50 at step 11.
                if (TamagotchiCanvas2.vars[39] != 2 && TamagotchiCanvas2.vars[39] != 49) {
                    TamagotchiCanvas2.taskStates[12] = 11;
                    continue;
                }
                // A guess restarts the idle count, stops the music and counts the round before the
                // answer is drawn.
                TamagotchiCanvas2.vars[35] = 0;
                TamagotchiCanvas.stopMusic();
                final int[] vars2 = TamagotchiCanvas2.vars;
                final int n5 = 34;
                ++vars2[n5];
                // The picked side decides the egg frame (6 + vars[38]) and its position in
                // characterOffsets. The arrow drawn beside it marks the player's guess, using the same
                // arrow sprites as drawPageNav.
                TamagotchiCanvas2.vars[38] = TamagotchiCanvas.randomInt(0, 1);
                drawFrame(false, true, TamagotchiCanvas2.uiStrings[13], "");
                drawSpriteAtCharacterOffset(EggAnimator.sprite, EggAnimator.characterOffsets[TamagotchiCanvas2.vars[37]][TamagotchiCanvas2.vars[36]][29 + TamagotchiCanvas2.vars[38] * 2], EggAnimator.characterOffsets[TamagotchiCanvas2.vars[37]][TamagotchiCanvas2.vars[36]][30 + TamagotchiCanvas2.vars[38] * 2], EggAnimator.characterFrames[TamagotchiCanvas2.vars[37]][TamagotchiCanvas2.vars[36]][6 + TamagotchiCanvas2.vars[38]]);
                drawSprite(TamagotchiCanvas2.iconSheet, 0, 18, TamagotchiCanvas2.spriteRects[4]);
                drawStatusAndRefresh();
                final short[] taskStates4 = TamagotchiCanvas2.taskStates;
                final int n6 = 12;
                ++taskStates4[n6];
                continue;
            }
            case 5: {
                // guessWaitTicks counts 1 to 6 with a return each time, then the next step scores
                // the guess.
                if (TamagotchiCanvas2.guessWaitTicks >= 6) {
                    final short[] taskStates5 = TamagotchiCanvas2.taskStates;
                    final int n7 = 12;
                    ++taskStates5[n7];
                    continue;
                }
                ++TamagotchiCanvas2.guessWaitTicks;
                return true;
            }
            case 6: {
                // Side 0 matches the guess of step 4; side 1 goes to the losing animation at step
                // 9.
                if (TamagotchiCanvas2.vars[38] != 0) {
                    TamagotchiCanvas2.taskStates[12] = 9;
                    continue;
                }
                TamagotchiCanvas.playTrack(6);
                final int[] vars3 = TamagotchiCanvas2.vars;
                final int n8 = 33;
                ++vars3[n8];
                EggAnimator.startHappy();
                final short[] taskStates7 = TamagotchiCanvas2.taskStates;
                final int n9 = 12;
                ++taskStates7[n9];
                continue;
            }
            case 7: {
                TamagotchiCanvas.idleTimers[1] = 1;
                if (!EggAnimator.animateHappy()) {
                    final short[] taskStates8 = TamagotchiCanvas2.taskStates;
                    final int n10 = 12;
                    ++taskStates8[n10];
                    continue;
                }
                return true;
            }
            case 8: {
                TamagotchiCanvas2.taskStates[12] = 11;
                continue;
            }
            case 9: {
                TamagotchiCanvas.playTrack(8);
                EggAnimator.resetPlay();
                final short[] taskStates9 = TamagotchiCanvas2.taskStates;
                final int n11 = 12;
                ++taskStates9[n11];
                continue;
            }
            case 10: {
                TamagotchiCanvas.idleTimers[1] = 1;
                if (!EggAnimator.animatePlay()) {
                    final short[] taskStates10 = TamagotchiCanvas2.taskStates;
                    final int n12 = 12;
                    ++taskStates10[n12];
                    continue;
                }
                return true;
            }
            case 11: {
                // Neither guess key: step 18 handles the pause key or waits for the next frame.
                if (TamagotchiCanvas2.vars[39] != 5 && TamagotchiCanvas2.vars[39] != 50) {
                    TamagotchiCanvas2.taskStates[12] = 18;
                    continue;
                }
                TamagotchiCanvas2.vars[35] = 0;
                TamagotchiCanvas.stopMusic();
                final int[] vars4 = TamagotchiCanvas2.vars;
                final int n13 = 34;
                ++vars4[n13];
                TamagotchiCanvas2.vars[38] = TamagotchiCanvas.randomInt(0, 1);
                drawFrame(false, true, TamagotchiCanvas2.uiStrings[13], "");
                drawSpriteAtCharacterOffset(EggAnimator.sprite, EggAnimator.characterOffsets[TamagotchiCanvas2.vars[37]][TamagotchiCanvas2.vars[36]][29 + TamagotchiCanvas2.vars[38] * 2], EggAnimator.characterOffsets[TamagotchiCanvas2.vars[37]][TamagotchiCanvas2.vars[36]][30 + TamagotchiCanvas2.vars[38] * 2], EggAnimator.characterFrames[TamagotchiCanvas2.vars[37]][TamagotchiCanvas2.vars[36]][6 + TamagotchiCanvas2.vars[38]]);
                drawSprite(TamagotchiCanvas2.iconSheet, 53, 18, TamagotchiCanvas2.spriteRects[5]);
                drawStatusAndRefresh();
                final short[] taskStates11 = TamagotchiCanvas2.taskStates;
                final int n14 = 12;
                ++taskStates11[n14];
                continue;
            }
            case 12: {
                if (TamagotchiCanvas2.guessWaitTicks >= 6) {
                    final short[] taskStates12 = TamagotchiCanvas2.taskStates;
                    final int n15 = 12;
                    ++taskStates12[n15];
                    continue;
                }
                ++TamagotchiCanvas2.guessWaitTicks;
                return true;
            }
            case 13: {
                // Side 1 matches the guess of step 11.
                if (TamagotchiCanvas2.vars[38] != 1) {
                    TamagotchiCanvas2.taskStates[12] = 16;
                    continue;
                }
                TamagotchiCanvas.playTrack(6);
                final int[] vars5 = TamagotchiCanvas2.vars;
                final int n16 = 33;
                ++vars5[n16];
                EggAnimator.startHappy();
                final short[] taskStates14 = TamagotchiCanvas2.taskStates;
                final int n17 = 12;
                ++taskStates14[n17];
                continue;
            }
            case 14: {
                TamagotchiCanvas.idleTimers[1] = 1;
                if (!EggAnimator.animateHappy()) {
                    final short[] taskStates15 = TamagotchiCanvas2.taskStates;
                    final int n18 = 12;
                    ++taskStates15[n18];
                    continue;
                }
                return true;
            }
            case 15: {
                TamagotchiCanvas2.taskStates[12] = 18;
                continue;
            }
            case 16: {
                TamagotchiCanvas.playTrack(8);
                EggAnimator.resetPlay();
                final short[] taskStates16 = TamagotchiCanvas2.taskStates;
                final int n19 = 12;
                ++taskStates16[n19];
                continue;
            }
            case 17: {
                TamagotchiCanvas.idleTimers[1] = 1;
                if (!EggAnimator.animatePlay()) {
                    final short[] taskStates17 = TamagotchiCanvas2.taskStates;
                    final int n20 = 12;
                    ++taskStates17[n20];
                    continue;
                }
                return true;
            }
            case 18: {
                // Any other key sets idleTimers[2] = 1, and step 21 waits one paint before step 3
                // reads keys again.
                if (TamagotchiCanvas2.vars[39] != -6) {
                    TamagotchiCanvas.idleTimers[2] = 1;
                    TamagotchiCanvas2.taskStates[12] = 21;
                    continue;
                }
                resetOptionsMenu();
                final short[] taskStates18 = TamagotchiCanvas2.taskStates;
                final int n21 = 12;
                ++taskStates18[n21];
                continue;
            }
            case 19: {
                if (!runOptionsMenu(1)) {
                    final short[] taskStates19 = TamagotchiCanvas2.taskStates;
                    final int n22 = 12;
                    ++taskStates19[n22];
                    // The arrange setting can change in the options, so vars[36] is read again.
                    TamagotchiCanvas2.vars[36] = Egg.getArrange();
                }
                return true;
            }
            case 20: {
                if (TamagotchiCanvas2.menuVars[6] != 6) {
                    final short[] taskStates20 = TamagotchiCanvas2.taskStates;
                    final int n23 = 12;
                    ++taskStates20[n23];
                    continue;
                }
                TamagotchiCanvas2.actionDone[0] = true;
                TamagotchiCanvas2.taskStates[12] = 22;
                continue;
            }
            case 21: {
                TamagotchiCanvas2.taskStates[12] = 3;
                return true;
            }
            case 22: {
                if (TamagotchiCanvas2.actionDone[0]) {
                    TamagotchiCanvas2.taskStates[12] = 24;
                    continue;
                }
                // Scored like runPlayScene: weight loss, then the result screen.
                Egg.sub_weight(1);
                recordResult(TamagotchiCanvas2.vars[33], TamagotchiCanvas2.vars[36]);
                final short[] taskStates21 = TamagotchiCanvas2.taskStates;
                final int n24 = 12;
                ++taskStates21[n24];
                continue;
            }
            case 23: {
                if (!runResultScene()) {
                    final short[] taskStates22 = TamagotchiCanvas2.taskStates;
                    final int n25 = 12;
                    ++taskStates22[n25];
                    continue;
                }
                return true;
            }
            case 24: {
                return false;
            }
            default: {
                continue;
            }
            }
        }
    }

    /**
     * Scrolls the playfield 4 px per call and redraws a still frame. Direction 0 moves left until
     * the next step would reach -vars[1]; direction 1 moves back toward 0. Returns false once the
     * limit stops the move. Example: with vars[1] 20, calls from 0 give -4, -8, -12 and -16, and
     * the next call stops because -20 <= -20.
     */
    private static boolean slideView(final int direction) {
        if (direction == 0) {
            if (TamagotchiCanvas2.state[3] - 4 <= -TamagotchiCanvas2.vars[1]) {
                return false;
            }
            TamagotchiCanvas2.state[3] -= 4;
        }
        else {
            if (TamagotchiCanvas2.state[3] + 4 > 0) {
                return false;
            }
            TamagotchiCanvas2.state[3] += 4;
        }
        EggAnimator.drawStillFrame(0);
        return true;
    }

    /**
     * Starts runSlideIn at offset 66 and records the character index and arrange setting used to
     * draw it.
     */
    private static void resetSlideState() {
        TamagotchiCanvas2.vars[32] = 66;
        TamagotchiCanvas2.vars[31] = Egg.egg_type - 1;
        TamagotchiCanvas2.vars[30] = Egg.getArrange();
    }

    /**
     * Pans the view from offset -66 toward 0 by 3 px per paint, so the decoration sprites placed
     * at x 68 to 114 move right and out of the 66 px playfield while the character moves with
     * them. The offset runs 66, 63 and so on down to 0 over 22 drawn frames; the next call resets
     * the scroll and returns false.
     */
    private static boolean runSlideIn() {
        if (TamagotchiCanvas2.vars[32] == 0) {
            TamagotchiCanvas2.state[3] = 0;
            return false;
        }
        TamagotchiCanvas2.vars[32] -= 3;
        if (TamagotchiCanvas2.vars[32] <= 0) {
            TamagotchiCanvas2.vars[32] = 0;
        }
        TamagotchiCanvas2.state[3] = -TamagotchiCanvas2.vars[32];
        drawFrame(false, true, TamagotchiCanvas2.uiStrings[13], "");
        TamagotchiCanvas.clipToPlayfield = true;
        drawSprite(TamagotchiCanvas2.iconSheet, 68, 16, TamagotchiCanvas2.spriteRects[67]);
        drawSprite(TamagotchiCanvas2.iconSheet, 84, 2, TamagotchiCanvas2.spriteRects[68]);
        drawSprite(TamagotchiCanvas2.iconSheet, 98, 16, TamagotchiCanvas2.spriteRects[67]);
        drawSprite(TamagotchiCanvas2.iconSheet, 114, 2, TamagotchiCanvas2.spriteRects[68]);
        drawSpriteAtCharacterOffset(EggAnimator.sprite, EggAnimator.characterOffsets[TamagotchiCanvas2.vars[31]][TamagotchiCanvas2.vars[30]][33], EggAnimator.characterOffsets[TamagotchiCanvas2.vars[31]][TamagotchiCanvas2.vars[30]][34], EggAnimator.characterFrames[TamagotchiCanvas2.vars[31]][TamagotchiCanvas2.vars[30]][8]);
        TamagotchiCanvas.clipToPlayfield = false;
        drawStatusAndRefresh();
        return true;
    }

    /**
     * Draws a two-row menu: the arrow at row menuVars[4] (y 1 or 17) and the icons from vars[20]
     * and vars[21]. From hour 7 to 17 the first icon is drawn as given; at other hours a first
     * icon of 55 is replaced by row 92.
     */
    private static void drawMenuBar() {
        drawFrame(false, false, TamagotchiCanvas2.uiStrings[13], TamagotchiCanvas2.uiStrings[5]);
        drawSprite(TamagotchiCanvas2.iconSheet, 2, 1 + TamagotchiCanvas2.menuVars[4] * 16, TamagotchiCanvas2.spriteRects[5]);
        updateClock();
        if ((TamagotchiCanvas2.state[6] > 6 && TamagotchiCanvas2.state[6] < 18) || TamagotchiCanvas2.vars[20] != 55) {
            drawSprite(TamagotchiCanvas2.iconSheet, 16, 2, TamagotchiCanvas2.spriteRects[TamagotchiCanvas2.vars[20]]);
        }
        else {
            drawSprite(TamagotchiCanvas2.iconSheet, 16, 2, TamagotchiCanvas2.spriteRects[92]);
        }
        drawSprite(TamagotchiCanvas2.iconSheet, 16, 18, TamagotchiCanvas2.spriteRects[TamagotchiCanvas2.vars[21]]);
        drawStatusAndRefresh();
    }

    /**
     * Prepares runMenu: its step counter restarts, and the two icons and the starting row are kept
     * for drawMenuBar.
     */
    private static void setMenu(final int firstIcon, final int secondIcon, final int cursorRow) {
        TamagotchiCanvas2.taskStates[7] = 0;
        TamagotchiCanvas2.vars[20] = firstIcon;
        TamagotchiCanvas2.vars[21] = secondIcon;
        TamagotchiCanvas2.vars[22] = cursorRow;
    }

    /**
     * Two-row chooser for scenes 1 and 2. It returns false when done, with menuVars[4] holding the
     * chosen row 0 or 1, or -1 after a cancel key.
     */
    private static boolean runMenu() {
        int key = 0;
        while (true) {
            switch (TamagotchiCanvas2.taskStates[7]) {
            case 0: {
                TamagotchiCanvas2.menuVars[6] = 0;
                TamagotchiCanvas2.menuVars[4] = TamagotchiCanvas2.vars[22];
                drawMenuBar();
                ++TamagotchiCanvas2.taskStates[7];
                continue;
            }
            case 1: {
                TamagotchiCanvas.idleTimers[1] = 0;
                key = consumeKey();
                if (key == 49 || key == 1 || key == 6) {
                    // XOR with 1 flips between row 0 and row 1.
                    TamagotchiCanvas2.menuVars[4] ^= 0x1;
                    drawMenuBar();
                }
                if (key == 51 || key == -16 || key == -6) {
                    TamagotchiCanvas.playBeep();
                    TamagotchiCanvas2.menuVars[4] = -1;
                    TamagotchiCanvas2.taskStates[7] = 8;
                    continue;
                }
                ++TamagotchiCanvas2.taskStates[7];
                continue;
            }
            case 2: {
                // Confirm keys 8, -7 and 50 end the menu with the current row chosen.
                if (key != 8 && key != -7 && key != 50) {
                    TamagotchiCanvas.idleTimers[2] = 0;
                    ++TamagotchiCanvas2.taskStates[7];
                    continue;
                }
                TamagotchiCanvas.playBeep();
                TamagotchiCanvas2.taskStates[7] = 8;
                continue;
            }
            case 3: {
                if (key != -6) {
                    TamagotchiCanvas.idleTimers[2] = 1;
                    TamagotchiCanvas2.taskStates[7] = 7;
                    continue;
                }
                TamagotchiCanvas.playBeep();
                resetOptionsMenu();
                ++TamagotchiCanvas2.taskStates[7];
                continue;
            }
            case 4: {
                TamagotchiCanvas.idleTimers[2] = 1;
                if (!runOptionsMenu(1)) {
                    ++TamagotchiCanvas2.taskStates[7];
                    continue;
                }
                return true;
            }
            case 5: {
                if (TamagotchiCanvas2.menuVars[6] != 6) {
                    ++TamagotchiCanvas2.taskStates[7];
                    continue;
                }
                TamagotchiCanvas2.menuVars[4] = -1;
                TamagotchiCanvas2.taskStates[7] = 8;
                continue;
            }
            case 6: {
                drawMenuBar();
                ++TamagotchiCanvas2.taskStates[7];
                return true;
            }
            case 7: {
                TamagotchiCanvas2.taskStates[7] = 1;
                // Between keys the bar is redrawn only while state[5] asks for it.
                if (TamagotchiCanvas2.state[5] != 0) {
                    drawMenuBar();
                }
                return true;
            }
            case 8: {
                return false;
            }
            default: {
                continue;
            }
            }
        }
    }

    /**
     * Scene 14: scrolls the playfield 3 px per paint to offset -69, which brings the clock bar
     * drawn beyond x 75 into view. It waits for 8, -16 or 50 and then scrolls back to 0. While
     * scrolling, the egg frame kept by drawEggSprite is drawn when the lamp is on and drawDarkness
     * fills the playfield when it is off. Returns false once back at 0.
     */
    private static boolean runSleepScene() {
        while (true) {
            switch (TamagotchiCanvas2.taskStates[6]) {
            case 0: {
                TamagotchiCanvas2.state[3] -= 3;
                // From 0 the offsets run -3, -6 and so on to -69, which takes 23 frames.
                if (TamagotchiCanvas2.state[3] <= -69) {
                    TamagotchiCanvas2.state[3] = -69;
                }
                drawFrame(true, true, "", "");
                if (Egg.getLamp()) {
                    TamagotchiCanvas.clipToPlayfield = true;
                    drawEggSprite(EggAnimator.sprite, TamagotchiCanvas2.menuVars[9], TamagotchiCanvas2.menuVars[10], TamagotchiCanvas2.menuVars[11], TamagotchiCanvas2.menuVars[12], TamagotchiCanvas2.menuVars[13], TamagotchiCanvas2.menuVars[14]);
                    TamagotchiCanvas.clipToPlayfield = false;
                }
                else if (Egg.data[257] == 0) {
                    drawDarkness();
                }
                else {
                    drawDarkness();
                }
                drawClockBar();
                drawStatusAndRefresh();
                if (TamagotchiCanvas2.state[3] != -69) {
                    return true;
                }
                TamagotchiCanvas2.state[3] = -69;
                ++TamagotchiCanvas2.taskStates[6];
                continue;
            }
            case 1: {
                if (TamagotchiCanvas2.inputPending) {
                    TamagotchiCanvas2.vars[19] = consumeKey();
                    if (TamagotchiCanvas2.vars[19] == 8 || TamagotchiCanvas2.vars[19] == -16 || TamagotchiCanvas2.vars[19] == 50) {
                        TamagotchiCanvas.idleTimers[2] = 0;
                        ++TamagotchiCanvas2.taskStates[6];
                        continue;
                    }
                }
                drawFrame(true, true, "", "");
                drawClockBar();
                drawStatusAndRefresh();
                return true;
            }
            case 2: {
                TamagotchiCanvas2.state[3] += 3;
                if (TamagotchiCanvas2.state[3] >= 0) {
                    TamagotchiCanvas2.state[3] = 0;
                }
                drawFrame(true, true, "", "");
                if (Egg.getLamp()) {
                    TamagotchiCanvas.clipToPlayfield = true;
                    drawEggSprite(EggAnimator.sprite, TamagotchiCanvas2.menuVars[9], TamagotchiCanvas2.menuVars[10], TamagotchiCanvas2.menuVars[11], TamagotchiCanvas2.menuVars[12], TamagotchiCanvas2.menuVars[13], TamagotchiCanvas2.menuVars[14]);
                    TamagotchiCanvas.clipToPlayfield = false;
                }
                else if (Egg.data[257] == 0) {
                    drawDarkness();
                }
                else {
                    drawDarkness();
                }
                drawClockBar();
                drawStatusAndRefresh();
                if (TamagotchiCanvas2.state[3] != 0) {
                    return true;
                }
                // state[5] = 1 so the game view redraws its frame in full on return.
                TamagotchiCanvas2.state[5] = 1;
                return false;
            }
            default: {
                continue;
            }
            }
        }
    }

    /**
     * Prepares runConfirmDialog: kind selects question 0, 1 or 2, and the cursor starts on the
     * second option.
     */
    private static void startConfirm(final int kind) {
        TamagotchiCanvas2.taskStates[19] = 0;
        TamagotchiCanvas2.vars[76] = kind;
        TamagotchiCanvas2.menuVars[7] = 1;
    }

    /**
     * Two-option question; keys 49, 1 and 6 move between the rows. It returns false once decided,
     * leaving menuVars[7] 0 for the first option and 1 for the second. Key -7 always picks the
     * first option, 51, -6 and -16 the second, and 50 and 8 keep the row under the cursor.
     */
    private static boolean runConfirmDialog() {
        final int key = consumeKey();
        if (key == 49 || key == 1 || key == 6) {
            TamagotchiCanvas2.menuVars[7] ^= 0x1;
        }
        drawBackground();
        showMessage("", "");
        switch (TamagotchiCanvas2.vars[76]) {
        case 0: {
            TamagotchiCanvas.drawTextCentered(TamagotchiCanvas2.uiStrings[20], 64, 25);
            TamagotchiCanvas.drawTextCentered(TamagotchiCanvas2.uiStrings[21], 64, 41);
            break;
        }
        case 1: {
            TamagotchiCanvas.drawTextCentered(TamagotchiCanvas2.uiStrings[35], 64, 25);
            TamagotchiCanvas.drawTextCentered(TamagotchiCanvas2.uiStrings[36], 64, 41);
            break;
        }
        case 2: {
            TamagotchiCanvas.drawTextCentered(TamagotchiCanvas2.uiStrings[52], 64, 25);
            TamagotchiCanvas.drawTextCentered(TamagotchiCanvas2.uiStrings[53], 64, 41);
            break;
        }
        }
        // Answers at y 80 and 96; the pointer moves down 16 px per row.
        TamagotchiCanvas.drawText(TamagotchiCanvas2.uiStrings[22], 57, 80);
        TamagotchiCanvas.drawText(TamagotchiCanvas2.uiStrings[23], 57, 96);
        TamagotchiCanvas.drawSpriteFrame(TamagotchiCanvas2.iconSheet, 40, 80 + TamagotchiCanvas2.menuVars[7] * 16 + 5, TamagotchiCanvas2.spriteRects[88]);
        if (key == 51 || key == -6 || key == -16) {
            TamagotchiCanvas2.menuVars[7] = 1;
            return false;
        }
        if (key == -7) {
            TamagotchiCanvas2.menuVars[7] = 0;
            return false;
        }
        if (key == 50 || key == 8) {
            TamagotchiCanvas.idleTimers[2] = 0;
            return false;
        }
        return true;
    }

    /**
     * Two pages of five lines: page 0 shows uiStrings 37 to 41 and page 1 uiStrings 42 to 46. Key
     * 5 turns to page 1 and key 2 back. Keys -6, -16 and 51 leave before drawing and reset
     * pageIndex.
     */
    private static boolean runAboutPage() {
        final int key = consumeKey();
        if (key == -6 || key == -16 || key == 51) {
            TamagotchiCanvas2.pageIndex = 0;
            return false;
        }
        drawBackground();
        if (key == 5) {
            TamagotchiCanvas2.pageIndex = 1;
        }
        else if (key == 2) {
            TamagotchiCanvas2.pageIndex = 0;
        }
        int n;
        int n2;
        if (TamagotchiCanvas2.pageIndex == 0) {
            n = 0;
            n2 = 5;
        }
        else {
            n = 5;
            n2 = 10;
        }
        for (int i = n; i < n2; ++i) {
            TamagotchiCanvas.drawTextCentered(TamagotchiCanvas2.uiStrings[37 + i], 64, 12 + (i - n) * 12);
        }
        drawPageNav(TamagotchiCanvas2.pageIndex + 1, 2);
        showMessage(TamagotchiCanvas2.uiStrings[32], "");
        return true;
    }

    /**
     * Twenty pages held in vars[75]. Keys 2, 49 and 1 go back and 5, 51 and 6 forward, clamped to
     * 0..19. Soft keys -6 and -7 also turn pages, but -6 on page 0 and -7 on page 19 become -16,
     * which leaves after the page is drawn.
     */
    private static boolean runInstructionsPage() {
        int n = consumeKey();
        if (n == -6) {
            if (TamagotchiCanvas2.vars[75] == 0) {
                n = -16;
            }
            else {
                n = 2;
            }
        }
        if (n == -7) {
            if (TamagotchiCanvas2.vars[75] == 19) {
                n = -16;
            }
            else {
                n = 5;
            }
        }
        if (n == 2 || n == 49 || n == 1) {
            --TamagotchiCanvas2.vars[75];
            if (TamagotchiCanvas2.vars[75] < 0) {
                TamagotchiCanvas2.vars[75] = 0;
            }
        }
        if (n == 5 || n == 51 || n == 6) {
            ++TamagotchiCanvas2.vars[75];
            if (TamagotchiCanvas2.vars[75] > 19) {
                TamagotchiCanvas2.vars[75] = 19;
            }
        }
        drawBackground();
        if (TamagotchiCanvas2.vars[75] <= 11) {
            TamagotchiCanvas.drawTextWithColor(TamagotchiCanvas2.uiStrings[56], 64, 3, 16711680, Graphics.TOP | Graphics.HCENTER);
        }
        else {
            TamagotchiCanvas.drawTextWithColor(TamagotchiCanvas2.uiStrings[55], 64, 3, 16711680, Graphics.TOP | Graphics.HCENTER);
        }
        // The text is centered vertically in an 85 px band from y 13, at 10 px per line. Example:
        // 4 lines start at 13 + (85 - 40) / 2 - 2 = 33.
        int n5 = 13 + ((85 - TamagotchiCanvas2.pageTextRanges[TamagotchiCanvas2.vars[75]][0] * 10) / 2 - 2);
        // pages 2 to 11 explain one command icon each
        if (TamagotchiCanvas2.vars[75] >= 2 && TamagotchiCanvas2.vars[75] <= 11) {
            n5 -= 7;
            // The icon goes 7 px above the text start and the text moves 15 px down, so the block
            // grows by 8 px.
            TamagotchiCanvas.drawSpriteCenteredX(TamagotchiCanvas2.iconSheet, 64, n5, TamagotchiCanvas2.spriteRects[24 + (TamagotchiCanvas2.vars[75] - 2)]);
            n5 += 15;
        }
        // pageTextRanges[page] is {count, start}; page 9, {6, 30}, draws helpTexts 30 to 35.
        for (int i = 0; i < TamagotchiCanvas2.pageTextRanges[TamagotchiCanvas2.vars[75]][0]; ++i) {
            TamagotchiCanvas.drawTextCentered(TamagotchiCanvas2.helpTexts[TamagotchiCanvas2.pageTextRanges[TamagotchiCanvas2.vars[75]][1] + i], 64, n5);
            n5 += 10;
        }
        drawPageNav(TamagotchiCanvas2.vars[75] + 1, 20);
        showPageLabels(TamagotchiCanvas2.vars[75], 19);
        if (n == -16) {
            return false;
        }
        return true;
    }

    /**
     * Builds the resource name with the stage in two digits: stage 7 gives "pegg07" and stage 11
     * "pegg11".
     */
    public static String eggImageName(final int stage) {
        final StringBuffer sb = new StringBuffer();
        sb.append("pegg");
        if (stage < 10) {
            sb.append(0);
        }
        sb.append(stage);
        return sb.toString();
    }

    /**
     * Builds a picture of the size in characterFrames[stage - 1][arrange][11] as {x, y, w, h} and draws the
     * full egg image shifted by -x, -y into it. The result is a crop. When the image cannot be
     * loaded, the blank picture of that size stays in the slot.
     */
    private static void loadStageImage(final int stage) {
        final int arrange = Egg.getArrange();
        TamagotchiCanvas2.stageImages[stage] = Image.createImage(EggAnimator.characterFrames[stage - 1][arrange][11][2], EggAnimator.characterFrames[stage - 1][arrange][11][3]);
        final Graphics graphics = TamagotchiCanvas2.stageImages[stage].getGraphics();
        final Image picture;
        if ((picture = TamagotchiCanvas.loadPngImage(eggImageName(stage))) == null) {
            return;
        }
        TamagotchiCanvas.drawImageAt(graphics, picture, -EggAnimator.characterFrames[stage - 1][arrange][11][0], -EggAnimator.characterFrames[stage - 1][arrange][11][1], Graphics.TOP | Graphics.LEFT);
        System.gc();
    }

    /**
     * Frees cached pictures 1 to 11 and collects, before screens that load many other images.
     */
    private static void clearStageImages() {
        for (int i = 1; i <= 11; ++i) {
            TamagotchiCanvas2.stageImages[i] = null;
        }
        System.gc();
    }

    /**
     * Loads the picture on first use and centers it in a 42 x 40 box at (x, y). Example: a 30 x 24
     * picture is drawn at x + 6, y + 8.
     */
    private static void drawStageImage(final int stage, final int x, final int y) {
        if (TamagotchiCanvas2.stageImages[stage] == null) {
            loadStageImage(stage);
        }
        if (TamagotchiCanvas2.stageImages[stage] == null) {
            return;
        }
        TamagotchiCanvas.drawImage(TamagotchiCanvas2.stageImages[stage], x + (42 - TamagotchiCanvas2.stageImages[stage].getWidth()) / 2, y + (40 - TamagotchiCanvas2.stageImages[stage].getHeight()) / 2);
    }

    /**
     * Draws nothing while idleTimers[0] is above 0, and then lastLeftLabel and lastRightLabel keep the
     * older labels.
     */
    private static void showMessage(final String left, final String right) {
        if (TamagotchiCanvas.idleTimers[0] <= 0) {
            TamagotchiCanvas.drawBottomLabels(TamagotchiCanvas.graphics, left, right);
            TamagotchiCanvas2.lastLeftLabel = left;
            TamagotchiCanvas2.lastRightLabel = right;
        }
    }

    /**
     * Draws the playfield frame and the bottom labels, and optionally the selected icon (withIcon)
     * and the row of counted sprites (withDroppings). The header and the labels are redrawn only while
     * state[5] asks for it.
     */
    public static void drawFrame(final boolean withDroppings, final boolean withIcon, final String leftLabel, final String rightLabel) {
        TamagotchiCanvas2.drawFlags[0] = withDroppings;
        TamagotchiCanvas2.drawFlags[1] = withIcon;
        // While state[5] is not 0 the header background is repainted and the labels are drawn as
        // well.
        if (TamagotchiCanvas2.state[5] != 0) {
            drawHeader(true);
            showMessage(leftLabel, rightLabel);
        }
        else {
            drawHeader(false);
        }
        // Restores the strips of sprites[1] left and right of the bottom center, then draws the
        // labels again on top of them. For a 128 px wide screen the strips cover x 0 to 54 and 84
        // to 138.
        TamagotchiCanvas.clipRect(TamagotchiCanvas.graphics, 0, instance2.getHeight() - 18, (instance2.getWidth() >> 1) - 10, 18);
        TamagotchiCanvas.drawImageAt(TamagotchiCanvas.graphics, TamagotchiCanvas.sprites[1], 0, 0, 0);
        TamagotchiCanvas.clipRect(TamagotchiCanvas.graphics, (instance2.getWidth() >> 1) + 20, instance2.getHeight() - 18, (instance2.getWidth() >> 1) - 10, 18);
        TamagotchiCanvas.drawImageAt(TamagotchiCanvas.graphics, TamagotchiCanvas.sprites[1], 0, 0, 0);
        showMessage(leftLabel, rightLabel);
        if (withIcon) {
            drawMenuIcon();
        }
        if (withDroppings) {
            // alternates two animation frames every six calls
            int index;
            if (TamagotchiCanvas2.menuVars[2] < 6) {
                index = 19;
                ++TamagotchiCanvas2.menuVars[2];
            }
            else if (TamagotchiCanvas2.menuVars[2] < 12) {
                index = 20;
                ++TamagotchiCanvas2.menuVars[2];
            }
            else {
                index = 19;
                TamagotchiCanvas2.menuVars[2] = 0;
            }
            // Droppings fill columns of two from x 47 leftward: number i goes to x 47 - (i / 2) *
            // 16 and y 16 or 0. Example: i 3 goes to x 31, y 0.
            for (int i = 0; i < Egg.data[235]; ++i) {
                drawSprite(TamagotchiCanvas2.iconSheet, 47 - i / 2 * 16, 16 - i % 2 * 16, TamagotchiCanvas2.spriteRects[index]);
            }
        }
        // Row 21 appears beside the droppings only under these Egg values and never in scene 6.
        // Its x is 49 with fewer than two droppings, otherwise 33 - (n / 4 + n % 2) * 16; n 3
        // gives 17.
        if (withDroppings && Egg.data[251] == 1 && Egg.data[257] != 1 && (Egg.anim_status == 11 || Egg.anim_status == 2 || Egg.anim_status == 10 || Egg.anim_status == 8) && TamagotchiCanvas2.scene != 6) {
            int x = 49;
            if (Egg.data[235] / 2 > 0) {
                x = 33 - (Egg.data[235] / 4 + Egg.data[235] % 2) * 16;
            }
            drawSprite(TamagotchiCanvas2.iconSheet, x, 1, TamagotchiCanvas2.spriteRects[21]);
        }
    }

    /**
     * Ends a frame. Icon 33 shows in the bottom row while Egg.data[272] is not 0. While state[5]
     * is above 0 the key buttons are redrawn and state[5] counts down, so state[5] = 2 means two
     * full frames.
     */
    public static void drawStatusAndRefresh() {
        if (Egg.data[272] != 0) {
            drawIconAt(33, 51, 47);
        }
        if (TamagotchiCanvas2.state[5] != 0) {
            drawKeyButtons();
            --TamagotchiCanvas2.state[5];
        }
    }

    /**
     * The background sprites[1] is placed at y (128 - height) >> 1, which is -16 on a 160 px tall
     * screen. sprites[2] then goes at (31, 14), the origin that drawIconAt also uses.
     */
    private static void drawHeader(final boolean withBackground) {
        if (withBackground) {
            TamagotchiCanvas.drawImage(TamagotchiCanvas.sprites[1], -1, 128 - instance2.getHeight() >> 1);
        }
        TamagotchiCanvas.drawImage(TamagotchiCanvas.sprites[2], 31, 14);
    }

    /**
     * Draws the three key buttons from sprites[3]: row 90 normally and row 91 for the button whose
     * key is in state[1]. The middle button sits 7 px lower.
     */
    private static void drawKeyButtons() {
        final int[] array = {90, 90, 90};
        if (TamagotchiCanvas2.state[1] == 49) {
            ++array[0];
        }
        if (TamagotchiCanvas2.state[1] == 50) {
            ++array[1];
        }
        if (TamagotchiCanvas2.state[1] == 51) {
            ++array[2];
        }
        TamagotchiCanvas.baseY = -1;
        TamagotchiCanvas.drawSpriteOffset(TamagotchiCanvas.sprites[3], 36, 90, TamagotchiCanvas2.spriteRects[array[0]]);
        TamagotchiCanvas.drawSpriteOffset(TamagotchiCanvas.sprites[3], 59, 97, TamagotchiCanvas2.spriteRects[array[1]]);
        TamagotchiCanvas.drawSpriteOffset(TamagotchiCanvas.sprites[3], 84, 90, TamagotchiCanvas2.spriteRects[array[2]]);
    }

    /**
     * Draws an iconSheet rectangle at header coordinates, offset by (31, 14) and unaffected by the
     * playfield scroll.
     */
    private static void drawIconAt(final int spriteIndex, final int x, final int y) {
        TamagotchiCanvas.drawSpriteFrame(TamagotchiCanvas2.iconSheet, 31 + x, 14 + y, TamagotchiCanvas2.spriteRects[spriteIndex]);
    }

    /**
     * Draws the selected command icon: icons 0 to 4 along the top of the header, 5 to 8 along the
     * bottom at y 47. Nothing is drawn for -1.
     */
    private static void drawMenuIcon() {
        switch (TamagotchiCanvas2.state[4]) {
        case 0: {
            drawIconAt(24, 1, 1);
            break;
        }
        case 1: {
            drawIconAt(25, 12, 0);
            break;
        }
        case 2: {
            drawIconAt(26, 27, 1);
            break;
        }
        case 3: {
            drawIconAt(27, 40, 2);
            break;
        }
        case 4: {
            drawIconAt(28, 51, 1);
            break;
        }
        case 5: {
            drawIconAt(29, 1, 47);
            break;
        }
        case 6: {
            drawIconAt(30, 12, 47);
            break;
        }
        case 7: {
            drawIconAt(31, 24, 47);
            break;
        }
        case 8: {
            drawIconAt(32, 37, 47);
            break;
        }
        }
    }

    /**
     * Draws part of image into the 66 px wide playfield whose top-left is at (31, 28). The scroll
     * state[3] is added to x; a part left of 0 is cut by moving the source start right, and a part
     * past 66 by shortening the width. Example: x -5, width 16, source 80 become x 0, width 11,
     * source 85; x 60 with width 12 keeps 6 px. The height is never trimmed.
     */
    private static void drawClipped(final Image image, int x, final int y, int w, final int h, int l, final int t) {
        if ((x += TamagotchiCanvas2.state[3]) < 0) {
            w += x;
            if (w < 0) {
                w = 0;
            }
            l += -x;
            x = 0;
        }
        if (x + w > 66) {
            w = 66 - x;
            if (w < 0) {
                w = 0;
            }
        }
        TamagotchiCanvas.drawImage(image, x + 31, y + 28, w, h, l, t);
    }

    /**
     * Same trimming as drawClipped, for the mirrored copy drawn by drawImageMirrored. That call
     * gets the right edge x + 31 + w and a source offset measured from the right side of the
     * image.
     */
    private static void drawClippedRight(final Image image, int x, final int y, int w, final int h, int l, final int t) {
        if ((x += TamagotchiCanvas2.state[3]) < 0) {
            w += x;
            if (w < 0) {
                w = 0;
            }
            l += -x;
            x = 0;
        }
        if (x + w > 66) {
            w = 66 - x;
            if (w < 0) {
                w = 0;
            }
        }
        TamagotchiCanvas.drawImageMirrored(image, x + 31 + w, y + 28, w, h, image.getWidth() - w - l, t);
    }

    /**
     * frame is a spriteRects row {left, top, width, height}; x and y are playfield coordinates.
     */
    public static void drawSprite(final Image image, final int x, final int y, final int[] frame) {
        drawClipped(image, x, y, frame[2], frame[3], frame[0], frame[1]);
    }

    /**
     * Same as drawSprite, but drawn mirrored through drawClippedRight.
     */
    private static void drawSpriteRight(final Image image, final int x, final int y, final int[] frame) {
        drawClippedRight(image, x, y, frame[2], frame[3], frame[0], frame[1]);
    }

    /**
     * Draws the frame 44 px right of x with drawClipped's trimming, then fills three areas with
     * color 0 inside a 64 x 32 clip: 44 px left of the sprite, the strip right of it (its width
     * works out to 20 minus the visible width) and the part below it. Inside that box only the
     * sprite's own rectangle is left uncovered.
     */
    public static void drawSpriteWithMask(final Image image, final int n, final int n2, final int[] array) {
        final int n3 = n + 44;
        final int n4 = n2 + 0;
        final int n5 = array[2];
        final int n6 = array[3];
        int n7 = array[0];
        final int n8 = array[1];
        int n9;
        int n10;
        if ((n9 = n3 + TamagotchiCanvas2.state[3]) < 0) {
            n10 = n5 + n9;
            if (n10 < 0) {
                n10 = 0;
            }
            n7 += -n9;
            n9 = 0;
        }
        else {
            n10 = n5;
        }
        if (n9 + n10 > 66) {
            n10 = 66 - n9;
            if (n10 < 0) {
                n10 = 0;
            }
        }
        final int n11 = n9 + 31;
        final int n12 = n4 + 28;
        TamagotchiCanvas.drawImage(image, n11, n12 - 0, n10, n6, n7, n8);
        TamagotchiCanvas.graphics.setColor(0);
        TamagotchiCanvas.clipRect(TamagotchiCanvas.graphics, n11 + TamagotchiCanvas.playfieldX - 44, n12 - 0 + TamagotchiCanvas.playfieldY, 64, 32);
        TamagotchiCanvas.fillRectangle(TamagotchiCanvas.graphics, n11 + TamagotchiCanvas.playfieldX - 44, n12 - 0 + TamagotchiCanvas.playfieldY, 44, 32);
        TamagotchiCanvas.fillRectangle(TamagotchiCanvas.graphics, n11 + TamagotchiCanvas.playfieldX + n10, n12 - 0 + TamagotchiCanvas.playfieldY, 64 - n11 + (n11 - 44) - n10, 32);
        TamagotchiCanvas.fillRectangle(TamagotchiCanvas.graphics, n11 + TamagotchiCanvas.playfieldX, n12 - 0 + TamagotchiCanvas.playfieldY + n6, n10, 32 - n6);
    }

    /**
     * When droppings are shown (drawFlags[0]) the egg moves 16 px left per pair; 3 droppings make
     * one pair and a 16 px shift. Coordinates are in characterOffsets space.
     */
    private static void drawEggSprite(final Image image, final int x, final int y, final int width, final int height, final int srcX, final int srcY) {
        // remember the last egg frame so it can be redrawn later
        TamagotchiCanvas2.menuVars[9] = x;
        TamagotchiCanvas2.menuVars[10] = y;
        TamagotchiCanvas2.menuVars[11] = width;
        TamagotchiCanvas2.menuVars[12] = height;
        TamagotchiCanvas2.menuVars[13] = srcX;
        TamagotchiCanvas2.menuVars[14] = srcY;
        final int droppings = Egg.data[235];
        int drawX = x;
        if (TamagotchiCanvas2.drawFlags[0] && droppings / 2 > 0) {
            drawX = x - droppings / 2 * 16;
        }
        drawEggSpriteAtInner(image, drawX, y, width, height, srcX, srcY);
    }

    public static void drawEggSpriteRect(final Image image, final int x, final int y, final int[] frame) {
        drawEggSprite(image, x, y, frame[2], frame[3], frame[0], frame[1]);
    }

    /**
     * Same 30 and 56 conversion as drawSpriteAtCharacterOffset, with width and source given one by
     * one.
     */
    private static void drawEggSpriteAtInner(final Image image, final int x, final int y, final int width, final int height, final int srcX, final int srcY) {
        drawClipped(image, x - 30, y - 56, width, height, srcX, srcY);
    }

    /**
     * Turns characterOffsets coordinates into playfield coordinates by subtracting 30 and 56.
     */
    public static void drawSpriteAtCharacterOffset(final Image image, final int x, final int y, final int[] frame) {
        drawSprite(image, x - 30, y - 56, frame);
    }

    /**
     * Like drawSpriteAtCharacterOffset, but moves 32 px left for each pair in Egg.data[235].
     */
    public static void drawSpriteShiftedByDroppings(final Image image, final int x, final int y, final int[] frame) {
        int drawX;
        if (Egg.data[235] / 2 > 0) {
            drawX = x - Egg.data[235] / 2 * 32;
        }
        else {
            drawX = x;
        }
        drawSprite(image, drawX - 30, y - 56, frame);
    }

    /**
     * Fills the part of the playfield left visible by the scroll with color 0. Example: state[3]
     * -20 gives x 31 and width 46.
     */
    public static void drawDarkness() {
        int n = TamagotchiCanvas2.state[3];
        int n2 = 66;
        if (n < 0) {
            n2 += n;
            n = 0;
        }
        if (n + n2 > 66) {
            n2 = 66 - n;
        }
        TamagotchiCanvas.fillRectOffset(n + 31, 28, n2, 32, 0);
    }

    /**
     * Draws the clock beyond x 75, outside the playfield until runSleepScene scrolls it into view:
     * a sprite for before or after noon, the hour on a 12 h face, minutes, seconds and five dots.
     */
    private static void drawClockBar() {
        TamagotchiCanvas.clipToPlayfield = true;
        updateClock();
        if (TamagotchiCanvas2.state[6] < 12) {
            drawSprite(TamagotchiCanvas2.iconSheet, 75, 16, TamagotchiCanvas2.spriteRects[0]);
        }
        else {
            // Hour 15 becomes 3 with sprite 1; hour 0 stays 0 with sprite 0.
            TamagotchiCanvas2.state[6] -= 12;
            drawSprite(TamagotchiCanvas2.iconSheet, 75, 16, TamagotchiCanvas2.spriteRects[1]);
        }
        drawNumber(83, 1, TamagotchiCanvas2.state[6], 2, 35, false, true);
        drawSprite(TamagotchiCanvas2.iconSheet, 93, 2, TamagotchiCanvas2.spriteRects[34]);
        drawNumber(107, 1, TamagotchiCanvas2.state[7], 2, 35, true, true);
        drawNumber(126, 5, TamagotchiCanvas2.state[8], 2, 45, true, true);
        // Dot i is lit when the second modulo 5 equals (i + 1) % 5: second 37 lights dot 1 and
        // second 40 lights dot 4.
        TamagotchiCanvas2.state[8] %= 5;
        for (int i = 0; i < 5; ++i) {
            int index = 2;
            if (TamagotchiCanvas2.state[8] == (i + 1) % 5) {
                index = 3;
            }
            drawSprite(TamagotchiCanvas2.iconSheet, 101 + i * 6, 20, TamagotchiCanvas2.spriteRects[index]);
        }
        TamagotchiCanvas.clipToPlayfield = false;
    }

    // Draws digits right to left starting at x = rightX.
    public static void drawNumber(int rightX, final int y, int value, final int digits, final int firstDigitSprite, final boolean padZeros, final boolean inPlayfield) {
        // Each digit is centered in the width of digit 0 (row firstDigitSprite), and the next one
        // goes that width plus 1 px further left. Without padZeros drawing stops after the highest
        // nonzero digit, though a value of 0 still shows one 0. Example: 7 with two digits gives
        // 07 padded and 7 unpadded; 105 with two digits shows only 05. inPlayfield selects
        // playfield coordinates with scroll over plain screen coordinates.
        for (int i = 0; i < digits; ++i) {
            final int digitIndex = firstDigitSprite + value % 10;
            final int x = rightX + (TamagotchiCanvas2.spriteRects[firstDigitSprite][2] - TamagotchiCanvas2.spriteRects[digitIndex][2]) / 2;
            if (inPlayfield) {
                drawSprite(TamagotchiCanvas2.iconSheet, x, y, TamagotchiCanvas2.spriteRects[digitIndex]);
            }
            else {
                TamagotchiCanvas.drawSpriteFrame(TamagotchiCanvas2.iconSheet, x, y, TamagotchiCanvas2.spriteRects[digitIndex]);
            }
            value /= 10;
            rightX -= TamagotchiCanvas2.spriteRects[firstDigitSprite][2] + 1;
            if (!padZeros && value == 0) {
                return;
            }
        }
    }

    /**
     * Four slots 16 px apart at y 16: the first level slots use row 68 and the rest row 67. Level
     * 2 gives two of each; 4 or more fills all four.
     */
    private static void drawStatsBar(final TamagotchiCanvas2 tamagotchiCanvas2, int level) {
        int n = 2;
        for (int i = 0; i < 4; ++i) {
            int n2 = 67;
            if (level > 0) {
                n2 = 68;
            }
            drawSprite(TamagotchiCanvas2.iconSheet, n, 16, TamagotchiCanvas2.spriteRects[n2]);
            --level;
            n += 16;
        }
    }

    /**
     * Info scene 11: row 61, a mirrored pair of row 69, and Egg.data[239] * 2 small sprites 8 px
     * apart at y 23.
     */
    private static void drawHearts(final TamagotchiCanvas2 tamagotchiCanvas2) {
        drawFrame(false, true, TamagotchiCanvas2.uiStrings[32], "");
        drawSprite(TamagotchiCanvas2.iconSheet, 2, 1, TamagotchiCanvas2.spriteRects[61]);
        drawSprite(TamagotchiCanvas2.iconSheet, 2, 17, TamagotchiCanvas2.spriteRects[69]);
        drawSpriteRight(TamagotchiCanvas2.iconSheet, 2, 17, TamagotchiCanvas2.spriteRects[69]);
        for (int i = 0; i < Egg.data[239] * 2; ++i) {
            drawSprite(TamagotchiCanvas2.iconSheet, 2 + i * 8, 23, TamagotchiCanvas2.spriteRects[70]);
        }
        drawStatusAndRefresh();
    }

    private static void drawBackground() {
        // Fills 2 px wider than the screen and starts at -playfieldY, so the whole visible area is
        // covered.
        TamagotchiCanvas.fillRectOffset(0, 0 - TamagotchiCanvas.playfieldY, instance2.getWidth() + 2, instance2.getHeight(), TamagotchiCanvas2.colorTable[0][TamagotchiCanvas2.state[2]][3]);
    }

    /**
     * Shows "page / pageCount" with the back arrow hidden on page 1 and the forward arrow hidden on the last
     * page.
     */
    private static void drawPageNav(final int page, final int pageCount) {
        if (page != 1) {
            TamagotchiCanvas.drawSpriteFrame(TamagotchiCanvas2.iconSheet, 19, 96, TamagotchiCanvas2.spriteRects[4]);
        }
        if (page != pageCount) {
            TamagotchiCanvas.drawSpriteFrame(TamagotchiCanvas2.iconSheet, 97, 96, TamagotchiCanvas2.spriteRects[5]);
        }
        // The page number ends at x 51 and the page count at x 77, around separator row 89
        // centered at x 64.
        drawNumber(51, 98, page, 2, 45, false, false);
        drawNumber(77, 98, pageCount, 2, 45, false, false);
        TamagotchiCanvas.drawSpriteCenteredX(TamagotchiCanvas2.iconSheet, 64, 98, TamagotchiCanvas2.spriteRects[89]);
    }

    /**
     * Draws a 44 x 42 frame in color 0. Unlocked entries get a 42 x 40 panel in 16777215 with the
     * stage picture; locked ones show "?".
     */
    private static void drawListItem(final int x, final int y, final int stage, final int unlocked) {
        TamagotchiCanvas.fillRectOffset(x - 2, y - 1, 44, 42, 0);
        if (unlocked != 0) {
            TamagotchiCanvas.fillRectOffset(x - 1, y, 42, 40, 16777215);
            drawStageImage(stage, x, y);
        }
        else {
            TamagotchiCanvas.drawTextWithColor("?", x + 21, y + 4, 16777215, Graphics.TOP | Graphics.HCENTER);
        }
    }

    /**
     * Copies a 60 x 19 patch of sprites[1] back under the key buttons and redraws them;
     * runMainLoop step 52 uses it.
     */
    private static void drawBottomPanel() {
        TamagotchiCanvas.drawImage(TamagotchiCanvas.sprites[1], 36, 117 + (128 - instance2.getHeight() >> 1) - (128 - instance2.getHeight() >> 1) / 2 + 0, 60, 19, 36, 117 - (128 - instance2.getHeight() >> 1) / 2);
        drawKeyButtons();
    }

    /**
     * Bottom labels of the paged viewers: uiStrings[32] left and [49] right on the first page,
     * [50] and [32] on the last, [50] and [49] in between. This matches the soft keys, where -6
     * leaves on the first page and -7 on the last.
     */
    private static void showPageLabels(final int page, final int lastPage) {
        if (page == 0) {
            showMessage(TamagotchiCanvas2.uiStrings[32], TamagotchiCanvas2.uiStrings[49]);
            return;
        }
        if (page == lastPage) {
            showMessage(TamagotchiCanvas2.uiStrings[50], TamagotchiCanvas2.uiStrings[32]);
            return;
        }
        showMessage(TamagotchiCanvas2.uiStrings[50], TamagotchiCanvas2.uiStrings[49]);
    }

    /**
     * Same as showPageLabels with uiStrings[24] on the leaving side; runEvolutionPage uses it when
     * opened from scene 16.
     */
    private static void showSelectMessage(final int page, final int lastPage) {
        if (page == 0) {
            showMessage(TamagotchiCanvas2.uiStrings[24], TamagotchiCanvas2.uiStrings[49]);
            return;
        }
        if (page == lastPage) {
            showMessage(TamagotchiCanvas2.uiStrings[50], TamagotchiCanvas2.uiStrings[24]);
            return;
        }
        showMessage(TamagotchiCanvas2.uiStrings[50], TamagotchiCanvas2.uiStrings[49]);
    }

    /**
     * Draws text from the glyph strip sprites[4]: each letter is a 7 x 9 cell at source x 7 * (c -
     * 'A'), so 'C' is at 14, and letters advance 8 px.
     */
    private static void drawLetters(final String text, int x, final int y) {
        for (int length = text.length(), i = 0; i < length; ++i) {
            TamagotchiCanvas.drawImage(TamagotchiCanvas.sprites[4], x, y, 7, 9, 7 * (text.charAt(i) - 'A'), 0);
            x += 8;
        }
    }

    /**
     * Restarts runMainLoop at step 0 and collects garbage before the game view starts.
     */
    private static void resetMainState() {
        TamagotchiCanvas2.taskStates[3] = 0;
        System.gc();
    }

    /**
     * Main game machine, stepped by taskStates[3]. Step 1 runs every paint: it updates game time,
     * saves once a minute and reads a key. Step 7 applies the key to the current scene, and step 8
     * onward dispatches on scene, one block of steps per scene, each running a sub machine or
     * drawing a page. Each block ends at step 64, which returns and resumes at step 1 on the next
     * paint; step 65 returns false to leave the game.
     */
    private static boolean runMainLoop() {
        while (true) {
            // A pending attention request plays track 0 once and is cleared; continue repeats the
            // check, which now falls through to the step switch.
            if (TamagotchiCanvas.attentionPending == 1) {
                ++TamagotchiCanvas2.attentionTicks;
                if (TamagotchiCanvas2.attentionTicks >= 1) {
                    TamagotchiCanvas.playTrack(0);
                    TamagotchiCanvas.attentionPending = 0;
                    TamagotchiCanvas2.attentionTicks = 0;
                    continue;
                }
            }
            switch (TamagotchiCanvas2.taskStates[3]) {
            case 0: {
                // Step 0 starts in scene 0 with two frames of full redraw. In low memory mode the
                // icon sheet is dropped for the game view and reloaded only by the pause menu at
                // step 57.
                TamagotchiCanvas2.scene = 0;
                TamagotchiCanvas2.vars[3] = Egg.getArrange();
                TamagotchiCanvas2.state[5] = 2;
                final short[] taskStates = TamagotchiCanvas2.taskStates;
                final int n = 3;
                ++taskStates[n];
                if (TamagotchiCanvas.lowMemoryMode == 1) {
                    TamagotchiCanvas2.iconSheet = null;
                    System.gc();
                    continue;
                }
                continue;
            }
            case 1: {
                // vars[78] first holds real seconds, then from below the game time Egg.data[259].
                // Example: vars[79] 119 and vars[78] 120 fall into minutes 1 and 2, so a save
                // runs.
                TamagotchiCanvas2.vars[78] = TamagotchiCanvas.currentTimeSeconds();
                TamagotchiCanvas.idleTimers[1] = 2;
                // save once per minute
                if (TamagotchiCanvas2.vars[79] / 60 != TamagotchiCanvas2.vars[78] / 60) {
                    saveGame();
                    TamagotchiCanvas2.vars[79] = TamagotchiCanvas2.vars[78];
                }
                // Game time advances 8 units per real second. When Egg.data[257] is 1 it grows in
                // place and Egg.data[269] moves along; otherwise it is computed from the base
                // Egg.data[278]. Example: base 1000 and 10 s since Egg.data[269] give 1080.
                if (Egg.data[257] == 1) {
                    final int[] data = Egg.data;
                    final int n2 = 259;
                    data[n2] += (TamagotchiCanvas2.vars[78] - Egg.data[269]) * 8;
                    Egg.data[269] = TamagotchiCanvas2.vars[78];
                }
                else {
                    Egg.data[259] = Egg.data[278] + (TamagotchiCanvas2.vars[78] - Egg.data[269]) * 8;
                }
                TamagotchiCanvas2.vars[78] = Egg.data[259];
                // With no key the frame goes straight to scene handling at step 8.
                if (!TamagotchiCanvas2.inputPending) {
                    TamagotchiCanvas2.taskStates[3] = 8;
                    continue;
                }
                TamagotchiCanvas2.vars[4] = consumeKey();
                // Only when Egg.egg_type is 12 are keys handled here instead of at step 7: -6 and
                // -16 open the pause scene, and 2 or 5 scroll the view.
                if (Egg.egg_type != 12) {
                    TamagotchiCanvas2.taskStates[3] = 7;
                    continue;
                }
                if (TamagotchiCanvas2.vars[4] == -6 || TamagotchiCanvas2.vars[4] == -16) {
                    if (TamagotchiCanvas2.vars[4] == -6) {
                        TamagotchiCanvas.idleTimers[2] = 1;
                    }
                    TamagotchiCanvas2.vars[77] = TamagotchiCanvas2.scene;
                    TamagotchiCanvas2.scene = 15;
                    TamagotchiCanvas2.state[3] = 0;
                }
                if (TamagotchiCanvas2.vars[4] == 2 || TamagotchiCanvas2.vars[4] == 5) {
                    // A scrolled view scrolls back; an unscrolled one scrolls left by up to
                    // vars[1], the x of positions entry 2 + arrange minus 31.
                    if (TamagotchiCanvas2.state[3] != 0) {
                        TamagotchiCanvas2.taskStates[3] = 5;
                        continue;
                    }
                    TamagotchiCanvas2.vars[1] = EggAnimator.positions[2 + TamagotchiCanvas2.vars[3]][0] - 64 + 33;
                    final short[] taskStates2 = TamagotchiCanvas2.taskStates;
                    final int n3 = 3;
                    ++taskStates2[n3];
                    continue;
                }
                else {
                    TamagotchiCanvas2.taskStates[3] = 6;
                    continue;
                }
            }
            case 2: {
                if (!slideView(0)) {
                    TamagotchiCanvas2.taskStates[3] = 6;
                    continue;
                }
                return true;
            }
            case 5: {
                if (!slideView(1)) {
                    TamagotchiCanvas2.taskStates[3] = 6;
                    continue;
                }
                return true;
            }
            case 6: {
                TamagotchiCanvas2.taskStates[3] = 8;
                continue;
            }
            case 7: {
                // Key 49 steps the icon forward like button 5 in handleButton, under the same
                // conditions.
                if (TamagotchiCanvas2.vars[4] == 49 && TamagotchiCanvas2.scene == 0 && Egg.egg_type != 0 && Egg.egg_type != 12 && Egg.anim_status != 8) {
                    TamagotchiCanvas.playBeep();
                    TamagotchiCanvas2.nextEventTime = Egg.data[259] + 80;
                    final int[] state = TamagotchiCanvas2.state;
                    final int n4 = 4;
                    ++state[n4];
                    if (TamagotchiCanvas2.state[4] >= 9) {
                        TamagotchiCanvas2.state[4] = -1;
                    }
                }
                if (TamagotchiCanvas2.vars[4] == 50 || TamagotchiCanvas2.vars[4] == 8) {
                    TamagotchiCanvas.idleTimers[2] = 0;
                    updateScene();
                }
                if (TamagotchiCanvas2.vars[4] == 51) {
                    handleCancel();
                }
                if (TamagotchiCanvas2.vars[4] == 6 || TamagotchiCanvas2.vars[4] == 2 || TamagotchiCanvas2.vars[4] == 1 || TamagotchiCanvas2.vars[4] == 5) {
                    handleButton(TamagotchiCanvas2.vars[4]);
                }
                if (TamagotchiCanvas2.vars[4] == -6 || TamagotchiCanvas2.vars[4] == -16) {
                    if (TamagotchiCanvas2.vars[4] == -6) {
                        TamagotchiCanvas.idleTimers[2] = 1;
                    }
                    // In the info scenes -16 closes the page instead of pausing. Other scenes are
                    // kept in vars[77] while scene 15 runs, and step 59 restores them.
                    switch (TamagotchiCanvas2.scene) {
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12: {
                        if (TamagotchiCanvas2.vars[4] == -16) {
                            TamagotchiCanvas2.scene = 0;
                            break;
                        }
                        TamagotchiCanvas2.vars[77] = TamagotchiCanvas2.scene;
                        TamagotchiCanvas2.scene = 15;
                        break;
                    }
                    default: {
                        TamagotchiCanvas2.vars[77] = TamagotchiCanvas2.scene;
                        TamagotchiCanvas2.scene = 15;
                        break;
                    }
                    }
                }
                final short[] taskStates3 = TamagotchiCanvas2.taskStates;
                final int n5 = 3;
                ++taskStates3[n5];
                // The key is applied on this paint; scene handling goes on from step 8 on the next
                // one.
                return true;
            }
            case 8: {
                if (TamagotchiCanvas2.scene != 0) {
                    final short[] taskStates4 = TamagotchiCanvas2.taskStates;
                    final int n6 = 3;
                    ++taskStates4[n6];
                    continue;
                }
                // In scene 0 the game advances through Egg.step and the frame ends.
                Egg.step();
                TamagotchiCanvas2.taskStates[3] = 64;
                continue;
            }
            case 9: {
                // Steps 9 to 63 test scenes 1 to 16 in turn, and each miss jumps to the next
                // scene's block.
                if (TamagotchiCanvas2.scene != 1) {
                    TamagotchiCanvas2.taskStates[3] = 17;
                    continue;
                }
                // The food menu opens only while Egg.data[257] is 0; otherwise the game returns to
                // scene 0.
                if (Egg.data[257] != 0) {
                    TamagotchiCanvas2.taskStates[3] = 16;
                    continue;
                }
                setMenu(55, 56, 0);
                final short[] taskStates5 = TamagotchiCanvas2.taskStates;
                final int n7 = 3;
                ++taskStates5[n7];
                continue;
            }
            case 10: {
                if (!runMenu()) {
                    final short[] taskStates6 = TamagotchiCanvas2.taskStates;
                    final int n8 = 3;
                    ++taskStates6[n8];
                    continue;
                }
                return true;
            }
            case 11: {
                if (TamagotchiCanvas2.menuVars[4] != 0) {
                    TamagotchiCanvas2.taskStates[3] = 13;
                    continue;
                }
                // Row 0 is refused with animation 3 when Egg.data[238] is 4, or with animation 2
                // when bit 0x2 or 0x4 of Egg.data[272] is set; otherwise Egg.eat(true) runs with
                // animation 8.
                Egg.foodIsMeal = true;
                if (Egg.data[238] == 4) {
                    Egg.switch_anim(3, true);
                }
                else if ((Egg.data[272] & 0x2) != 0x0) {
                    Egg.switch_anim(2, true);
                }
                else if ((Egg.data[272] & 0x4) != 0x0) {
                    Egg.switch_anim(2, true);
                }
                else {
                    Egg.eat(true);
                    Egg.switch_anim(8, true);
                }
                final short[] taskStates7 = TamagotchiCanvas2.taskStates;
                final int n9 = 3;
                ++taskStates7[n9];
                return true;
            }
            case 12: {
                TamagotchiCanvas2.taskStates[3] = 16;
                continue;
            }
            case 13: {
                if (TamagotchiCanvas2.menuVars[4] != 1) {
                    TamagotchiCanvas2.taskStates[3] = 15;
                    continue;
                }
                // Row 1 has no refusal check: Egg.eat(false) with animation 8.
                Egg.foodIsMeal = false;
                Egg.eat(false);
                Egg.switch_anim(8, false);
                final short[] taskStates8 = TamagotchiCanvas2.taskStates;
                final int n10 = 3;
                ++taskStates8[n10];
                return true;
            }
            case 14: {
                TamagotchiCanvas2.taskStates[3] = 16;
                continue;
            }
            case 15: {
                // menuVars[6] equal to 5 ends the main loop through step 65.
                if (TamagotchiCanvas2.menuVars[6] == 5) {
                    TamagotchiCanvas2.taskStates[3] = 65;
                    continue;
                }
                final short[] taskStates9 = TamagotchiCanvas2.taskStates;
                final int n11 = 3;
                ++taskStates9[n11];
                continue;
            }
            case 16: {
                TamagotchiCanvas2.scene = 0;
                TamagotchiCanvas2.taskStates[3] = 64;
                continue;
            }
            case 17: {
                if (TamagotchiCanvas2.scene != 2) {
                    TamagotchiCanvas2.taskStates[3] = 25;
                    continue;
                }
                // The lamp menu starts with the cursor on row 0 when the lamp is on and on row 1
                // when it is off.
                if (Egg.getLamp()) {
                    TamagotchiCanvas2.menuVars[4] = 0;
                }
                else {
                    TamagotchiCanvas2.menuVars[4] = 1;
                }
                setMenu(57, 58, TamagotchiCanvas2.menuVars[4]);
                final short[] taskStates10 = TamagotchiCanvas2.taskStates;
                final int n12 = 3;
                ++taskStates10[n12];
                continue;
            }
            case 18: {
                if (!runMenu()) {
                    final short[] taskStates11 = TamagotchiCanvas2.taskStates;
                    final int n13 = 3;
                    ++taskStates11[n13];
                    continue;
                }
                TamagotchiCanvas2.taskStates[3] = 18;
                return true;
            }
            case 19: {
                if (TamagotchiCanvas2.menuVars[4] != 0) {
                    TamagotchiCanvas2.taskStates[3] = 21;
                    continue;
                }
                // Row 0 turns the lamp on and row 1 turns it off; each returns for one paint
                // before step 24 goes back to scene 0.
                Egg.setLamp(true);
                final short[] taskStates12 = TamagotchiCanvas2.taskStates;
                final int n14 = 3;
                ++taskStates12[n14];
                return true;
            }
            case 20: {
                TamagotchiCanvas2.taskStates[3] = 24;
                continue;
            }
            case 21: {
                if (TamagotchiCanvas2.menuVars[4] != 1) {
                    TamagotchiCanvas2.taskStates[3] = 23;
                    continue;
                }
                Egg.setLamp(false);
                final short[] taskStates13 = TamagotchiCanvas2.taskStates;
                final int n15 = 3;
                ++taskStates13[n15];
                return true;
            }
            case 22: {
                TamagotchiCanvas2.taskStates[3] = 24;
                continue;
            }
            case 23: {
                if (TamagotchiCanvas2.menuVars[6] == 5) {
                    TamagotchiCanvas2.taskStates[3] = 65;
                    continue;
                }
                final short[] taskStates14 = TamagotchiCanvas2.taskStates;
                final int n16 = 3;
                ++taskStates14[n16];
                continue;
            }
            case 24: {
                TamagotchiCanvas2.scene = 0;
                TamagotchiCanvas2.taskStates[3] = 64;
                continue;
            }
            case 25: {
                if (TamagotchiCanvas2.scene != 3) {
                    TamagotchiCanvas2.taskStates[3] = 30;
                    continue;
                }
                if (Egg.data[257] != 0) {
                    TamagotchiCanvas2.taskStates[3] = 28;
                    continue;
                }
                // Each game machine is started from step 0; runWashScene starts only while
                // Egg.data[257] is 0.
                TamagotchiCanvas2.taskStates[12] = 0;
                final short[] taskStates15 = TamagotchiCanvas2.taskStates;
                final int n17 = 3;
                ++taskStates15[n17];
                continue;
            }
            case 26: {
                if (!runWashScene()) {
                    final short[] taskStates16 = TamagotchiCanvas2.taskStates;
                    final int n18 = 3;
                    ++taskStates16[n18];
                    continue;
                }
                return true;
            }
            case 27: {
                TamagotchiCanvas2.scene = 0;
                final short[] taskStates17 = TamagotchiCanvas2.taskStates;
                final int n19 = 3;
                ++taskStates17[n19];
                return true;
            }
            case 28: {
                if (TamagotchiCanvas2.menuVars[6] == 5) {
                    TamagotchiCanvas2.taskStates[3] = 65;
                    continue;
                }
                final short[] taskStates18 = TamagotchiCanvas2.taskStates;
                final int n20 = 3;
                ++taskStates18[n20];
                continue;
            }
            case 29: {
                TamagotchiCanvas2.taskStates[3] = 64;
                continue;
            }
            case 30: {
                if (TamagotchiCanvas2.scene != 4) {
                    TamagotchiCanvas2.taskStates[3] = 34;
                    continue;
                }
                TamagotchiCanvas2.taskStates[13] = 0;
                final short[] taskStates19 = TamagotchiCanvas2.taskStates;
                final int n21 = 3;
                ++taskStates19[n21];
                continue;
            }
            case 31: {
                if (!runPlayScene()) {
                    final short[] taskStates20 = TamagotchiCanvas2.taskStates;
                    final int n22 = 3;
                    ++taskStates20[n22];
                    continue;
                }
                return true;
            }
            case 32: {
                TamagotchiCanvas2.scene = 0;
                if (TamagotchiCanvas2.menuVars[6] == 5) {
                    TamagotchiCanvas2.taskStates[3] = 65;
                    continue;
                }
                final short[] taskStates21 = TamagotchiCanvas2.taskStates;
                final int n23 = 3;
                ++taskStates21[n23];
                continue;
            }
            case 33: {
                TamagotchiCanvas2.taskStates[3] = 64;
                continue;
            }
            case 34: {
                if (TamagotchiCanvas2.scene != 5) {
                    TamagotchiCanvas2.taskStates[3] = 38;
                    continue;
                }
                TamagotchiCanvas2.taskStates[15] = 0;
                final short[] taskStates22 = TamagotchiCanvas2.taskStates;
                final int n24 = 3;
                ++taskStates22[n24];
                continue;
            }
            case 35: {
                if (!runEatScene()) {
                    final short[] taskStates23 = TamagotchiCanvas2.taskStates;
                    final int n25 = 3;
                    ++taskStates23[n25];
                    continue;
                }
                return true;
            }
            case 36: {
                TamagotchiCanvas2.scene = 0;
                if (TamagotchiCanvas2.menuVars[6] == 5) {
                    TamagotchiCanvas2.taskStates[3] = 65;
                    continue;
                }
                final short[] taskStates24 = TamagotchiCanvas2.taskStates;
                final int n26 = 3;
                ++taskStates24[n26];
                continue;
            }
            case 37: {
                TamagotchiCanvas2.taskStates[3] = 64;
                continue;
            }
            case 38: {
                if (TamagotchiCanvas2.scene != 6) {
                    TamagotchiCanvas2.taskStates[3] = 41;
                    continue;
                }
                // Scene 6 calls Egg.do_injection and plays the play animation to its end, then
                // sets animation 11 when Egg.data[251] is 1 and animation 0 otherwise.
                Egg.do_injection();
                EggAnimator.resetPlay();
                final short[] taskStates25 = TamagotchiCanvas2.taskStates;
                final int n27 = 3;
                ++taskStates25[n27];
                continue;
            }
            case 39: {
                if (!EggAnimator.animatePlay()) {
                    final short[] taskStates26 = TamagotchiCanvas2.taskStates;
                    final int n28 = 3;
                    ++taskStates26[n28];
                    continue;
                }
                return true;
            }
            case 40: {
                if (Egg.data[251] == 1) {
                    Egg.switch_anim(11, true);
                }
                else {
                    Egg.switch_anim(0, true);
                }
                TamagotchiCanvas2.scene = 0;
                TamagotchiCanvas2.taskStates[3] = 64;
                continue;
            }
            case 41: {
                if (TamagotchiCanvas2.scene != 7) {
                    TamagotchiCanvas2.taskStates[3] = 44;
                    continue;
                }
                // Scene 7 scrolls the view 3 px per paint from -3, carrying row 18, which is drawn
                // at x 66, just right of the playfield, leftward across it. The scroll stops at
                // -(66 + 12 + 3) = -81, using the 12 px width of row 18, after 26 drawn frames.
                TamagotchiCanvas2.state[3] = -3;
                final short[] taskStates27 = TamagotchiCanvas2.taskStates;
                final int n29 = 3;
                ++taskStates27[n29];
                continue;
            }
            case 42: {
                if (TamagotchiCanvas2.state[3] <= -(66 + TamagotchiCanvas2.spriteRects[18][2] + 3)) {
                    final short[] taskStates28 = TamagotchiCanvas2.taskStates;
                    final int n30 = 3;
                    ++taskStates28[n30];
                    continue;
                }
                // vars[77] = 0 makes step 43 return to scene 0.
                TamagotchiCanvas2.vars[77] = 0;
                drawFrame(true, true, TamagotchiCanvas2.uiStrings[32], "");
                TamagotchiCanvas.clipToPlayfield = true;
                drawEggSprite(EggAnimator.sprite, TamagotchiCanvas2.menuVars[9], TamagotchiCanvas2.menuVars[10], TamagotchiCanvas2.menuVars[11], TamagotchiCanvas2.menuVars[12], TamagotchiCanvas2.menuVars[13], TamagotchiCanvas2.menuVars[14]);
                drawSprite(TamagotchiCanvas2.iconSheet, 66, 0, TamagotchiCanvas2.spriteRects[18]);
                TamagotchiCanvas.clipToPlayfield = false;
                drawStatusAndRefresh();
                final int[] state2 = TamagotchiCanvas2.state;
                final int n31 = 3;
                state2[n31] -= 3;
                return true;
            }
            case 43: {
                TamagotchiCanvas2.state[3] = 0;
                // Afterwards the droppings are cleared and animation 6 plays if there were any;
                // otherwise animation 0 plays.
                if (Egg.data[235] > 0) {
                    Egg.data[235] = 0;
                    Egg.switch_anim(6, true);
                }
                else {
                    Egg.switch_anim(0, true);
                }
                TamagotchiCanvas2.scene = TamagotchiCanvas2.vars[77];
                TamagotchiCanvas2.taskStates[3] = 64;
                continue;
            }
            case 44: {
                if (TamagotchiCanvas2.scene != 8) {
                    final short[] taskStates29 = TamagotchiCanvas2.taskStates;
                    final int n32 = 3;
                    ++taskStates29[n32];
                    continue;
                }
                // Info scene 8 shows Egg.data[233] in two digits and 28 * Egg.data[241] in up to
                // four, and returns to scene 0 once game time reaches nextEventTime; scenes 9 to
                // 12 do the same for their own pages.
                TamagotchiCanvas2.vars[6] = Egg.getArrange();
                drawFrame(false, true, TamagotchiCanvas2.uiStrings[32], "");
                drawNumber(36, 2, Egg.data[233], 2, 35, false, true);
                drawSprite(TamagotchiCanvas2.iconSheet, 4, 2, TamagotchiCanvas2.spriteRects[71 + TamagotchiCanvas2.vars[6]]);
                drawSprite(TamagotchiCanvas2.iconSheet, 48, 6, TamagotchiCanvas2.spriteRects[63]);
                drawNumber(49, 17, 28 * Egg.data[241], 4, 35, false, true);
                drawSprite(TamagotchiCanvas2.iconSheet, 4, 17, TamagotchiCanvas2.spriteRects[66]);
                drawSprite(TamagotchiCanvas2.iconSheet, 58, 19, TamagotchiCanvas2.spriteRects[64]);
                drawStatusAndRefresh();
                if (TamagotchiCanvas2.vars[78] >= TamagotchiCanvas2.nextEventTime) {
                    TamagotchiCanvas2.scene = 0;
                }
                TamagotchiCanvas2.taskStates[3] = 64;
                continue;
            }
            case 45: {
                if (TamagotchiCanvas2.scene != 9) {
                    final short[] taskStates30 = TamagotchiCanvas2.taskStates;
                    final int n33 = 3;
                    ++taskStates30[n33];
                    continue;
                }
                drawFrame(false, true, TamagotchiCanvas2.uiStrings[32], "");
                drawSprite(TamagotchiCanvas2.iconSheet, 4, 1, TamagotchiCanvas2.spriteRects[59]);
                // Scene 9 fills the bar from Egg.data[238]; scene 10 below uses Egg.data[237].
                drawStatsBar(TamagotchiCanvas2.instance2, Egg.data[238]);
                drawStatusAndRefresh();
                if (TamagotchiCanvas2.vars[78] >= TamagotchiCanvas2.nextEventTime) {
                    TamagotchiCanvas2.scene = 0;
                }
                TamagotchiCanvas2.taskStates[3] = 64;
                continue;
            }
            case 46: {
                if (TamagotchiCanvas2.scene != 10) {
                    final short[] taskStates31 = TamagotchiCanvas2.taskStates;
                    final int n34 = 3;
                    ++taskStates31[n34];
                    continue;
                }
                drawFrame(false, true, TamagotchiCanvas2.uiStrings[32], "");
                drawSprite(TamagotchiCanvas2.iconSheet, 4, 1, TamagotchiCanvas2.spriteRects[60]);
                drawStatsBar(TamagotchiCanvas2.instance2, Egg.data[237]);
                drawStatusAndRefresh();
                if (TamagotchiCanvas2.vars[78] >= TamagotchiCanvas2.nextEventTime) {
                    TamagotchiCanvas2.scene = 0;
                }
                TamagotchiCanvas2.taskStates[3] = 64;
                continue;
            }
            case 47: {
                if (TamagotchiCanvas2.scene != 11) {
                    final short[] taskStates32 = TamagotchiCanvas2.taskStates;
                    final int n35 = 3;
                    ++taskStates32[n35];
                    continue;
                }
                drawHearts(TamagotchiCanvas2.instance2);
                if (TamagotchiCanvas2.vars[78] >= TamagotchiCanvas2.nextEventTime) {
                    TamagotchiCanvas2.scene = 0;
                }
                TamagotchiCanvas2.taskStates[3] = 64;
                continue;
            }
            case 48: {
                if (TamagotchiCanvas2.scene != 12) {
                    final short[] taskStates33 = TamagotchiCanvas2.taskStates;
                    final int n36 = 3;
                    ++taskStates33[n36];
                    continue;
                }
                drawFrame(false, true, TamagotchiCanvas2.uiStrings[32], "");
                // Scene 12 spells the stored name with drawLetters.
                drawLetters(Egg.getName(230), 33, 28);
                drawStatusAndRefresh();
                if (TamagotchiCanvas2.vars[78] >= TamagotchiCanvas2.nextEventTime) {
                    TamagotchiCanvas2.scene = 0;
                }
                TamagotchiCanvas2.taskStates[3] = 64;
                continue;
            }
            case 49: {
                if (TamagotchiCanvas2.scene != 13) {
                    TamagotchiCanvas2.taskStates[3] = 54;
                    continue;
                }
                TamagotchiCanvas2.vars[77] = 0;
                // Scene 13 calls Egg.addDiscipline with the play animation when bit 0x4 of
                // Egg.data[272] is set; otherwise animation 2 plays and the bottom panel is
                // redrawn. Both end in scene 0 through vars[77].
                if ((Egg.data[272] & 0x4) == 0x0) {
                    TamagotchiCanvas2.taskStates[3] = 52;
                    continue;
                }
                Egg.addDiscipline();
                EggAnimator.resetPlay();
                final short[] taskStates34 = TamagotchiCanvas2.taskStates;
                final int n37 = 3;
                ++taskStates34[n37];
                continue;
            }
            case 50: {
                if (!EggAnimator.animatePlay()) {
                    final short[] taskStates35 = TamagotchiCanvas2.taskStates;
                    final int n38 = 3;
                    ++taskStates35[n38];
                    continue;
                }
                return true;
            }
            case 51: {
                TamagotchiCanvas2.taskStates[3] = 53;
                continue;
            }
            case 52: {
                Egg.switch_anim(2, true);
                drawBottomPanel();
                final short[] taskStates36 = TamagotchiCanvas2.taskStates;
                final int n39 = 3;
                ++taskStates36[n39];
                return true;
            }
            case 53: {
                TamagotchiCanvas2.scene = TamagotchiCanvas2.vars[77];
                TamagotchiCanvas2.taskStates[3] = 64;
                continue;
            }
            case 54: {
                if (TamagotchiCanvas2.scene != 14) {
                    TamagotchiCanvas2.taskStates[3] = 57;
                    continue;
                }
                // Scene 14 starts runSleepScene from step 0 with no scroll.
                TamagotchiCanvas2.taskStates[6] = 0;
                TamagotchiCanvas2.state[5] = 1;
                TamagotchiCanvas2.state[3] = 0;
                final short[] taskStates37 = TamagotchiCanvas2.taskStates;
                final int n40 = 3;
                ++taskStates37[n40];
                continue;
            }
            case 55: {
                if (!runSleepScene()) {
                    final short[] taskStates38 = TamagotchiCanvas2.taskStates;
                    final int n41 = 3;
                    ++taskStates38[n41];
                    continue;
                }
                return true;
            }
            case 56: {
                TamagotchiCanvas2.scene = 0;
                final short[] taskStates39 = TamagotchiCanvas2.taskStates;
                final int n42 = 3;
                ++taskStates39[n42];
                return true;
            }
            case 57: {
                if (TamagotchiCanvas2.scene != 15) {
                    TamagotchiCanvas2.taskStates[3] = 61;
                    continue;
                }
                // Scene 15 opens the pause menu in mode 1. In low memory mode the icon sheet is
                // reloaded first, since drawOptionsPage draws from it.
                resetOptionsMenu();
                if (TamagotchiCanvas.lowMemoryMode == 1) {
                    TamagotchiCanvas2.iconSheet = null;
                    System.gc();
                    TamagotchiCanvas2.iconSheet = TamagotchiCanvas.loadPngImage("icon");
                }
                final short[] taskStates40 = TamagotchiCanvas2.taskStates;
                final int n43 = 3;
                ++taskStates40[n43];
                continue;
            }
            case 58: {
                if (!runOptionsMenu(1)) {
                    final short[] taskStates41 = TamagotchiCanvas2.taskStates;
                    final int n44 = 3;
                    ++taskStates41[n44];
                }
                return true;
            }
            case 59: {
                // Leaving the pause menu restores the scene kept in vars[77]. Item 6 answered with
                // the first option ends the game; otherwise, in low memory mode, the icon sheet is
                // dropped again.
                TamagotchiCanvas2.scene = TamagotchiCanvas2.vars[77];
                if (TamagotchiCanvas2.menuVars[6] == 6) {
                    TamagotchiCanvas2.taskStates[3] = 65;
                    continue;
                }
                final short[] taskStates42 = TamagotchiCanvas2.taskStates;
                final int n45 = 3;
                ++taskStates42[n45];
                if (TamagotchiCanvas.lowMemoryMode == 1) {
                    TamagotchiCanvas2.iconSheet = null;
                    System.gc();
                    continue;
                }
                continue;
            }
            case 60: {
                TamagotchiCanvas2.taskStates[3] = 64;
                continue;
            }
            case 61: {
                if (TamagotchiCanvas2.scene != 16) {
                    TamagotchiCanvas2.taskStates[3] = 64;
                    continue;
                }
                // Scene 16 shows the evolution pages from their loading step, then returns to
                // scene 0.
                TamagotchiCanvas2.taskStates[4] = 0;
                final short[] taskStates43 = TamagotchiCanvas2.taskStates;
                final int n46 = 3;
                ++taskStates43[n46];
                continue;
            }
            case 62: {
                if (!runEvolutionPage()) {
                    final short[] taskStates44 = TamagotchiCanvas2.taskStates;
                    final int n47 = 3;
                    ++taskStates44[n47];
                    continue;
                }
                return true;
            }
            case 63: {
                TamagotchiCanvas2.scene = 0;
                final short[] taskStates45 = TamagotchiCanvas2.taskStates;
                final int n48 = 3;
                ++taskStates45[n48];
                continue;
            }
            case 64: {
                // Every finished scene block lands here; the next paint resumes at step 1.
                TamagotchiCanvas2.taskStates[3] = 1;
                return true;
            }
            case 65: {
                // Ends the main loop; step 12 of runStartupSequence then saves and reopens the
                // main menu.
                return false;
            }
            default: {
                continue;
            }
            }
        }
    }

    /**
     * Seven-row main menu. Key 1 moves up and 6 down with wraparound (row 0 up becomes 6); confirm
     * keys 8, 50 and -7 return the row in menuSelection, and -6 or -16 return 6. The first row's
     * label depends on whether a name exists yet.
     */
    private static boolean runMainMenu() {
        final int key = consumeKey();
        if (key == 1) {
            --TamagotchiCanvas2.menuVars[8];
        }
        if (key == 6) {
            ++TamagotchiCanvas2.menuVars[8];
        }
        if (TamagotchiCanvas2.menuVars[8] < 0) {
            TamagotchiCanvas2.menuVars[8] = 6;
        }
        if (TamagotchiCanvas2.menuVars[8] > 6) {
            TamagotchiCanvas2.menuVars[8] = 0;
        }
        drawBackground();
        showMessage(TamagotchiCanvas2.uiStrings[12], TamagotchiCanvas2.uiStrings[5]);
        TamagotchiCanvas.drawTextWithColor(TamagotchiCanvas2.uiStrings[4], 64, 7, 16711680, Graphics.TOP | Graphics.HCENTER);
        if (Egg.getName(230).equals("") && Egg.egg_type == 0) {
            TamagotchiCanvas.drawText(TamagotchiCanvas2.uiStrings[6], 38, 23);
        }
        else {
            TamagotchiCanvas.drawText(TamagotchiCanvas2.uiStrings[24], 38, 23);
        }
        for (int i = 1; i < 7; ++i) {
            TamagotchiCanvas.drawText(TamagotchiCanvas2.uiStrings[6 + i], 38, 23 + i * 12);
        }
        TamagotchiCanvas.drawSpriteFrame(TamagotchiCanvas2.iconSheet, 23, 23 + TamagotchiCanvas2.menuVars[8] * 12 + 5, TamagotchiCanvas2.spriteRects[88]);
        if (key == -6 || key == -16) {
            if (key == -6) {
                TamagotchiCanvas.idleTimers[2] = 1;
            }
            TamagotchiCanvas2.menuSelection = 6;
            return false;
        }
        if (key == 8 || key == 50 || key == -7) {
            TamagotchiCanvas.idleTimers[2] = 0;
            TamagotchiCanvas2.menuSelection = TamagotchiCanvas2.menuVars[8];
            return false;
        }
        return true;
    }

    /**
     * Prepares a toggle: two frames of full redraw, and menuVars[6] = 0 so the options cursor is
     * back on the first row when the toggle closes.
     */
    private static void resetOptionsState() {
        TamagotchiCanvas2.taskStates[8] = 0;
        TamagotchiCanvas2.state[5] = 2;
        TamagotchiCanvas2.menuVars[6] = 0;
    }

    /**
     * Two-row choice drawn in the playfield with icons 57 and 58. Keys 49, 1 and 6 flip
     * menuVars[5]; 51, -6 and -16 cancel with -1; 50, 8 and -7 keep the row. Returns false when
     * done.
     */
    private static boolean runToggleMenu() {
        final int key = consumeKey();
        if (key == 49 || key == 1 || key == 6) {
            TamagotchiCanvas.playBeep();
            TamagotchiCanvas2.menuVars[5] ^= 0x1;
        }
        drawFrame(false, false, TamagotchiCanvas2.uiStrings[13], TamagotchiCanvas2.uiStrings[5]);
        drawSprite(TamagotchiCanvas2.iconSheet, 2, 1 + TamagotchiCanvas2.menuVars[5] * 16, TamagotchiCanvas2.spriteRects[5]);
        drawSprite(TamagotchiCanvas2.iconSheet, 16, 2, TamagotchiCanvas2.spriteRects[57]);
        drawSprite(TamagotchiCanvas2.iconSheet, 16, 18, TamagotchiCanvas2.spriteRects[58]);
        drawStatusAndRefresh();
        if (key == 51 || key == -6 || key == -16) {
            TamagotchiCanvas2.menuVars[5] = -1;
            return false;
        }
        if (key == 50 || key == 8 || key == -7) {
            TamagotchiCanvas.idleTimers[2] = 0;
            return false;
        }
        return true;
    }

    /**
     * Mode 1, the pause menu, lists uiStrings 25 to 31 at 12 px spacing; mode 0, settings, lists
     * uiStrings 14 to 19 at 13 px. The pointer follows menuVars[6].
     */
    private static void drawOptionsPage(final int mode) {
        drawBackground();
        if (mode == 1) {
            TamagotchiCanvas.drawTextWithColor(TamagotchiCanvas2.uiStrings[48], 64, 7, 16711680, Graphics.TOP | Graphics.HCENTER);
            for (int i = 0; i < 7; ++i) {
                TamagotchiCanvas.drawText(TamagotchiCanvas2.uiStrings[25 + i], 38, 23 + i * 12);
            }
            TamagotchiCanvas.drawSpriteFrame(TamagotchiCanvas2.iconSheet, 23, 23 + TamagotchiCanvas2.menuVars[6] * 12 + 5, TamagotchiCanvas2.spriteRects[88]);
            showMessage(TamagotchiCanvas2.uiStrings[24], TamagotchiCanvas2.uiStrings[5]);
            return;
        }
        TamagotchiCanvas.drawTextWithColor(TamagotchiCanvas2.uiStrings[54], 64, 7, 16711680, Graphics.TOP | Graphics.HCENTER);
        for (int i = 0; i < 6; ++i) {
            TamagotchiCanvas.drawText(TamagotchiCanvas2.uiStrings[14 + i], 38, 25 + i * 13);
        }
        TamagotchiCanvas.drawSpriteFrame(TamagotchiCanvas2.iconSheet, 23, 25 + TamagotchiCanvas2.menuVars[6] * 13 + 5, TamagotchiCanvas2.spriteRects[88]);
        showMessage(TamagotchiCanvas2.uiStrings[13], TamagotchiCanvas2.uiStrings[5]);
    }

    /**
     * Starts runOptionsMenu on its list with the first row selected, and stops the music.
     */
    private static void resetOptionsMenu() {
        TamagotchiCanvas2.taskStates[9] = 0;
        TamagotchiCanvas2.menuVars[6] = 0;
        TamagotchiCanvas.stopMusic();
    }

    // n == 1 is the in-game pause menu, n == 0 the settings screen of the main menu.
    private static boolean runOptionsMenu(final int n) {
        TamagotchiCanvas.idleTimers[1] = 1;
        // taskStates[9] holds the sub screen: 0 the list, 1 to 4 a toggle for sound, vibration,
        // sleep skip and arrange, 5 and 6 a confirm dialog, and 7 the instructions.
        if (TamagotchiCanvas2.taskStates[9] > 0 && TamagotchiCanvas2.taskStates[9] < 5) {

            if (!runToggleMenu()) {
                // After a confirmed toggle, row 0 means on for the first three settings, and for
                // arrange the row number itself becomes the setting; the change is saved at once.
                // A cancel (-1) changes nothing, and either way the list reopens.
                if (TamagotchiCanvas2.menuVars[5] != -1) {
                    switch (TamagotchiCanvas2.taskStates[9]) {
                    case 1: {
                        if (TamagotchiCanvas2.menuVars[5] == 0) {
                            setSoundEnabled(true);
                            break;
                        }
                        setSoundEnabled(false);
                        break;
                    }
                    case 2: {
                        if (TamagotchiCanvas2.menuVars[5] == 0) {
                            setVibrationEnabled(true);
                            break;
                        }
                        setVibrationEnabled(false);
                        break;
                    }
                    case 3: {
                        if (TamagotchiCanvas2.menuVars[5] == 0) {
                            Egg.setSleepSkip(true);
                            break;
                        }
                        Egg.setSleepSkip(false);
                        break;
                    }
                    case 4: {
                        Egg.setArrange(TamagotchiCanvas2.menuVars[5]);
                        break;
                    }
                    }
                    saveGame();
                }
                TamagotchiCanvas2.taskStates[9] = 0;

            }
            return true;
        }
        if (TamagotchiCanvas2.taskStates[9] != 5 && TamagotchiCanvas2.taskStates[9] != 6) {
            if (TamagotchiCanvas2.taskStates[9] == 7) {
                if (!runInstructionsPage()) {
                    TamagotchiCanvas2.taskStates[9] = 0;
                }
                return true;
            }
            final int key = consumeKey();
            if (key == 1) {
                --TamagotchiCanvas2.menuVars[6];
            }
            if (key == 6 || key == 49) {
                ++TamagotchiCanvas2.menuVars[6];
            }
            if (TamagotchiCanvas2.menuVars[6] < 0) {
                // The cursor wraps over 0..5 + n: seven rows in the pause menu and six in
                // settings. Key 1 moves up, keys 6 and 49 move down.
                TamagotchiCanvas2.menuVars[6] = 5 + n;
            }
            if (TamagotchiCanvas2.menuVars[6] > 5 + n) {
                TamagotchiCanvas2.menuVars[6] = 0;
            }
            drawOptionsPage(n);
            // Cancel keys leave with menuVars[6] = -1 and two frames of full redraw.
            if (key == 51 || key == -16 || key == -6) {
                if (key == -6) {
                    TamagotchiCanvas.idleTimers[2] = 1;
                }
                TamagotchiCanvas2.menuVars[6] = -1;
                TamagotchiCanvas2.state[5] = 2;
                return false;
            }
            if (key == 8 || key == 50 || key == -7) {
                TamagotchiCanvas.idleTimers[2] = 0;
                switch (TamagotchiCanvas2.menuVars[6]) {
                case 0: {
                    // Each toggle opens on the current state: row 0 when the setting is on, and
                    // for arrange when it is 0.
                    if (Egg.getSound()) {
                        TamagotchiCanvas2.menuVars[5] = 0;
                    }
                    else {
                        TamagotchiCanvas2.menuVars[5] = 1;
                    }
                    resetOptionsState();
                    TamagotchiCanvas2.taskStates[9] = 1;
                    break;
                }
                case 1: {
                    if (Egg.getVibe()) {
                        TamagotchiCanvas2.menuVars[5] = 0;
                    }
                    else {
                        TamagotchiCanvas2.menuVars[5] = 1;
                    }
                    resetOptionsState();
                    TamagotchiCanvas2.taskStates[9] = 2;
                    break;
                }
                case 2: {
                    if (Egg.getSleepSkip()) {
                        TamagotchiCanvas2.menuVars[5] = 0;
                    }
                    else {
                        TamagotchiCanvas2.menuVars[5] = 1;
                    }
                    resetOptionsState();
                    TamagotchiCanvas2.taskStates[9] = 3;
                    break;
                }
                case 3: {
                    if (Egg.getArrange() == 0) {
                        TamagotchiCanvas2.menuVars[5] = 0;
                    }
                    else {
                        TamagotchiCanvas2.menuVars[5] = 1;
                    }
                    resetOptionsState();
                    TamagotchiCanvas2.taskStates[9] = 4;
                    break;
                }
                case 4: {
                    // Row 4 shows the instructions in the pause menu but asks about restarting in
                    // settings.
                    if (n == 1) {
                        TamagotchiCanvas2.vars[75] = 0;
                        TamagotchiCanvas2.taskStates[9] = 7;
                    }
                    else {
                        startConfirm(0);
                        TamagotchiCanvas2.taskStates[9] = 5;
                    }
                    break;
                }
                case 5: {
                    // Row 5 leaves with menuVars[6] still 5, which callers test.
                    TamagotchiCanvas2.state[5] = 2;
                    return false;
                }
                case 6: {
                    // Row 6 exists only in the pause menu and asks whether to return to the main
                    // menu.
                    startConfirm(2);
                    TamagotchiCanvas2.taskStates[9] = 6;
                    break;
                }
                }
                return true;
            }
            return true;
        }
        else {
            if (!runConfirmDialog()) {
                // The first option in dialog 6 leaves with menuVars[6] = 6; in dialog 5 it resets
                // and saves the egg and plays track 9. Any other answer returns to the list.
                if (TamagotchiCanvas2.menuVars[7] == 0) {
                    if (TamagotchiCanvas2.taskStates[9] != 5) {
                        TamagotchiCanvas2.menuVars[6] = 6;
                        TamagotchiCanvas2.state[5] = 1;
                        return false;
                    }
                    Egg.reset_egg();
                    saveGame();
                    TamagotchiCanvas.playTrack(9);
                }
                TamagotchiCanvas2.taskStates[9] = 0;
            }
            return true;
        }
    }

    /**
     * Eight pages of two records, page in vars[16]. Keys 2, 49 and 1 go back and 5, 51 and 6
     * forward, clamped to 0..7. -6 on page 0 and -7 on page 7 become -16, which leaves after the
     * page is drawn; elsewhere they turn pages.
     */
    private static boolean runAlbumPage() {
        int n = consumeKey();
        if (n == -6) {
            if (TamagotchiCanvas2.vars[16] == 0) {
                n = -16;
            }
            else {
                n = 2;
            }
        }
        if (n == -7) {
            if (TamagotchiCanvas2.vars[16] == 7) {
                n = -16;
            }
            else {
                n = 5;
            }
        }
        if (n == 2 || n == 49 || n == 1) {
            --TamagotchiCanvas2.vars[16];
            if (TamagotchiCanvas2.vars[16] < 0) {
                TamagotchiCanvas2.vars[16] = 0;
            }
        }
        if (n == 5 || n == 51 || n == 6) {
            ++TamagotchiCanvas2.vars[16];
            if (TamagotchiCanvas2.vars[16] > 7) {
                TamagotchiCanvas2.vars[16] = 7;
            }
        }
        drawBackground();
        // Page p shows records 2p and 2p + 1, and page 7 shows only record 14, so 15 records fit.
        // A slot stays blank once j reaches the record count in Egg.data[1].
        int j = TamagotchiCanvas2.vars[16] * 2;
        int n4 = 3;
        for (int i = 0; i < 2; ++i) {
            if (TamagotchiCanvas2.vars[16] == 7 && i == 1) {
                break;
            }
            TamagotchiCanvas.fillRectOffset(10, n4 - 1, 44, 42, 0);
            TamagotchiCanvas.fillRectOffset(11, n4, 42, 40, 16777215);
            // each saved record takes 15 entries starting at data[3]
            if (j < Egg.data[1]) {
                // Per record: offset 0 is the stage, offset 1 a two-digit number, offset 3 the
                // start of the name.
                final int n5 = Egg.data[3 + 15 * j + 0];
                drawStageImage(n5, 11, n4);
                drawLetters(Egg.getName(3 + 15 * j + 3), 58, n4);
                drawNumber(64, n4 + 10, Egg.data[3 + 15 * j + 1], 2, 45, false, false);
                TamagotchiCanvas.drawSpriteFrame(TamagotchiCanvas2.iconSheet, 75, n4 + 10, TamagotchiCanvas2.spriteRects[63]);
            }
            ++j;
            n4 += 50;
        }
        drawPageNav(TamagotchiCanvas2.vars[16] + 1, 8);
        showPageLabels(TamagotchiCanvas2.vars[16], 7);
        if (n == -16) {
            // Leaving reloads the animator sprite when a game is running and frees the stage
            // pictures.
            if (TamagotchiCanvas2.runningEgg != null && Egg.anim != null) {
                EggAnimator.loadSprite();
            }
            clearStageImages();
            return false;
        }
        return true;
    }

    /**
     * Eleven entries, one per stage, in two views. taskStates[4] 0 shows a loading text for three
     * paints; 1 frees the large images and loads the pictures of unlocked stages (bit stage - 1 of
     * Egg.data[0]); 2 runs the grid or, with vars[7] 1, the detail text of entry vars[8]. Leaving
     * from the grid reloads every freed image.
     */
    private static boolean runEvolutionPage() {
        if (TamagotchiCanvas2.taskStates[4] == 0) {
            if (TamagotchiCanvas2.subStep == 0) {
                clearStageImages();
                TamagotchiCanvas2.vars[7] = 0;
                TamagotchiCanvas2.vars[8] = 0;
                TamagotchiCanvas2.vars[9] = 2;
                TamagotchiCanvas2.vars[10] = 0;
                TamagotchiCanvas2.vars[11] = 2;
                TamagotchiCanvas2.vars[12] = 7;
                // vars[12], the detail lines per page, is 43 divided by the line height from
                // getCellSize.
                TamagotchiCanvas2.vars[12] = 43 / TamagotchiCanvas.getCellSize();
                drawBackground();
                TamagotchiCanvas.drawTextCentered(TamagotchiCanvas2.uiStrings[57], 64, 64);
                showMessage("", "");
            }
            // The loading step returns at subStep 0, 1 and 2, so loading starts on the fourth
            // paint.
            if (TamagotchiCanvas2.subStep == 2) {
                final short[] taskStates = TamagotchiCanvas2.taskStates;
                final int n = 4;
                ++taskStates[n];
                TamagotchiCanvas2.subStep = 0;
            }
            else {
                ++TamagotchiCanvas2.subStep;
            }
            return true;
        }
        if (TamagotchiCanvas2.taskStates[4] == 1) {
            // The images are freed before the stage pictures load, and the icon sheet is loaded
            // again after them.
            TamagotchiCanvas.sprites[1] = null;
            TamagotchiCanvas.sprites[3] = null;
            TamagotchiCanvas.sprites[2] = null;
            TamagotchiCanvas.sprites[4] = null;
            TamagotchiCanvas2.iconSheet = null;
            System.gc();
            for (int i = 1; i <= 11; ++i) {
                if ((Egg.data[0] & 1 << i - 1) != 0x0) {
                    loadStageImage(i);
                }
            }
            final short[] taskStates2 = TamagotchiCanvas2.taskStates;
            final int n3 = 4;
            ++taskStates2[n3];
            TamagotchiCanvas2.iconSheet = TamagotchiCanvas.loadPngImage("icon");
            return true;
        }
        TamagotchiCanvas2.vars[14] = consumeKey();
        if (TamagotchiCanvas2.vars[7] == 0) {
            if (TamagotchiCanvas2.vars[14] == -6) {
                // Soft keys -6 and -7 move by a page of four entries and leave on the first or
                // last page. Entry 7 goes to 9 on -7, because 11 is past the last entry 10.
                if (TamagotchiCanvas2.vars[8] / 4 == 0) {
                    TamagotchiCanvas2.vars[14] = -16;
                }
                else {
                    final int[] vars = TamagotchiCanvas2.vars;
                    final int n4 = 8;
                    vars[n4] -= 4;
                }
            }
            if (TamagotchiCanvas2.vars[14] == -7) {
                if (TamagotchiCanvas2.vars[8] / 4 == 2) {
                    TamagotchiCanvas2.vars[14] = -16;
                }
                else if (TamagotchiCanvas2.vars[8] == 7) {
                    TamagotchiCanvas2.vars[8] = 9;
                }
                else {
                    final int[] vars2 = TamagotchiCanvas2.vars;
                    final int n5 = 8;
                    vars2[n5] += 4;
                }
            }
            if (TamagotchiCanvas2.vars[14] == -16) {
                clearStageImages();
                TamagotchiCanvas2.iconSheet = TamagotchiCanvas.loadPngImage("icon");
                TamagotchiCanvas.sprites[1] = TamagotchiCanvas.loadPaletteImage("1", TamagotchiCanvas2.colorTable[0][TamagotchiCanvas2.state[2]]);
                TamagotchiCanvas.sprites[3] = TamagotchiCanvas.loadPaletteImage("3", TamagotchiCanvas2.colorTable[1][TamagotchiCanvas2.state[2]]);
                TamagotchiCanvas.sprites[2] = TamagotchiCanvas.loadPngImage("2");
                TamagotchiCanvas.sprites[4] = TamagotchiCanvas.loadPngImage("4");
                TamagotchiCanvas2.state[5] = 2;
                return false;
            }
            if (TamagotchiCanvas2.vars[14] == 8 || TamagotchiCanvas2.vars[14] == 50) {
                TamagotchiCanvas.idleTimers[2] = 0;
                // Confirm opens the detail view only for an unlocked entry; vars[11] is the page
                // count rounded up. Example: 13 lines at 4 per page give 3 + 1 = 4 pages.
                TamagotchiCanvas2.vars[15] = 1 << TamagotchiCanvas2.vars[8];
                if ((Egg.data[0] & TamagotchiCanvas2.vars[15]) != 0x0) {
                    TamagotchiCanvas2.vars[7] = 1;
                    TamagotchiCanvas2.vars[10] = 0;
                    TamagotchiCanvas2.vars[11] = TamagotchiCanvas2.pageItemCounts[TamagotchiCanvas2.vars[8]] / TamagotchiCanvas2.vars[12];
                    if (TamagotchiCanvas2.pageItemCounts[TamagotchiCanvas2.vars[8]] % TamagotchiCanvas2.vars[12] != 0) {
                        final int[] vars3 = TamagotchiCanvas2.vars;
                        final int n6 = 11;
                        ++vars3[n6];
                    }
                }
            }
            // Keys 2 and 5 move by a column of two entries and cross page borders, for example
            // from 4 back to 2. Key 5 does not move from 9 or 10.
            if (TamagotchiCanvas2.vars[14] == 2 && TamagotchiCanvas2.vars[8] >= TamagotchiCanvas2.vars[9]) {
                final int[] vars4 = TamagotchiCanvas2.vars;
                final int n7 = 8;
                vars4[n7] -= TamagotchiCanvas2.vars[9];
            }
            if (TamagotchiCanvas2.vars[14] == 5 && TamagotchiCanvas2.vars[8] < 9) {
                final int[] vars5 = TamagotchiCanvas2.vars;
                final int n8 = 8;
                vars5[n8] += 2;
            }
            // Key 1 goes to the other row of the same column: even entries one down, odd entries
            // and 10 one up. Key 6 does the same but leaves 10 in place.
            if (TamagotchiCanvas2.vars[14] == 1) {
                switch (TamagotchiCanvas2.vars[8]) {
                case 0:
                case 2:
                case 4:
                case 6:
                case 8: {
                    final int[] vars6 = TamagotchiCanvas2.vars;
                    final int n9 = 8;
                    ++vars6[n9];
                    break;
                }
                default: {
                    final int[] vars7 = TamagotchiCanvas2.vars;
                    final int n10 = 8;
                    --vars7[n10];
                    break;
                }
                }
            }
            if (TamagotchiCanvas2.vars[14] == 6) {
                switch (TamagotchiCanvas2.vars[8]) {
                case 10: {
                    break;
                }
                case 1:
                case 3:
                case 5:
                case 7:
                case 9: {
                    final int[] vars8 = TamagotchiCanvas2.vars;
                    final int n11 = 8;
                    --vars8[n11];
                    break;
                }
                default: {
                    final int[] vars9 = TamagotchiCanvas2.vars;
                    final int n12 = 8;
                    ++vars9[n12];
                    break;
                }
                }
            }
            // Keys 51 and 49 walk the entries in reading order: 51 goes forward 0, 2, 1, 3, 4, 6,
            // 5, 7, 8, 10, 9, and 49 goes in reverse; both stop at the ends.
            if (TamagotchiCanvas2.vars[14] == 49) {
                switch (TamagotchiCanvas2.vars[8]) {
                case 1:
                case 5:
                case 9: {
                    final int[] vars10 = TamagotchiCanvas2.vars;
                    final int n13 = 8;
                    ++vars10[n13];
                    break;
                }
                case 2:
                case 3:
                case 6:
                case 7:
                case 10: {
                    final int[] vars11 = TamagotchiCanvas2.vars;
                    final int n14 = 8;
                    vars11[n14] -= 2;
                    break;
                }
                case 4:
                case 8: {
                    final int[] vars12 = TamagotchiCanvas2.vars;
                    final int n15 = 8;
                    --vars12[n15];
                    break;
                }
                }
            }
            if (TamagotchiCanvas2.vars[14] == 51) {
                switch (TamagotchiCanvas2.vars[8]) {
                case 0:
                case 1:
                case 4:
                case 5:
                case 8: {
                    final int[] vars13 = TamagotchiCanvas2.vars;
                    final int n16 = 8;
                    vars13[n16] += 2;
                    break;
                }
                case 2:
                case 6:
                case 10: {
                    final int[] vars14 = TamagotchiCanvas2.vars;
                    final int n17 = 8;
                    --vars14[n17];
                    break;
                }
                case 3:
                case 7: {
                    final int[] vars15 = TamagotchiCanvas2.vars;
                    final int n18 = 8;
                    ++vars15[n18];
                    break;
                }
                }
            }
            // The page is entry / 4; within it the column is (entry % 4) / 2 and the row entry % 4
            // % 2, which place the highlight at x 14 + 55 * column, y 50 * row.
            final int n19 = TamagotchiCanvas2.vars[8];
            final int n20 = n19 / 4;
            drawBackground();
            final int n21 = n19 % 4;
            TamagotchiCanvas.fillRectOffset(14 + n21 / 2 * 55, 0 + n21 % 2 * 50, 48, 46, 16711680);
            // The grid draws stages from page * 4 + 1 column by column, testing bit stage - 1 of
            // Egg.data[0]; the third page holds only three entries.
            int n22 = n20 * 4 + 1;
            int n23 = 1 << n20 * 4;
            int n24 = 18;
            for (int k = 0; k < 2; ++k) {
                int n25 = 3;
                for (int l = 0; l < 2; ++l) {
                    if (n22 > 11) {
                        break;
                    }
                    drawListItem(n24, n25, n22, Egg.data[0] & n23);
                    n25 += 50;
                    ++n22;
                    n23 <<= 1;
                }
                n24 += 55;
            }
            drawPageNav(n20 + 1, 3);
            if (TamagotchiCanvas2.scene == 16) {
                showSelectMessage(n20, 2);
            }
            else {
                showPageLabels(n20, 2);
            }
        }
        else {
            // In the detail view any confirm or exit key returns to the grid; keys 5 and 2 page
            // through the text within 0..vars[11] - 1.
            if (TamagotchiCanvas2.vars[14] == 8 || TamagotchiCanvas2.vars[14] == 50 || TamagotchiCanvas2.vars[14] == -16 || TamagotchiCanvas2.vars[14] == -6) {
                TamagotchiCanvas.idleTimers[2] = 0;
                TamagotchiCanvas2.vars[7] = 0;
                return true;
            }
            if (TamagotchiCanvas2.vars[14] == 5) {
                final int[] array = TamagotchiCanvas2.vars;
                final int n26 = 10;
                ++array[n26];
                if (TamagotchiCanvas2.vars[10] > TamagotchiCanvas2.vars[11] - 1) {
                    TamagotchiCanvas2.vars[10] = TamagotchiCanvas2.vars[11] - 1;
                }
            }
            if (TamagotchiCanvas2.vars[14] == 2) {
                final int[] vars16 = TamagotchiCanvas2.vars;
                final int n27 = 10;
                --vars16[n27];
                if (TamagotchiCanvas2.vars[10] < 0) {
                    TamagotchiCanvas2.vars[10] = 0;
                }
            }
            final int n28 = TamagotchiCanvas2.vars[8] + 1;
            final int cellSize = TamagotchiCanvas.getCellSize();
            drawBackground();
            // Detail view: picture of stage entry + 1, the two name lines, then up to vars[12]
            // lines starting at index 2 + page * vars[12].
            drawListItem(10, 11, n28, 1);
            TamagotchiCanvas.drawText(TamagotchiCanvas2.pageTexts[TamagotchiCanvas2.vars[8]][0], 55, 12);
            TamagotchiCanvas.drawText(TamagotchiCanvas2.pageTexts[TamagotchiCanvas2.vars[8]][1], 55, 12 + cellSize);
            int n29 = 55;
            for (int n30 = 0; n30 < TamagotchiCanvas2.vars[12] && TamagotchiCanvas2.vars[10] * TamagotchiCanvas2.vars[12] + n30 < TamagotchiCanvas2.pageItemCounts[TamagotchiCanvas2.vars[8]]; ++n30) {
                TamagotchiCanvas.drawTextCentered(TamagotchiCanvas2.pageTexts[TamagotchiCanvas2.vars[8]][2 + TamagotchiCanvas2.vars[10] * TamagotchiCanvas2.vars[12] + n30], 64, n29);
                n29 += cellSize;
            }
            drawPageNav(TamagotchiCanvas2.vars[10] + 1, TamagotchiCanvas2.vars[11]);
            showMessage(TamagotchiCanvas2.uiStrings[13], "");
        }
        return true;
    }

    // Cursor positions 0..25 are letters, 26 is "Apagar" and 27 is "Confirmar".
    private static boolean runNameEntry() {
        TamagotchiCanvas2.vars[73] = consumeKey();
        TamagotchiCanvas2.vars[74] = TamagotchiCanvas2.nameCursor;
        // Key 2 moves left and wraps within a row, 0 to 8, 9 to 17 and 18 to 25, and swaps between
        // the two buttons. Key 5 does the reverse.
        if (TamagotchiCanvas2.vars[73] == 2) {
            if (TamagotchiCanvas2.nameCursor == 27) {
                --TamagotchiCanvas2.nameCursor;
            }
            else if (TamagotchiCanvas2.nameCursor == 26) {
                ++TamagotchiCanvas2.nameCursor;
            }
            else if (TamagotchiCanvas2.nameCursor == 18) {
                TamagotchiCanvas2.nameCursor = 25;
            }
            else if (TamagotchiCanvas2.nameCursor == 9) {
                TamagotchiCanvas2.nameCursor = 17;
            }
            else if (TamagotchiCanvas2.nameCursor == 0) {
                TamagotchiCanvas2.nameCursor = 8;
            }
            else {
                --TamagotchiCanvas2.nameCursor;
            }
            TamagotchiCanvas2.state[5] = 1;
        }
        if (TamagotchiCanvas2.vars[73] == 5) {
            if (TamagotchiCanvas2.nameCursor == 27) {
                --TamagotchiCanvas2.nameCursor;
            }
            else if (TamagotchiCanvas2.nameCursor == 26) {
                ++TamagotchiCanvas2.nameCursor;
            }
            else if (TamagotchiCanvas2.nameCursor == 25) {
                TamagotchiCanvas2.nameCursor = 18;
            }
            else if (TamagotchiCanvas2.nameCursor == 17) {
                TamagotchiCanvas2.nameCursor = 9;
            }
            else if (TamagotchiCanvas2.nameCursor == 8) {
                TamagotchiCanvas2.nameCursor = 0;
            }
            else {
                ++TamagotchiCanvas2.nameCursor;
            }
            TamagotchiCanvas2.state[5] = 1;
        }
        // Key 1 moves up a row by 9. From the top row, columns 0 to 4 go to 26 and 5 to 8 go to
        // 27, and the buttons go up to 20 and 24. Key 6 moves down; from the bottom row 18 to 20
        // go to 26 and 21 to 25 go to 27, and the buttons go down to 2 and 6.
        if (TamagotchiCanvas2.vars[73] == 1) {
            if (TamagotchiCanvas2.nameCursor == 27) {
                TamagotchiCanvas2.nameCursor = 24;
            }
            else if (TamagotchiCanvas2.nameCursor == 26) {
                TamagotchiCanvas2.nameCursor = 20;
            }
            else if (TamagotchiCanvas2.nameCursor <= 8) {
                if (TamagotchiCanvas2.nameCursor < 5) {
                    TamagotchiCanvas2.nameCursor = 26;
                }
                else {
                    TamagotchiCanvas2.nameCursor = 27;
                }
            }
            else {
                TamagotchiCanvas2.nameCursor -= 9;
            }
            TamagotchiCanvas2.state[5] = 1;
        }
        if (TamagotchiCanvas2.vars[73] == 6) {
            if (TamagotchiCanvas2.nameCursor == 27) {
                TamagotchiCanvas2.nameCursor = 6;
            }
            else if (TamagotchiCanvas2.nameCursor == 26) {
                TamagotchiCanvas2.nameCursor = 2;
            }
            else if (TamagotchiCanvas2.nameCursor >= 18) {
                if (TamagotchiCanvas2.nameCursor < 21) {
                    TamagotchiCanvas2.nameCursor = 26;
                }
                else {
                    TamagotchiCanvas2.nameCursor = 27;
                }
            }
            else {
                TamagotchiCanvas2.nameCursor += 9;
            }
            TamagotchiCanvas2.state[5] = 1;
        }
        // Keys 49 and 51 walk all 28 positions with wraparound.
        if (TamagotchiCanvas2.vars[73] == 49) {
            --TamagotchiCanvas2.nameCursor;
            if (TamagotchiCanvas2.nameCursor < 0) {
                TamagotchiCanvas2.nameCursor = 27;
            }
            TamagotchiCanvas2.state[5] = 1;
        }
        if (TamagotchiCanvas2.vars[73] == 51) {
            ++TamagotchiCanvas2.nameCursor;
            if (TamagotchiCanvas2.nameCursor > 27) {
                TamagotchiCanvas2.nameCursor = 0;
            }
            TamagotchiCanvas2.state[5] = 1;
        }
        // -16 and -6 delete the last letter; with an empty name they leave name entry.
        if (TamagotchiCanvas2.vars[73] == -16 || TamagotchiCanvas2.vars[73] == -6) {
            if (TamagotchiCanvas2.nameLength <= 0) {
                return false;
            }
            final int n3 = TamagotchiCanvas2.nameLength - 1;
            TamagotchiCanvas2.nameLength = n3;
            TamagotchiCanvas2.nameBuffer[n3] = '\0';
            TamagotchiCanvas2.state[5] = 1;
        }
        if (TamagotchiCanvas2.vars[73] == 50 || TamagotchiCanvas2.vars[73] == 8 || TamagotchiCanvas2.vars[73] == -7) {
            TamagotchiCanvas.idleTimers[2] = 0;
            // On the delete button with 7 letters counted, an eighth letter at index 7 is removed
            // first, then index 6.
            if (TamagotchiCanvas2.nameCursor == 26) {
                if (TamagotchiCanvas2.nameLength > 0) {
                    if (TamagotchiCanvas2.nameLength == 7) {
                        if (TamagotchiCanvas2.nameBuffer[TamagotchiCanvas2.nameLength] == '\0') {
                            final int n4 = TamagotchiCanvas2.nameLength - 1;
                            TamagotchiCanvas2.nameLength = n4;
                            TamagotchiCanvas2.nameBuffer[n4] = '\0';
                        }
                        else {
                            TamagotchiCanvas2.nameBuffer[TamagotchiCanvas2.nameLength] = '\0';
                        }
                    }
                    else {
                        final int n5 = TamagotchiCanvas2.nameLength - 1;
                        TamagotchiCanvas2.nameLength = n5;
                        TamagotchiCanvas2.nameBuffer[n5] = '\0';
                    }
                }
            }
            else if (TamagotchiCanvas2.nameCursor == 27) {
                if (TamagotchiCanvas2.nameLength != 0) {
                    // Confirm with a name resets the egg and stores the buffer as the name; an
                    // empty name plays track 8.
                    Egg.reset_egg();
                    Egg.setName(new String(TamagotchiCanvas2.nameBuffer));
                    return false;
                }
                TamagotchiCanvas.playTrack(8);
            }
            else {
                // A letter is 'A' plus the cursor, so cursor 2 gives 'C', written at nameLength
                // with a terminator after it. The count stops at 7, so once 7 letters exist a new
                // letter replaces the one at index 7, and a name holds up to 8 letters.
                TamagotchiCanvas2.nameBuffer[TamagotchiCanvas2.nameLength] = (char)(TamagotchiCanvas2.nameCursor + 65);
                TamagotchiCanvas2.nameBuffer[TamagotchiCanvas2.nameLength + 1] = '\0';
                final int n6 = TamagotchiCanvas2.nameLength + 1;
                TamagotchiCanvas2.nameLength = n6;
                if (n6 > 7) {
                    TamagotchiCanvas2.nameLength = 7;
                }
            }
            TamagotchiCanvas2.state[5] = 1;
        }
        // The screen is drawn on entry and after each change (every key sets state[5] to 1), and
        // state[5] counts down here.
        if (TamagotchiCanvas2.state[5] > 0) {
            drawBackground();
            TamagotchiCanvas.drawTextWithColor(TamagotchiCanvas2.uiStrings[0], 64, 3, 255, Graphics.TOP | Graphics.HCENTER);
            TamagotchiCanvas.drawTextWithColor(TamagotchiCanvas2.uiStrings[1], 64, 15, 255, Graphics.TOP | Graphics.HCENTER);
            TamagotchiCanvas.fillRectOffset(18, 29, 92, 14, 16777215);
            for (int i = 0; i < 8; ++i) {
                final int n7 = 24 + i * 10 + 5;
                if (TamagotchiCanvas2.nameBuffer[i] == '\0') {
                    break;
                }
                final StringBuffer sb = new StringBuffer();
                sb.append("");
                sb.append(TamagotchiCanvas2.nameBuffer[i]);
                TamagotchiCanvas.drawTextCentered(sb.toString(), n7, 30);
            }
            int n8;
            // The underline marks the next free slot at x 24 + 10 * nameLength.
            if ((n8 = TamagotchiCanvas2.nameLength) == 8) {
                n8 = 7;
            }
            TamagotchiCanvas.fillRectOffset(24 + n8 * 10, 41, 10, 2, 0);
            TamagotchiCanvas.fillRectOffset(8, 48, 113, 55, 16777215);
            char c = 'A';
            // Three rows of nine cells, the last cell of row 2 left empty, give the 26 letters;
            // cells are 12 px wide and 14 px high from (8, 48).
            for (int j = 0; j < 3; ++j) {
                for (int k = 0; k < 9; ++k) {
                    if (j != 2 || k != 8) {
                        final StringBuffer sb2 = new StringBuffer();
                        sb2.append("");
                        sb2.append(c++);
                        TamagotchiCanvas.drawTextCentered(sb2.toString(), 8 + 12 * k + 5 + 2 - 1, 48 + 14 * j + 2 - 3);
                    }
                }
            }
            TamagotchiCanvas.drawText(TamagotchiCanvas2.uiStrings[2], 16, 87);
            TamagotchiCanvas.drawText(TamagotchiCanvas2.uiStrings[3], 66, 87);
            int n9;
            int n10;
            int n11;
            int n12;
            if (TamagotchiCanvas2.nameCursor == 26) {
                n9 = 15;
                n10 = 90;
                // Button frames fit the measured label width plus 3 px.
                n11 = TamagotchiCanvas.measureFontText(TamagotchiCanvas2.uiStrings[2], TamagotchiCanvas.fontWidths) + 3;
                n12 = 13;
            }
            else if (TamagotchiCanvas2.nameCursor == 27) {
                n9 = 65;
                n10 = 90;
                n11 = TamagotchiCanvas.measureFontText(TamagotchiCanvas2.uiStrings[3], TamagotchiCanvas.fontWidths) + 3;
                n12 = 13;
            }
            else {
                // Letter cursor at column cursor % 9 and row cursor / 9. Cursor 11 is column 2,
                // row 1, boxed at (33, 63).
                n9 = 8 + (TamagotchiCanvas2.nameCursor % 9 * 12 + 1);
                n10 = 48 + (TamagotchiCanvas2.nameCursor / 9 * 14 + 1);
                n11 = 12;
                n12 = 13;
            }
            TamagotchiCanvas.drawRectOffset(n9, n10, n11, n12, 16711680);
            showMessage(TamagotchiCanvas2.uiStrings[13], TamagotchiCanvas2.uiStrings[5]);
            --TamagotchiCanvas2.state[5];
        }
        return true;
    }

    static {
        // Methods use spriteRects row numbers directly, so rows can be edited in place but not
        // moved.
        TamagotchiCanvas2.spriteRects = new int[][] { {80, 14, 12, 16}, {68, 14, 12, 16}, {68, 30, 6, 10}, {74, 30, 6, 10}, {80, 40, 12, 14}, {68, 40, 12, 14}, {64, 136, 16, 16}, {78, 122, 16, 16}, {69, 153, 6, 5}, {80, 102, 6, 6}, {81, 148, 10, 11}, {80, 108, 14, 14}, {62, 54, 16, 14}, {62, 68, 14, 14}, {64, 82, 12, 8}, {78, 54, 16, 16}, {76, 70, 12, 12}, {76, 82, 12, 8}, {50, 50, 12, 32}, {64, 90, 16, 16}, {64, 106, 16, 16}, {64, 122, 14, 14}, {42, 90, 14, 12}, {32, 90, 8, 12}, {94, 14, 11, 12}, {92, 145, 15, 14}, {94, 26, 12, 13}, {94, 39, 11, 11}, {94, 50, 12, 13}, {94, 63, 13, 11}, {94, 96, 13, 11}, {94, 85, 13, 11}, {94, 74, 13, 11}, {94, 107, 13, 12}, {92, 2, 2, 10}, {0, 0, 8, 14}, {8, 0, 6, 14}, {14, 0, 8, 14}, {22, 0, 8, 14}, {30, 0, 8, 14}, {38, 0, 8, 14}, {46, 0, 8, 14}, {54, 0, 8, 14}, {62, 0, 8, 14}, {70, 0, 8, 14}, {0, 14, 6, 10}, {6, 14, 2, 10}, {8, 14, 6, 10}, {14, 14, 6, 10}, {20, 14, 6, 10}, {26, 14, 6, 10}, {32, 14, 6, 10}, {38, 14, 6, 10}, {44, 14, 6, 10}, {50, 14, 6, 10}, {0, 36, 46, 14}, {0, 64, 48, 12}, {0, 76, 44, 14}, {0, 50, 44, 14}, {30, 24, 38, 12}, {0, 24, 30, 12}, {0, 104, 62, 16}, {0, 134, 44, 12}, {8, 66, 8, 10}, {34, 52, 6, 12}, {78, 0, 13, 14}, {50, 36, 14, 14}, {16, 90, 14, 14}, {0, 90, 14, 14}, {0, 120, 31, 14}, {46, 136, 6, 4}, {91, 172, 13, 12}, {79, 172, 12, 12}, {0, 170, 32, 12}, {0, 146, 32, 12}, {32, 154, 32, 10}, {0, 158, 32, 12}, {32, 163, 32, 12}, {32, 146, 32, 8}, {94, 0, 64, 32}, {94, 32, 64, 32}, {94, 64, 64, 32}, {94, 96, 64, 32}, {158, 0, 64, 32}, {158, 32, 64, 32}, {158, 64, 64, 32}, {94, 129, 8, 16}, {65, 172, 14, 12}, {58, 176, 7, 8}, {94, 119, 4, 10}, {0, 0, 9, 9, 0, 0}, {9, 0, 8, 8, -1, -1}, {64, 159, 42, 12} };
        colorTable = new int[][][] { { { 15995, 543141, 680381, 2452449, 30463, 3246591, 4364031, 5416959, 3387862, 3248344, 821447, 2457034, 3373493, 0, 0, 0 }, { 8662866, 10367845, 12268409, 12534901, 13059722, 14175900, 14834343, 15102370, 16244826, 16109595, 15511845, 14723328, 13929472, 0, 0, 0 }, { 11632683, 12947980, 13935872, 15386368, 15716917, 16378470, 16642415, 16776582, 16757566, 16747520, 15695104, 14838528, 14180608, 0, 0, 0 }, { 7940459, 9185160, 10235819, 10828473, 11751617, 12278498, 12413416, 12680172, 16742352, 14699666, 14436996, 13911157, 13250933, 0, 0, 0 }, { 10197915, 11184810, 12500670, 13487565, 14803425, 15461355, 16119285, 16777215, 5415679, 2460851, 3375269, 4355980, 5270916, 0, 0, 0 }, { 1090933, 2602871, 5687927, 8115323, 9495178, 10875802, 12186793, 13300665, 15135011, 15523344, 14865455, 14729998, 14331198, 0, 0, 0 } }, { { 0, 15385344, 14453248, 13275136, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 15254272, 14846464, 13272064, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 15361792, 12668416, 13263616, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 12796517, 12269654, 13518464, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 5280939, 2450336, 2324874, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 14472757, 12821795, 13804835, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 } } };
        // The ranges run on without gaps: each start is the previous start plus its count, ending
        // at helpTexts index 84.
        TamagotchiCanvas2.pageTextRanges = new int[][] { { 4, 0 }, { 4, 4 }, { 3, 8 }, { 3, 11 }, { 2, 14 }, { 4, 16 }, { 3, 20 }, { 3, 23 }, { 4, 26 }, { 6, 30 }, { 3, 36 }, { 4, 39 }, { 6, 43 }, { 5, 49 }, { 4, 54 }, { 5, 58 }, { 4, 63 }, { 7, 67 }, { 5, 74 }, { 6, 79 } };
        TamagotchiCanvas2.pageItemCounts = new int[] { 12, 12, 12, 12, 13, 13, 9, 12, 11, 10, 9 };
        TamagotchiCanvas2.pageTexts = new String[][] {
            { "BABYTCHI", null, "Este \u00e9 o inocente", "Tamagotchi", "infantil. Ele", "requer muito", "afeto e precisa", "ser alimentado", "todo o tempo.", "Um leve descuido", "e ele j\u00e1 poder\u00e1", "ficar doente,", "como os beb\u00eas", "do seu planeta.", "" },
            { "MARUTCHI", null, "Esta \u00e9 a fase", "mais importante", "no desenvolvimento", "do Tamagotchi.", "Enquanto ele", "continua a crescer", "e ficar mais bonito,", "a personalidade come\u00e7a", "a ser definida.", "Voc\u00ea vai querer dar", "a ele todo o amor", "que voc\u00ea pode.", "" },
            { "TAMATCHI", null, "Se voc\u00ea cuidar muito", "bem do Marutchi,", "ele se tornar\u00e1", "Tamatchi. Ele \u00e9", "um pequeno dem\u00f4nio", "en\u00e9rgico, muito", "curioso e", "brincalh\u00e3o.", "Em outras palavras,", "ele \u00e9 uma crian\u00e7a", "Tamagotchi que", "todos adoram!", "" },
            { "KUCHITAMA-", "TCHI", "Aqui est\u00e1 o", "Kuchitamatchi, a", "crian\u00e7a Tamagotchi", "mais calma.", "Ele n\u00e3o se preocupa", "muito com as coisas,", "devido a falta de", "cuidados que recebeu.", "Infelizmente", "ele n\u00e3o ganhar\u00e1", "nenhum concurso", "de beleza!", "" },
            { "MASKTCHI", null, "Este adulto Tamagotchi,", "com um andar engra\u00e7ado", "e grandes orelhas", "\u00e9 bem quieto, mas pode", "ser ego\u00edsta. Ele", "\u00e9 extremamente", "curioso e est\u00e1", "sempre bisbilhotando", "alguma coisa. Se voc\u00ea", "possui um Masktchi,", "voc\u00ea deve ter mimado", "o seu Tamagotchi", "desde crian\u00e7a." },
            { "MAMETCHI", null, "O Tamagotchi mais", "esperto \u00e9 o", "Mametchi. Ele \u00e9", "certamente um g\u00eanio,", "com um super Q.I.", "de 250. Talvez", "isso fa\u00e7a com que", "ele seja muito", "s\u00e9rio e inflex\u00edvel", "algumas vezes,", "mas ao menos", "ele \u00e9 sempre", "educado." },
            { "GINJIRO-", "TCHI", "Este \u00e9 o tipo", "de Tamagotchi", "que \u00e9 sempre", "independente", "e pr\u00f3digo. Ele", "n\u00e3o \u00e9 exigente,", "mas \u00e9 muito alegre,", "sens\u00edvel e", "am\u00e1vel.", "", "", "", "" },
            { "KUCHIPA-", "TCHI", "Este Tamagotchi", "foi bem disciplinado,", "mas faltou um pouco", "de amor durante a", "cria\u00e7\u00e3o. O resultado:", "Ele \u00e9 meigo,", "alegre e calmo,", "mas n\u00e3o muito", "brilhante. Ser\u00e1", "que ele ficou", "com um parafuso", "a menos?", "" },
            { "NYOROTCHI", null, "Voc\u00ea talvez queira", "chamar este", "Tamagotchi de", " \"GMD\", porque", "ele \u00e9 gosmento,", "magro e doentio.", "Ele est\u00e1 sempre", "faminto e fica", "totalmente louco", "quando est\u00e1 na", "hora de comer.", "", "" },
            { "TARAKO-", "TCHI", "Este Tamagotchi", "adulto tem", "l\u00e1bios grandes, um", "tique inconfund\u00edvel", "e p\u00e9s fedorentos.", "Ele \u00e9 esquivo e", "misterioso.", "Talvez ele precise", "de mais aten\u00e7\u00e3o do", "que uma crian\u00e7a.", "", "", "" },
            { "BILL", null, "O que acontece", "a um Tamagotchi", "quando est\u00e1 em", "sua forma final?", "Talvez ele se", "transforme nisso.", "Ele n\u00e3o parece com", "alguem que voc\u00ea", "conhe\u00e7e?", "", "", "", "" } };
        // Entries are addressed by fixed index throughout the class, so inserting or removing one
        // shifts every later use; helpTexts depends on pageTextRanges in the same way.
        TamagotchiCanvas2.uiStrings = new String[] { "Escolha o nome", "do seu Tamagotchi", "Apagar", "Confirmar", "- MENU PRINCIPAL -", "Escolher", "Come\u00e7ar", "Evolu\u00e7\u00f5es", "\u00c1lbum", "Configura\u00e7\u00f5es", "Instru\u00e7\u00f5es", "Sobre", "Sair", "Voltar", "Som", "Vibrar", "Pular Sono", "Tama Colorido", "Reiniciar", "Voltar", "COME\u00c7AR O JOGO", "NOVAMENTE?", "Sim", "N\u00e3o", "Continuar", "Som", "Vibrar", "Pular Sono", "Tama Colorido", "Instru\u00e7\u00f5es", "Continuar", "Sair", "Menu", "Sim", "N\u00e3o", "SAIR DO JOGO?", "", "Distribu\u00eddo por:", "Distribuidora Exemplo", "Vers\u00e3o: 1.0.2", "Localizado por:", "Localizadora Exemplo", "Para suporte t\u00e9cnico", "entre em contato", "atrav\u00e9s do site:", "www.suporte.example", "", "", "- PAUSADO -", "Pr\u00f3ximo", "Voltar", "\u00cdndice", "RETORNAR PARA", "O MENU PRINCIPAL?", "- CONFIGURA\u00c7\u00d5ES -", "- OP\u00c7\u00d5ES -", "- INSTRU\u00c7\u00d5ES -", "Carregando..." };
        TamagotchiCanvas2.helpTexts = new String[] { "Tecla 1 ou direcionais:", "Escolher comandos.", "Tecla 3:", "Cancelar comandos.", "Tecla 2 ou tecla", "de sele\u00e7\u00e3o:", "Executar comandos ou", "mostrar a hora atual.", "Garfo / Faca:", "Alimentar o seu", "Tamagotchi.", "L\u00e2mpada:", "Ligar e", "desligar a luz.", "Bola / Taco:", "Brincar.", "Rem\u00e9dio:", "Use quando", "seu Tamagotchi", "estiver doente.", "Ovo:", "Mudar a cor", "da tela.", "Pato:", "Dar banho no", "seu Tamagotchi.", "Medidor de Sa\u00fade:", "Mostrar as", "informa\u00e7\u00f5es do", "Tamagotchi.", "Disciplina:", "Use se o seu", "Tamagotchi n\u00e3o", "quiser comer,", "brincar ou pedir", "a sua aten\u00e7\u00e3o.", "Evolu\u00e7\u00f5es:", "Mostrar a evolu\u00e7\u00e3o", "do seu Tamagotchi.", "Pedindo aten\u00e7\u00e3o:", "Aparece quando o", "seu Tamagotchi", "quer alguma coisa.", "Come\u00e7ar:", "Inicia o jogo.", "Evolu\u00e7\u00f5es:", "Informa\u00e7\u00f5es do", "Tamagotchi que", "est\u00e1 sendo criando.", "\u00c1lbum:", "Recorda\u00e7\u00f5es dos", "Tamagotchi que", "voc\u00ea criou.", "", "Pular Sono:", "Quando ligado", "o Tamagotchi", "n\u00e3o ir\u00e1 dormir.", "Tama Colorido:", "Quando ligado,", "o Tamagotchi", "ficar\u00e1 colorido.", "", "Reiniciar:", "O Tamagotchi atual", "\u00e9 apagado e um", "novo \u00e9 criado.", "Quando o Tamagotchi", "pedir sua aten\u00e7\u00e3o,", "verifique o", "Medidor de Sa\u00fade", "para ver se ele", "est\u00e1 feliz", "ou com fome.", "Quanto mais", "aten\u00e7\u00e3o", "voc\u00ea der,", "mais saud\u00e1vel", "ele ser\u00e1.", "Observa\u00e7\u00e3o:", "Tamagotchi", "somente ir\u00e1", "operar enquanto", "a aplica\u00e7\u00e3o", "estiver rodando." };
    }
}
