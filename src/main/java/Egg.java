/*
 * Drives a virtual-pet MIDlet whose whole state sits in the static int array data, read and
 * written by fixed index here and by the canvas and animator classes. setTimer starts one thread
 * that calls canvas.refreshScreen at a set frame interval. step advances the pet once: it may
 * start an evolution, play the current animation, or run updateAwake's deadline checks, sleep and
 * care logic. Each character stage is installed by a setEggType method through switch_egg or
 * next_char. save and load copy the array to and from little-endian bytes in record 1 of the store
 * "t.dat".
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Nearly all state is static; the instance, stored in instance by the constructor, serves as the
 * MIDlet, as the Runnable for the frame thread and as the argument to selectEvolution.
 */
public class Egg extends MIDlet implements Runnable {
    public static Egg instance;
    public static TamagotchiCanvas2 canvas;
    public static EggAnimator anim;
    public static Thread thread = null;
    public static Display display;
    /**
     * Code of the running animation, set by switch_anim and dispatched on in step; 0 is idle, 1
     * runs resetEvolve and 9 runs resetSleep.
     */
    public static int anim_status;
    /**
     * Current character stage, 0 to 12; load falls back to 0 for a stored value outside that
     * range, and types 0 and 12 skip the sleep and timer logic.
     */
    public static int egg_type;
    /**
     * Persisted as one block by save. Index 228 holds option bits (1 sleep skip, 2 arrangement 0,
     * 4 sound, 8 vibration, 16 lamp). Index 259 is the elapsed counter that the schedule indices
     * are compared with, and 257 is 1 while asleep. Index 0 collects stage bits, while 1 and 2
     * count and position the history that handleDeath writes from index 3.
     */
    public static int[] data = new int[280];
    private boolean paused = false;
    /**
     * Read by switch_anim case 8 and passed to startFeeding.
     */
    public static boolean foodIsMeal;
    /**
     * When true, drawFrame also runs updateCareStats while dark, and updateCareStats calls
     * handleDeath without its random roll once index 256 is 1; handleDeath clears it.
     */
    public static boolean death_flg = false;
    /**
     * True from the start of an evolution in step until animateEvolve reports it finished; while
     * set, step starts no other evolution.
     */
    public static boolean isAnimating;
    /**
     * Index 4 is the frame interval in milliseconds read by run; indices 1 and 2 are the frame
     * counter and frame number of the sleeping icon drawn by drawFrame.
     */
    private static int[] timers = new int[5];
    /**
     * Clearing this ends run's loop after the current frame, after which the MIDlet destroys
     * itself.
     */
    public static boolean isRunning = true;
    /**
     * Result of chooseAction, held until the evolution animation ends and then passed to
     * next_char; 14 is chooseAction's no-choice result.
     */
    public static int pendingAction;
    
    /**
     * The display is set and the state reset before canvas.initialize runs, so initialization sees
     * an all-zero array with only the lamp bit set. setTimer is not called here.
     */
    public Egg(){
        instance = this;
        canvas = new TamagotchiCanvas2();
        TamagotchiCanvas.setEgg(this);
        Display.getDisplay(this).setCurrent(canvas);
        display = Display.getDisplay(this);
        anim = null;
        initState();
        canvas.initialize();
    }

    /**
     * startApp and pauseApp forward visibility changes to the canvas.
     */
    public void startApp() {
        canvas.onShow();
    }

    public void pauseApp() {
        canvas.onHide();
    }

    /**
     * Runs from the platform or from run when its loop ends; saving and closing is left to
     * TamagotchiCanvas2.saveAndClose.
     */
    public void destroyApp(boolean unconditional) {
        TamagotchiCanvas2.saveAndClose();
    }

    /**
     * Sets the frame interval in milliseconds and starts the frame thread only when none exists
     * yet; later calls just change the interval, which run rereads every frame. instance must
     * already be set by the constructor.
     */
    public static void setTimer(int value) {
        timers[4] = value;
        if (thread == null) {
            thread = new Thread(instance);
            thread.start();
        }
    }

    public void run() {
        long now = 0L;
        long gap_time = 0L;

        while (isRunning) {
            // With a 100 ms interval and a 30 ms refresh the thread sleeps 70 ms; a refresh of 100
            // ms or more loops again without sleeping.
            now = System.currentTimeMillis();
            if (!paused) {
                canvas.refreshScreen();
            }

            // sleep for the rest of the frame interval
            if ((gap_time = System.currentTimeMillis() - now) < timers[4]) {
                try {
                    Thread.sleep(timers[4] - gap_time);
                } catch (Exception ignored) {
                }
            }
        }

        // Reached after isRunning turns false; the MIDlet saves through destroyApp and then tells
        // the platform it has ended.
        destroyApp(true);
        notifyDestroyed();
    }

    /**
     * Clears every slot, then applies defaults through the option setters, leaving only the lamp
     * bit on in index 228. setArrange also reloads the sprite when an animator exists.
     * pendingAction starts at 14, chooseAction's no-choice value.
     */
    public static void initState(){
        anim_status = 0;
        for(int i=0;i<280;i++){
            data[i] = 0;
        }
        setSleepSkip(false);
        setArrange(1);
        setName("");
        data[228] |= 16;
        isAnimating = false;
        pendingAction = 14;
    }

    /**
     * No method here may run after Dispose, since each one reads data.
     */
    public static void Dispose(){
        Release();
        data = null;
    }

    /**
     * Frees the animator images and drops the animator; setArrange and setLamp check anim for null
     * and then skip sprite work.
     */
    public static void Release(){
        if(anim != null){
            EggAnimator.releaseImages();
            anim = null;
        }
    }

    public static void save(){
        // egg_type goes into index 229 before encoding so load can restore it; the 280 ints become
        // 1120 bytes.
        data[229] = egg_type;
        int i;
        // each int is stored as four little-endian bytes
        byte[] basedata = new byte[data.length * 4];
        // For example the value 0x00001234 is written as the bytes 0x34, 0x12, 0, 0.
        for (i=0;i<data.length;i++) {
            basedata[i * 4] = (byte)(data[i] & 255);
            basedata[i * 4 + 1] = (byte)(data[i] >> 8 & 255);
            basedata[i * 4 + 2] = (byte)(data[i] >> 16 & 255);
            basedata[i * 4 + 3] = (byte)(data[i] >> 24 & 255);
        }

        RecordStore record = null;
        try {
                record = RecordStore.openRecordStore("t.dat", true);
                // MIDP gives the first record added to a store the id 1, so the first save adds it
                // and later saves overwrite record 1 in place.
                if (record.getNumRecords() == 0) {
                    record.addRecord(basedata, 0, basedata.length);
                }else {
                    record.setRecord(1, basedata, 0, basedata.length);
                }
            }
        catch (RecordStoreException err) {
                // A store error is only printed; the game continues with its state in memory.
                err.printStackTrace();
            }
        finally {
                closeStore(record);
            }
    }

    // Closes a store that save() or load() opened, also when reading or writing it failed.
    private static void closeStore(RecordStore record) {
        if (record != null) {
            try {
                record.closeRecordStore();
            }
            catch (RecordStoreException err) {
                err.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds data from record 1 and brings the display back to the stored situation: the
     * character's sprite set, the sleep animation or the idle or dark state, and the arrangement.
     * The array length follows the stored byte count divided by four, and index 269 is stamped
     * with the current time in seconds.
     */
    public boolean load() {
        RecordStore record = null;
        byte[] bytes = null;
        try {
            record = RecordStore.openRecordStore("t.dat", false);
            bytes = record.getRecord(1);
        }
        catch (RecordStoreException err) {
            err.printStackTrace();
        }
        finally {
            closeStore(record);
        }
        data = new int[bytes.length / 4];
        // Each byte is masked to its lane before being OR-ed in, so bytes 0x34, 0x12, 0, 0 give
        // 0x1234; the masks also strip the sign extension a negative byte gets when shifted.
        for (int i=0;i<data.length;i++) {
            data[i] = bytes[i * 4] & 255;
            data[i] |= bytes[i * 4 + 1] << 8 & 65280;
            data[i] |= bytes[i * 4 + 2] << 16 & 16711680;
            data[i] |= bytes[i * 4 + 3] << 24 & -16777216;
        }
        egg_type = data[229];
        // A stored type outside 0 to 12 resets all state and starts over as type 0.
        if(egg_type < 0 || 12 < egg_type){
            initState();
            egg_type = 0;
        }


        change_chara(egg_type);
        // Index 257 equal to 1 means the pet was saved asleep, so the sleep animation resumes;
        // otherwise the lamp bit chooses between the idle animation and the dark-icon counters
        // used by drawFrame.
        if(data[257] == 1){
            switch_anim(9,true);
        }else{
            anim_status = 0;
            if(getLamp()){
                EggAnimator.resetIdle();
            }else{
                timers[1] = 6;
                timers[2] = 0;
            }
        }
        data[269] = TamagotchiCanvas.currentTimeSeconds();
        isAnimating = false;
        // setArrange runs again so that an existing animator reloads the sprite for the stored
        // arrangement; bit 2 set means arrangement 0.
        if((data[228] & 2) == 0){
            setArrange(1);
        }else{
            setArrange(0);
        }

        return true;
    }

    /**
     * Only 0 sets bit 2 of index 228; every other non-negative value clears it and getArrange then
     * reports 1, so setArrange(3) reads back as 1. Negative values change nothing.
     */
    public static void setArrange(int type){
        if(type < 0) return;

        if(anim != null){
            EggAnimator.variant = type;
            EggAnimator.loadSprite();
        }
        if(type == 0){
            data[228] |= 2;
        }else{
            data[228] &= 0xfffd;
        }
    }

    public static int getArrange(){
        if((data[228] & 2) == 0){
            return 1;
        }
        return 0;
    }

    /**
     * Turning the option on while index 257 is non-zero wakes the pet at once; do_sleep checks the
     * same bit, so later sleeps end immediately too.
     */
    public static void setSleepSkip(boolean flg){
        if(flg){
            data[228] |= 1;
            if(data[257] != 0){
                wakeUp();
            }
        }else{
            data[228] &= 0xfffe;
        }
    }

    public static boolean getSleepSkip(){
        if((data[228] & 1) == 0){
            return false;
        }
        return true;
    }

    /**
     * Sound and vibration each own one bit of index 228, 4 and 8; these setters only record the
     * choice.
     */
    public static void setSound(boolean flg){
        if(flg){
            data[228] |= 4;
        }else{
            data[228] &= 0xfffb;
        }
    }

    public static boolean getSound(){
        if((data[228] & 4) == 0){
            return false;
        }
        return true;
    }

    public static void setVibe(boolean flg){
        if(flg){
            data[228] |= 8;
        }else{
            data[228] &= 0xfff7;
        }
    }

    public static boolean getVibe(){
        if((data[228] & 8) == 0){
            return false;
        }
        return true;
    }

    /**
     * Only the low byte of each char is kept. The three ints are cleared first, so a shorter name
     * leaves zero bytes after its last character, which getName treats as the end.
     */
    public static void setName(String str){
        for (int i=0;i<3;i++) {
            data[230 + i] = 0;
        }
        // up to 12 one-byte characters packed four to an int
        for (int i=0;i<12;i++) {
            if (str.length() <= i) {
                return;
            }
            byte c = (byte)str.charAt(i);
            // Character i goes to index 230 + i / 4 at byte i % 4, low byte first: for "AB", 'A'
            // (0x41) fills bits 0 to 7 and 'B' (0x42) bits 8 to 15, giving 0x4241 in index 230.
            int n = i / 4;
            int d = i % 4;
            int x = data[230 + n];
            if (d == 0) {
                x = 255 & c;
            }
            if (d == 1) {
                x = x & -65281 | (255 & c) << d * 8;
            }
            if (d == 2) {
                x = x & -16711681 | (255 & c) << d * 8;
            }
            if (d == 3) {
                // No mask is needed for the top byte, because shifting by 24 pushes the
                // sign-extended bits of the byte out of the int.
                x = x & 16777215 | c << d * 8;
            }
            data[230 + n] = x;
        }
    }

    /**
     * Reads up to 12 bytes from the three ints starting at start, in setName's layout, stopping at
     * the first zero byte; start 230 gives the current name, and handleDeath copies those three
     * ints into each history entry at offset 3.
     */
    public static String getName(int start){
        String rtn = "";
        for (int i=0;i<12;i++) {
            int n = i / 4;
            int d = i % 4;
            int x = data[start + n];
            char c = (char)(255 & x >> d * 8);
            if (c == 0) {
                break;
            }
            rtn = rtn + c;
        }
        return rtn;
    }

    /**
     * Lowers index 241 by val but never below the floor in index 242: with 241 at 25, floor 20 and
     * val 10 the result is 20.
     */
    public static void sub_weight(int val){
        data[241] -= val;
        if(data[241] < data[242]){
            data[241] = data[242];
        }
    }

    /**
     * Raises index 237 by one up to 4, and clears index 272 entirely when it carries bit 2, the
     * sign updateAwake raises through setSign(2) once 237 runs out.
     */
    public static void addMood(){
        data[237]++;
        if(data[237] > 4){
            data[237] = 4;
        }
        if((data[272] & 2) != 0){
            data[272] = 0;
        }
    }

    /**
     * Same pattern as addMood for index 239, capped at 4; it answers a sign with bit 4, which
     * updateSignTimer raises through setSign(4).
     */
    public static void addDiscipline(){
        data[239]++;
        if(data[239] > 4){
            data[239] = 4;
        }
        if((data[272] & 4) != 0){
            data[272] = 0;
        }
    }

    /**
     * Stores the sign type in index 272 plus two deadlines from the elapsed counter: index 273,
     * when clearExpiredSign drops the sign, and index 274, which updateAwake checks later. With
     * the counter at 1000 they are 1120 and 1600.
     */
    public static void setSign(int type){
        int time = data[259];
        data[272] = type;
        data[273] = time + 120;
        data[274] = time + 600;
        TamagotchiCanvas.attentionPending = 1;
        TamagotchiCanvas.vibrate(500);
    }

    /**
     * A meal adds 1 to index 241 and a snack adds 2, also counting into indices 245 and 246 and
     * calling addMood; 241 is capped at index 243, so a snack at 29 with a cap of 30 ends at 30.
     * Index 238 rises by one up to 4, and a sign with bit 1, raised when 238 reaches 0, is
     * cleared.
     */
    public static void eat(boolean isMeal){
        int weight = 1;
        if(!isMeal){
            weight = 2;
            data[245]++;
            data[246]++;
            addMood();
        }
        data[241] += weight;
        if(data[241] > data[243]){
            data[241] = data[243];
        }
        data[238]++;
        if(data[238] > 4){
            data[238] = 4;
        }
        if((data[272] & 1) != 0){
            data[272] = 0;
        }
    }

    /**
     * Used by load to restore the sprite set for a stored type without rerunning that type's
     * setup, then resets the idle animation.
     */
    public static void change_chara(int type){
        int n = 2;
        // These types pass 4 as the second setStage argument, matching their setEggType
        // methods. All other types pass 2.
        if(type == 4 || type == 5 || type == 7 || type == 8 || type == 9 || type == 11 || type == 12) {
            n = 4;
        }
        EggAnimator.setStage(type, n);
        EggAnimator.resetIdle();
    }

    /**
     * Each type runs that stage's setup; values outside 0 to 12 do nothing. next_char performs the
     * same dispatch.
     */
    public static void switch_egg(int type){
        if(type == 0) reset_egg();
        if(type == 1) setEggType1();
        if(type == 2) setEggType2();
        if(type == 3) setEggType3();
        if(type == 4) setEggType4();
        if(type == 5) setEggType5();
        if(type == 6) setEggType6();
        if(type == 7) setEggType7();
        if(type == 8) setEggType8();
        if(type == 9) setEggType9();
        if(type == 10) setEggType10();
        if(type == 11) setEggType11();
        if(type == 12) setEggType12();
    }
    
    /**
     * Restores default options: sound and vibration on, arrangement 1, sleep skip off, and resets
     * the canvas's remembered stage and variant.
     */
    public static void reset_setting(){
        TamagotchiCanvas2.setSoundEnabled(true);
        TamagotchiCanvas2.setVibrationEnabled(true);
        setArrange(1);
        setSleepSkip(false);
        TamagotchiCanvas2.lastStage = 0;
        TamagotchiCanvas2.lastVariant = -1;
    }
    
    /**
     * Clears indices 229 to 279 only, so stage bits, history counters, history entries and the
     * option bits in 228 all survive a new egg.
     */
    public static void reset_egg(){
        TamagotchiCanvas2.resetMenu();
        for(int i = 229;i < 280;i++){
            data[i] = 0;
        }
        egg_type = 0;
        isAnimating = false;
        setLamp(true);
        setName("");
        data[269] = TamagotchiCanvas.currentTimeSeconds();//event start time
        // Indices 250 and 236 start at 7200 and index 247 at 110 to 130 minutes in seconds, the
        // first deadlines for the checks in updateAwake and checkStool.
        data[250] = 7200;
        data[236] = 7200;
        data[247] = TamagotchiCanvas.randomInt(110,130) * 60;
        // With index 258 at 30, step starts the evolution to type 1, chooseAction's result for
        // type 0, once the elapsed counter reaches 30.
        data[258] = 30;
        EggAnimator.setStage(0,2);
        switch_anim(0,true);
    }

    /**
     * Restarts the elapsed counter at 0 and sets index 258 to 3600, so step evolves this stage
     * when the counter reaches 3600; index 234, its first sleep time, falls 20 to 30 minutes in.
     */
    public static void setEggType1(){
        egg_type = 1;
        data[0] |= 0x1;
        data[269] = TamagotchiCanvas.currentTimeSeconds();//event start time
        data[258] = 3600;//birth
        data[241] = 5;//weight
        data[242] = 5;//min
        data[243] = 5;//max
        data[259] = 0;//pass time

        data[278] = 0;//sleep_pass_time
        data[254] = 1;//shita
        data[255] = 120;//gohan
        data[234] = TamagotchiCanvas.randomInt(20,30) * 60;//nemuru
        data[275] = 3600 + 600;//sign
        data[277] = TamagotchiCanvas.randomInt(19,21) * 60;//iyou
        data[236] = TamagotchiCanvas.randomInt(35,45) * 60;
        EggAnimator.setStage(1,2);
        switch_anim(0,true);
    }

    public static void setEggType2(){
        int h, m, s;
        egg_type = 2;
        data[0] |= 0x2;//chara_data
        data[239] = 0;
        if(TamagotchiCanvas.randomInt(1,100) <= 20){
            // Index 258 becomes a wake count rather than a time: 2 with a 20 percent chance, else
            // 3. wakeUp compares it with index 233, which starts at 1 here and grows by one per
            // wake, and only then replaces 258 with a time that step waits for.
            data[258] = 2;
        }else{
            data[258] = 3;
        }
        data[233] = 1;//chara_change
        data[242] = 10;//min
        data[243] = 20;//max
        data[241] = data[242];//weight
        int time = data[259];
        // Index 249, the next updateCareStats run, is pushed 10800 further out; the other
        // deadlines here are set relative to the current counter.
        data[249] += 10800;//disc_time
        data[255] = time + 10020;//eat
        data[261] = 100;//need_love
        data[275] = time + 60 * TamagotchiCanvas.randomInt(170,220);//sign
        data[277] = time + 60 * TamagotchiCanvas.randomInt(300,340);//ilyou
        EggAnimator.setStage(2,2);
        switch_anim(0,true);
        // The first sleep time in index 234 comes from the clock that updateClock writes into
        // state 6, 7 and 8 as h, m and s. At 7, 15, 0 it is (120 - 15) * 60 = 6300; at 14, 30, 0
        // it is (360 - 30) * 60 = 19800; at 22, 30, 0 it is (660 - 30) * 60 = 37800.
        TamagotchiCanvas2.updateClock();
        h = TamagotchiCanvas2.state[6];
        m = TamagotchiCanvas2.state[7];
        s = TamagotchiCanvas2.state[8];
        if (h < 9) {
        data[234] = ((9 - h) * 60 - m) * 60 - s;
        }else {
            if (h < 20) {
                data[234] = ((20 - h) * 60 - (60 - m)) * 60 - s;
            }else {
                data[234] = ((33 - h) * 60 - (60 - m)) * 60 - s;
            }
        }
    }

    /**
     * Builds on the previous stage: the sleep time in 234 and the care deadline in 249 are pushed
     * out rather than replaced, and index 258 becomes index 233 plus 3 (80 percent) or plus 4, so
     * evolution waits that many more wakes. Index 240 and the counters 261 to 268 that
     * updateCareStats fills start again at 0.
     */
    public static void setEggType3(){
        egg_type = 3;
        data[0] |= 0x4;
        data[239] = 2;//dis
        data[246] = 0;//stool_meter;

        data[240] = 0;
        data[261] = 0;//need_love
        data[262] = 0;
        data[263] = 0;
        data[264] = 0;
        data[265] = 0;
        data[266] = 0;
        data[267] = 0;
        data[268] = 0;

        if(TamagotchiCanvas.randomInt(1,100) <= 80){
            data[258] = data[233] + 3;
        }else{
            data[258] = data[233] + 4;
        }
        data[234] += 3600;//nemuru
        data[242] = 20;//min
        data[243] = 30;//max
        data[260] = 1;//fly
        data[241] = data[242];//weight
        int time = data[259];
        data[249] += 43200;//disc 12
        data[254] = time + 14400;//shita 4
        data[255] = time + 14520;//gohan 4h
        data[275] = time + 60 * TamagotchiCanvas.randomInt(360,720);//sign
        data[277] = time + 60 * TamagotchiCanvas.randomInt(300,340);//ilyou
        EggAnimator.setStage(3,2);
        switch_anim(0,true);
    }

    /**
     * Same setup as type 3 except an evolution wait of 2 or 3 more wakes, index 260 cleared
     * instead of set, and 4 as the second setStage argument.
     */
    public static void setEggType4() {
        egg_type = 4;
        data[0] |= 8;//chara_data
        data[239] = 2;//dis
        data[246] = 0;//stool_meter

        data[240] = 0;
        data[261] = 0;//need_love
        data[262] = 0;
        data[263] = 0;
        data[264] = 0;
        data[265] = 0;
        data[266] = 0;
        data[267] = 0;
        data[268] = 0;

        if (TamagotchiCanvas.randomInt(1, 100) <= 80) {
            data[258] = 2 + data[233];
        } else {
            data[258] = 3 + data[233];
        }
        data[234] += 3600;//nemuru
        data[242] = 20;//min
        data[243] = 30;//max
        data[241] = data[242];//weight
        data[260] = 0;//fly

        int time = data[259];
        data[249] += 43200;//disc 12
        data[254] = time + 14400;//shita 4
        data[255] = time + 14520;//gohan 4h
        data[275] = time + 60 * TamagotchiCanvas.randomInt(360, 720);//sign
        data[277] = time + 60 * TamagotchiCanvas.randomInt(300, 340);//ilyou
        EggAnimator.setStage(4, 4);
        switch_anim(0, true);
    }

    /**
     * Index 258 at 0 leaves this type without evolution, since step only evolves types 0 to 5; the
     * sign deadline is 864000 ahead.
     */
    public static void setEggType6(){
        egg_type = 6;
        data[0] |= 32;//chara_data
        data[258] = 0;
        data[242] = 30;
        data[243] = 99;
        data[241] = data[242];
        data[234] += 3600;//nemuru
        int time = data[259];
        data[254] = time + 15600;//sita
        data[255] = time + 15720;//gooho
        data[275] = time + 60 * 60 * 24 * 10;//sign // 10day
        data[277] = time + 60 * TamagotchiCanvas.randomInt(300,340);
        data[239] = 4;//dis
        EggAnimator.setStage(6,2);
        switch_anim(0,true);
    }

    /**
     * Leaves index 258 as it was, uses a weight range of 30 to 55 and puts the sign 390 to 780
     * minutes ahead.
     */
    public static void setEggType7(){
        egg_type = 7;
        data[0] |= 64;//chara_data
        data[242] = 30;
        data[243] = 55;
        data[241] = data[242];
        data[234] += 3600;//nemuru
        int time = data[259];
        data[254] = time + 15600;//shita
        data[255] = time + 15720;//gooho
        data[275] = time + 60 * TamagotchiCanvas.randomInt(390,780);//sign
        data[277] = time + 60 * TamagotchiCanvas.randomInt(300,340);
        data[239] = 2;//dis
        EggAnimator.setStage(7,4);
        switch_anim(0,true);
    }

    /**
     * Same shape as type 7 with range 20 to 45, meal deadlines 11700 and 11820 ahead and a sign
     * 864000 ahead.
     */
    public static void setEggType8(){
        egg_type = 8;
        data[0] |= 128;//chara_data
        data[242] = 20;
        data[243] = 45;
        data[241] = data[242];
        data[234] += 3600;//nemuru
        int time = data[259];
        data[254] = time + 11700;//shita
        data[255] = time + 11820;//gooho
        data[275] = time + 60 * 60 * 24 * 10;//sign
        data[277] = time + 60 * TamagotchiCanvas.randomInt(300,340);
        data[239] = 4;//dis
        EggAnimator.setStage(8,4);
        switch_anim(0,true);
    }

    /**
     * As type 8 but with range 10 to 40, a sign 390 to 780 minutes ahead and the illness check in
     * index 277 set 220 to 260 minutes ahead.
     */
    public static void setEggType9() {
        egg_type = 9;
        data[0] |= 256;//chara_data
        data[242] = 10;
        data[243] = 40;
        data[241] = data[242];
        data[234] += 3600;//nemuru
        int time = data[259];
        data[254] = time + 11700;//shita
        data[255] = time + 11820;//gooho
        data[275] = time + 60 * TamagotchiCanvas.randomInt(390, 780);//sign
        data[277] = time + 60 * TamagotchiCanvas.randomInt(220, 260);
        data[239] = 2;//dis
        EggAnimator.setStage(9, 4);
        switch_anim(0, true);
    }

    /**
     * Shortest meal deadlines of these stages, 8640 and 8760 ahead, with index 239 reset to 0.
     */
    public static void setEggType10(){
        egg_type = 10;
        data[0] |= 512;//chara_data
        data[242] = 20;
        data[243] = 45;
        data[241] = data[242];
        data[234] += 3600;//nemuru
        int time = data[259];
        data[254] = time + 8640;//shita
        data[255] = time + 8760;//gooho
        data[275] = time + 60 * TamagotchiCanvas.randomInt(180,240);//sign
        data[277] = time + 60 * TamagotchiCanvas.randomInt(300,340);
        data[239] = 0;//dis
        EggAnimator.setStage(10,2);
        switch_anim(0,true);
    }

    public static void setEggType5(){
        egg_type = 5;
        data[0] |= 16;//chara_data
        data[239] = 0;
        data[261] = 0;//need_love
        data[264] = 0;
        data[265] = 0;
        data[266] = 0;
        data[267] = 0;
        data[268] = 0;
        // One roll from 1 to 100 splits six ways: 1 to 5 gives 10, 6 to 10 gives 11, 11 to 20
        // gives 12, 21 to 25 gives 13, 26 to 30 gives 14, and 31 to 100 gives 0. wakeUp compares
        // this with index 233, so 0 lets the first wake with index 256 at 0 write the time-based
        // value.
        int ran = TamagotchiCanvas.randomInt(1,100);
        if(ran <= 5){
            data[258] = 10;
        }else{
            if(ran <= 10){
                data[258] = 11;
            }else{
                if(ran <= 20){
                    data[258] = 12;
                }else{
                    if(ran <= 25){
                        data[258] = 13;
                    }else{
                        if(ran <= 30){
                            data[258] = 14;
                        }else{
                            data[258] = 0;
                        }
                    }
                }
            }
        }
        data[242] = 30;
        data[243] = 45;
        data[241] = data[242];
        data[234] += 7200;//nemuru
        int time = data[259];
        // Pushes the next updateCareStats run 129600 further out, more than any other stage here
        // adds.
        data[249] += 129600;//dis
        data[254] = time + 10800;//shita
        data[255] = time + 10920;//gooho
        data[275] = time + 60 * TamagotchiCanvas.randomInt(184,240);//sign
        data[277] = time + 60 * TamagotchiCanvas.randomInt(300,340);
        EggAnimator.setStage(5,4);
        switch_anim(0,true);
    }

    public static void setEggType11(){
        // Reuses type 6's setup in full, then overrides the type, sets its own stage bit and loads
        // the type 11 sprites.
        setEggType6();
        egg_type = 11;
        data[0] |= 1024;//chara_data
        EggAnimator.setStage(11,4);
        switch_anim(0,true);
    }

    /**
     * Ends the active game: clears waste, sign and illness and loads the type 12 sprites; no stage
     * bit is set in index 0, and the sleep and timer logic skips type 12.
     */
    public static void setEggType12(){
        egg_type = 12;
        data[235] = 0;//need_cleaning
        data[272] = 0;//alarm
        data[251] = 0;//byoki
        EggAnimator.setStage(12,4);
        switch_anim(0,true);
    }

    /**
     * anim_status is stored before the switch, so a type with no case, such as 4, records the
     * status without touching the animator, and step has no case for it either. In case 3, st
     * picks food reaction 1 when true and 2 when false.
     */
    public static void switch_anim(int type, boolean st){
        anim_status = type;
        switch(type){
            case 0:
                EggAnimator.resetIdle();
                break;
            case 1:
                anim_status = 1;
                EggAnimator.resetEvolve();
                break;
            case 2:
                EggAnimator.startFoodReaction(0);
                break;
            case 3:
                if(st){
                    EggAnimator.startFoodReaction(1);
                }else{
                    EggAnimator.startFoodReaction(2);
                }
                break;
            case 5:
                EggAnimator.setupPose(8,33,34,false);
                break;
            case 6:
                EggAnimator.startHappy();
                break;
            case 7:
                EggAnimator.resetPlay();
                break;
            case 8:
                EggAnimator.startFeeding(foodIsMeal);
                break;
            case 9:
                EggAnimator.resetSleep();
                break;
            case 10:
                EggAnimator.resetPoop();
                break;
            case 11:
                EggAnimator.setupPose(21,57,58,true);
                break;
        }
    }

    /**
     * Called by step when an evolution animation ends, with the pendingAction chosen when it
     * began; 14 matches no branch and leaves the character unchanged.
     */
    public static void next_char(int egg){
        if(egg == 0) reset_egg();
        if(egg == 1) setEggType1();
        if(egg == 2) setEggType2();
        if(egg == 3) setEggType3();
        if(egg == 4) setEggType4();
        if(egg == 6) setEggType6();
        if(egg == 5) setEggType5();
        if(egg == 7) setEggType7();
        if(egg == 8) setEggType8();
        if(egg == 9) setEggType9();
        if(egg == 10) setEggType10();
        if(egg == 11) setEggType11();
        if(egg == 12) setEggType12();
    }

    /**
     * Types 0 and 1 always advance to the next type; types 2 to 5 ask EggAnimator.selectEvolution,
     * and every other type gets 14, which next_char ignores.
     */
    public static int chooseAction() {
        int rtn = 14;
        // Choosing an action also sets lastStage to egg_type.
        TamagotchiCanvas2.lastStage = egg_type;
        if (egg_type == 0) {
            rtn = 1;
            return rtn;
        }
        if (egg_type == 1) {
            rtn = 2;
            return rtn;
        }
        if (egg_type == 2 || egg_type == 3 || egg_type == 4) {
            rtn = EggAnimator.selectEvolution(instance);
        }
        if (egg_type == 5) {
            rtn = EggAnimator.selectEvolution(instance);
        }
        return rtn;
    }

    /**
     * Does nothing when the lamp is already in the requested state. Switching off presets the icon
     * counters so drawFrame shows frame 86 first and switches to 87 on the next call; switching on
     * restores a fitting animation: resetIdle while asleep, the illness pose when index 251 is 1,
     * otherwise idle.
     */
    public static void setLamp(boolean st){
        boolean pre = getLamp();
        if(pre != st){
            if(pre){
                timers[1] = 6;
                timers[2] = 0;
                data[228] &= 0xffef;
            }else{
                if(anim != null){
                    if(anim_status == 9){
                        EggAnimator.resetIdle();
                    }else{
                        if(data[251] == 1){
                            switch_anim(11,true);
                        }else{
                            switch_anim(0,true);
                        }
                    }
                }
                data[228] |= 16;
            }
        }
    }

    public static boolean getLamp(){
        if((data[228] & 16) == 0){
            return false;
        }
        return true;
    }

    /**
     * Draws the screen while the lamp is off and always returns true. Awake, it shows darkness and
     * still lets trySleep start a sleep, and with death_flg set it also runs updateCareStats.
     * Asleep, it alternates the icon between spriteRects 86 and 87; after each switch timers[1]
     * counts from 0 to 6, so each frame stays for seven calls.
     */
    public static boolean drawFrame(){
        TamagotchiCanvas2.drawFrame(true, true, TamagotchiCanvas2.uiStrings[32], "");
        TamagotchiCanvas.idleTimers[1] = 0;
        if(data[257] != 1){
            TamagotchiCanvas2.drawDarkness();
            trySleep(data[259]);
            if(death_flg){
                updateCareStats(data[259]);
            }
        }else{
            TamagotchiCanvas2.drawSpriteWithMask(TamagotchiCanvas2.iconSheet, 1, 0, TamagotchiCanvas2.spriteRects[86 + timers[2]]);
            if(timers[1] >= 6){
                timers[2]++;
                timers[2] %= 2;
                timers[1] = 0;
            }else{
                timers[1]++;
            }
        }
        TamagotchiCanvas2.drawStatusAndRefresh();
        return true;
    }

    /**
     * With the lamp on, the waste animation plays; with it off, index 235 rises directly. The next
     * deadline is 170 to 190 minutes ahead in seconds, and a true result makes updateAwake stop
     * before updateCareStats.
     */
    public static boolean checkStool(int time){
        if(time >= data[236]){
            if(getLamp()){
                switch_anim(10,true);
            }else{
                data[235]++;
            }
            data[236] = time + TamagotchiCanvas.randomInt(170,190) * 60;
            return true;
        }
        return false;
    }

    /**
     * Parks the elapsed counter in index 278 and restarts it at 0, so while asleep it measures
     * time slept and isSleepDue compares it with the length trySleep put in 234; wakeUp restores
     * it. Index 271 is the point 20 to 30 minutes into sleep used by lamp_check.
     */
    public static void do_sleep(){
        data[272] = 0;
        data[278] = data[259];
        data[257] = 1;
        data[259] = 0;
        data[269] = TamagotchiCanvas.currentTimeSeconds();//event start time
        data[271] = TamagotchiCanvas.randomInt(20,30) * 60;
        switch_anim(9,true);
        if((data[228] & 1) != 0){
            wakeUp();
        }
    }

    /**
     * Fires once per sleep: when the sleep counter passes index 271, index 237 drops by one, not
     * below 0, and 271 is zeroed so the check stays off until do_sleep sets it again.
     */
    public static void lamp_check(){
        if(data[257] == 1 && data[271] > 0 && data[259] >= data[271]){
            if(data[237] > 0){
                data[237] -= 1;
            }
            data[271] = 0;
        }
    }

    /**
     * Reports whether the counter has reached index 234, which during sleep is the wake check. For
     * type 1 a true result also moves 234 an hour past the counter.
     */
    public static boolean isSleepDue() {
        int time = data[259];
        if (egg_type == 0 || egg_type == 12) {
            return false;
        }
        if (egg_type == 1) {
            if (time < data[234]) {
                return false;
            }
            data[234] = time + 3600;
            return true;
        }
        if (time < data[234]) {
            return false;
        }
        return true;
    }
    
    /**
     * Once the counter reaches index 234, it stores the coming sleep length in 234 and calls
     * do_sleep. Type 1 sleeps 300. Other types use the hours outside their window from start to
     * end: the default 9 to 22 gives 3600 * (24 - 13) = 39600, type 2 ending at 20 gives 46800,
     * and type 5 from 11 to 23 gives 43200.
     */
    public static boolean trySleep(int time){
        int start = 9;
        int end = 22;
        if(egg_type != 0 && egg_type != 12){
            if(egg_type == 1){
                if(time >= data[234]){
                    data[234] = 5 * 60;
                    do_sleep();
                    return true;
                }
            }else{
                if(time >= data[234]){
                    if(egg_type == 2){
                        end = 20;
                    }
                    if(egg_type == 3 || egg_type == 4){
                        end = 21;
                    }
                    if(egg_type == 5){
                        start = 11;
                        end = 23;
                    }
                    if(egg_type == 10){
                        start = 10;
                    }
                    data[234] = 3600 * (24 - (end - start));
                    do_sleep();
                    return true;
                }
            }
        }
        return false;
    }
     
    /**
     * When index 277 is due, rolls for illness with a per-type percentage, 100 unless listed, for
     * example 14 for types 6 and 11, and only when not already ill. The next check is 86400 later,
     * or 360 to 390 minutes for type 9.
     */
    public static void updateIllness(int time){
        if(time >= data[277]){
            int chance = 100;
            int next = time + 86400;
            if(egg_type == 2 || egg_type == 8){
                chance = 50;
            }
            if(egg_type == 3){
                chance = 33;
            }
            if(egg_type == 6 || egg_type == 11){
                chance = 14;
            }
            if(egg_type == 7 || egg_type == 5){
                chance = 25;
            }
            if (egg_type == 9) {
                next = time + 60 * TamagotchiCanvas.randomInt(360,390);
            }
            if(data[251] != 1 && TamagotchiCanvas.randomInt(1,100) <= chance){
                getIllness();
            }
            data[277] = next;
        }
    }
    
    /**
     * Marks index 251 as ill, counts the episode in 252, schedules the next neglect penalty in 270
     * and sets the injections needed in 279: 1 for types 5, 6, 7 and 11, 3 for type 9, else 2.
     * Calling it while already ill changes nothing.
     */
    public static void getIllness(){
        if(data[251] != 1){
            data[251] = 1;
            data[252]++;
            data[270] = data[259] + 60 * TamagotchiCanvas.randomInt(60,80);
            int n = 2;
            if(egg_type == 6 || egg_type == 7 || egg_type == 5 || egg_type == 11){
                n = 1;
            }
            if(egg_type == 9){
                n = 3;
            }
            data[279] = n;
            onNeglect();
            if(getLamp()){
                switch_anim(11,true);
            }
        }
    }
    
    /**
     * Each call adds one to index 253; from the twelfth call on, index 256 is set to 1, which
     * blocks evolution in step and wakeUp and turns updateCareStats' neglect roll into a death
     * roll. It also brings the deadlines in 254 and 249 closer.
     */
    public static void onNeglect(){
        data[253] = data[253] + 1;
        if(data[253] >= 12){
            data[256] = 1;
            data[254] = data[259] + TamagotchiCanvas.randomInt(330,390);
            data[249] = data[259] + 60 * TamagotchiCanvas.randomInt(20,25);
        }
    }    
    
    /**
     * Each injection carries a 10 percent chance of a neglect penalty. It lowers index 279 only
     * while ill and while index 252 is below 4, ending the illness at 0, so a type 9 illness (279
     * = 3) takes three injections.
     */
    public static void do_injection(){
        int ran = TamagotchiCanvas.randomInt(1,100);
        if(ran <= 10){
            onNeglect();
        }
        if(data[251] == 1 && data[252] < 4){
            data[279]--;
            if(data[279] <= 0){
                data[251] = 0;
                data[279] = 0;
            }
        }
    }
    
    /**
     * Runs when index 249 is due and tallies the meters into counters: type 2 subtracts 5 from 261
     * for each of 237 and 238 at 3 or below, while other types count shortfalls. Then, with index
     * 256 at 1, a death roll runs and the next check is 20 to 25 minutes away; otherwise a 50
     * percent roll adds neglect and the next check is 3 hours (type 2) or 6 hours away.
     */
    public static void updateCareStats(int time) {
        int next;
        if(data[249] <= time){
            if(egg_type == 2){
                if(data[237] <= 3){
                    data[261] -= 5;
                }
                if(data[238] <= 3){
                    data[261] -= 5;
                }
                next = time + 60 * 60 * 3;
            }else{
                if(egg_type == 5){
                    if (data[239] <= 2 || data[239] == 4) {
                        data[261] ++;
                    }
                    if(data[237] < 4){
                        data[264]++;
                    }
                    if(data[238] < 4){
                        data[266]++;
                    }
                    next = time + 60 * 60 * 6;
                }else{
                    if(data[239] < 3) data[263]++;
                    if(data[239] < 2) data[262]++;
                    if(data[239] < 4) data[261]++;
                    if(data[237] < 3) data[265]++;
                    if(data[237] < 4) data[264]++;
                    if(data[238] < 3) data[267]++;
                    if(data[238] < 4) data[266]++;
                    if(data[235] > 0) data[268]++;
                    next = time + 60 * 60 * 6;
                }
            }

            if(data[256] == 1){
                if (!death_flg) {
                    // The death chance is 30 - 5 * index 238, so 30 percent at 0 down to 10
                    // percent at 4; with death_flg set the roll is skipped.
                    if (TamagotchiCanvas.randomInt(1,100) <= 30 - data[238] * 25 / 5) {
                        handleDeath();
                    }
                }else{
                    handleDeath();
                }
                next = time + 60 * TamagotchiCanvas.randomInt(20,25);
            }else{
                if(TamagotchiCanvas.randomInt(1,100) <= 50){
                    onNeglect();
                }
            }
            data[249] = next;
        }
    }
    
    /**
     * When index 275 is due, raises sign 4 for types 2, 3, 4, 5, 7, 9 and 10, and schedules the
     * next one 180 to 240 minutes ahead unless a type branch below picks another range.
     */
    public static void updateSignTimer(int time){
        if(time >= data[275]){
            int next = time + 60 * TamagotchiCanvas.randomInt(180,240);
            if(egg_type == 2){
                next = time + 60 * TamagotchiCanvas.randomInt(165,220);
                setSign(4);
            }
            if(egg_type == 3 || egg_type == 4 || egg_type == 9){
                next = time + 60 * TamagotchiCanvas.randomInt(180,240);
                setSign(4);
            }
            if(egg_type == 5 || egg_type == 10){
                setSign(4);
            }
            if(egg_type == 7 || egg_type == 2){
                next = time + 60 * TamagotchiCanvas.randomInt(390,780);
                setSign(4);
            }
            data[275] = next;//sign
        }
    }
    
    /**
     * Drops an active sign once the counter reaches index 273, 120 after setSign, and ends a
     * canvas event in state[4] once nextEventTime passes, returning the scene to 0.
     */
    public static void clearExpiredSign(int time){
        if(data[272] != 0){
            if(time >= data[273]){
                data[272] = 0;//sign
            }
        }
        if(TamagotchiCanvas2.state[4] != -1){
            if(time >= TamagotchiCanvas2.nextEventTime){
                TamagotchiCanvas2.state[4] = -1;
                TamagotchiCanvas2.scene = 0;
            }
        }
    }

    /**
     * Writes the finished character into the history entry at position data[2], advances that
     * position, counts entries in index 1 up to 15, clears waste and sets up type 12.
     */
    public static void handleDeath() {
        death_flg = false;
        setLamp(true);
        TamagotchiCanvas.playTrack(10);

        // record the finished character in a ring of 15 history entries
        int base = 3 + 15 * data[2];
        // Entries sit 15 ints apart from index 3, each holding the type, indices 233 and 241 and
        // the three name ints; position 14 starts at index 213.
        data[base + 0] = egg_type;
        data[base + 1] = data[233];
        data[base + 2] = data[241];

        for(int k = 0; k < 3; ++k) {
            data[base + 3 + k] = data[230 + k];
        }

        if (data[1] <= 14) {
            ++data[1];
        }

        // After position 14 the ring returns to 0 and overwrites the oldest entry, while index 1
        // stays at 15.
        data[2] = (data[2] + 1) % 15;
        data[235] = 0;
        switch_egg(12);
    }
    
    /**
     * Lamp off, it only draws the dark frame. Lamp on, it animates, then for types 1 to 11:
     * asleep, it wakes the pet once due; awake, it runs the deadlines in indices 255, 250, 247,
     * 275, 277, 274, 270 and 254 in turn, then trySleep, checkStool and updateCareStats.
     */
    public static void updateAwake(){
        int next;
        if(!getLamp()){
            drawFrame();
        }else{
            if(anim_status == 0){
                EggAnimator.animateIdle();
            }else{
                EggAnimator.animatePose();
            }
            if (egg_type != 0 && egg_type != 12) {
                int time = data[259];

                if (data[257] == 1) {
                    if (isSleepDue()) {
                        wakeUp();
                        return;
                    }
                } else {
                    // When index 255 is due, index 237 drops by one, or at 1 or below becomes 0
                    // and raises sign 2. The next deadline depends on type: 600 for type 1, 14400
                    // for types 3, 4, 6 and 11, 8640 for 7 and 10, else 11700.
                    if (time >= data[255]) {
                        if (data[237] <= 1) {
                            data[237] = 0;
                            setSign(2);
                        } else {
                            data[237]--;
                        }
                        switch (egg_type) {
                            case 0:
                            default:
                                next = time + 11700;
                                break;
                            case 1:
                                next = time + 600;
                                break;
                            case 3:
                            case 4:
                                next = time + 60 * 60 * 4;
                                break;
                            case 7:
                            case 10:
                                next = time + 8640;
                                break;
                            case 6:
                            case 11:
                                next = time + 60 * 60 * 4;
                                break;
                        }
                        data[255] = next;
                    }

                    // The illness check in 250 repeats every (end - start) hours: 13 hours (46800)
                    // by default, 11 for type 2, 12 for types 3, 4, 5 and 10, while type 9 waits
                    // 25200.
                    if (time >= data[250]) {
                        int start = 9;
                        int end = 22;
                        if (egg_type == 2) {
                            end = 20;
                        }
                        if (egg_type == 3 || egg_type == 4) {
                            end = 21;
                        }
                        if (egg_type == 5) {
                            start = 11;
                            end = 23;
                        }
                        if (egg_type == 10) {
                            start = 10;
                        }
                        int chance = 100;
                        if (egg_type == 2 || egg_type == 8) {
                            chance = 50;
                        }
                        if (egg_type == 3) {
                            chance = 33;
                        }
                        if (egg_type == 6 || egg_type == 11) {
                            chance = 14;
                        }
                        if (egg_type == 7 || egg_type == 5) {
                            chance = 25;
                        }
                        if (TamagotchiCanvas.randomInt(1, 100) <= chance) {
                            getIllness();
                        }
                        next = time + 60 * 60  * (start - end) * -1;
                        if (egg_type == 9) {
                            next = time + 25200;
                        }
                        data[250] = next;
                    }

                    // Uncleaned waste raises the illness chance by 10 percent per count in index
                    // 235, so three gives 30 percent; the check repeats every 110 to 130 minutes.
                    if (time >= data[247]) {
                        if (TamagotchiCanvas.randomInt(1, 100) <= data[235] * 10) {
                            getIllness();
                        }
                        data[247] = time + 60 * TamagotchiCanvas.randomInt(110, 130);
                    }

                    updateSignTimer(time);

                    updateIllness(time);
                    // A sign still active past index 274 is raised again, as sign 1 if index 238
                    // is 0, else as sign 2 if 237 is 0; setSign then moves both deadlines forward.
                    if (data[272] != 0 && time >= data[274]) {
                        if (data[238] == 0) {
                            setSign(1);
                        } else {
                            if (data[237] == 0) {
                                setSign(2);
                            }
                        }
                    }

                    // While ill, a neglect penalty is added every 60 to 80 minutes.
                    if (data[251] == 1 && time >= data[270]) {
                        onNeglect();
                        data[270] = time + 60 * TamagotchiCanvas.randomInt(60, 80);
                    }

                    // Index 254 lowers 238 the same way 255 lowers 237, raising sign 1 when it
                    // empties; once index 256 is 1 the interval shrinks to 330 to 390.
                    if (time >= data[254]) {
                        if (data[238] <= 1) {
                            data[238] = 0;
                            setSign(1);
                        } else {
                            data[238]--;
                        }
                        if (data[256] == 1) {
                            data[254] = time + TamagotchiCanvas.randomInt(330, 390);
                        } else {
                            int nextTime;
                            switch (egg_type) {
                                case 0:
                                default:
                                    nextTime = time + 11700;
                                    break;
                                case 1:
                                    nextTime = time + 600;
                                    break;
                                case 3:
                                case 4:
                                    nextTime = time + 60 * 60 * 4;
                                    break;
                                case 7:
                                case 10:
                                    nextTime = time + 8640;
                                    break;
                                case 6:
                                case 11:
                                    nextTime = time + 60 * 60 * 4;
                                    break;
                            }
                            data[254] = nextTime;
                        }
                    }

                    // Falling asleep or producing waste ends this call, so updateCareStats waits
                    // for a later one.
                    if (trySleep(time)) {
                        return;
                    }
                    if (checkStool(time)) {
                        return;
                    }
                    updateCareStats(time);
                }
            }
        }
    }
    
    /**
     * Restores the counter parked by do_sleep, clears the sleep flag, counts the wake in index
     * 233, clears 252 and 253, turns the lamp on and schedules the next sleep at the counter plus
     * 3600 * (24 - (end - start)), 39600 by default, or plus 3600 for type 1.
     */
    public static void wakeUp(){
        if(egg_type != 0 && egg_type != 12){
            data[269] = TamagotchiCanvas.currentTimeSeconds();//event start time
            data[259] = data[278];//set pass time
            data[257] = 0;//sleep data
            data[233]++;
            data[252] = 0;
            data[253] = 0;
            setLamp(true);
            int start = 9;
            int end = 22;
            if(egg_type == 2){
                end = 20;
            }
            if(egg_type == 3 || egg_type == 4){
                end = 21;
            }
            if(egg_type == 5){
                start = 11;
                end = 23;
            }
            if(egg_type == 10){
                start = 10;
            }
            if (egg_type != 1 && egg_type != 0 && egg_type != 12) {
                data[234] = data[259] + 3600 * (24 - (end - start));//nemuru
            }else{
                data[234] = data[259] + 3600;//nemuru
            }
            // Once the wake count reaches index 258 and index 256 is 0, types 2 to 5 turn 258 into
            // the evolution time, (18 - start) hours plus 0 to 60 minutes after the counter; with
            // start 9 that is 32400 to 36000 ahead.
            if (data[233] >= data[258] && data[256] == 0) {
                switch (egg_type) {
                    case 0:
                    case 1:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    default:
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        data[258] = data[259] + 60 * ((18 - start) * 60 + TamagotchiCanvas.randomInt(0, 60));
                }
            }

            // One neglect roll per six wakes so far: with index 233 at 12, 245 at 5, 241 at 20 and
            // 243 at 30, each of two rolls succeeds when the 1 to 100 draw falls below 35, a 34
            // percent chance.
            for (int k = 0; k < data[233] / 6; ++k) {
                int chance = 40 + data[245] + (data[241] - data[243]);
                if (TamagotchiCanvas.randomInt(1, 100) < chance) {
                    onNeglect();
                }
            }

            // Illness decides whether the pet wakes into the idle animation or the illness pose.
            if (data[251] == 0) {
                switch_anim(0, true);
            } else {
                switch_anim(11, true);
            }
        }
    }
    
    /**
     * Advances the game once. It checks for evolution only while awake, with index 256 at 0, no
     * evolution already running and none of animations 2, 3, 6, 8 or 10 playing. A call that
     * starts an evolution only sets it up; otherwise it clears expired signs and dispatches on
     * anim_status.
     */
    public static void step(){
        int time = data[259];
        boolean nxt = true;
        if(data[257] != 1 && anim_status != 10 && anim_status != 6 && anim_status != 8 && anim_status != 2 && anim_status != 3 && !isAnimating && data[256] == 0){
            switch(egg_type){
                case 0:
                case 1:
                    if(time >= data[258]){
                        EggAnimator.resetIdle();
                        EggAnimator.animateIdle();
                        pendingAction = chooseAction();
                        isAnimating = true;
                        switch_anim(1,true);
                        nxt = false;
                    }
                    break;
                case 2:
                case 3:
                case 4:
                    // A value of 1000 or less in 258 is still the wake count from setEggType2 to
                    // 5, so only the time written by wakeUp can start an evolution.
                    if(data[258] > 1000 && time >= data[258]){
                        EggAnimator.resetIdle();
                        EggAnimator.animateIdle();
                        pendingAction = chooseAction();
                        isAnimating = true;
                        switch_anim(1,true);
                        nxt = false;
                    }
                    break;
                case 5:
                    if(data[258] > 1000 && time >= data[258]){
                        EggAnimator.resetIdle();
                        EggAnimator.animateIdle();
                        pendingAction = chooseAction();
                        // For type 5 a choice of 14 means no evolution; 258 is set to 0 so the
                        // next wake writes a new time.
                        if(pendingAction != 14){
                            isAnimating = true;
                            switch_anim(1,true);
                            nxt = false;
                        }else{
                            data[258] = 0;
                        }
                    }
                    break;
            }
        }
        if(nxt){
            clearExpiredSign(data[259]);
            // An ill pet that is awake and idle is switched into the illness pose before the
            // dispatch.
            if(data[251] != 0 && anim_status != 11 && data[257] != 1 && anim_status == 0 && egg_type != 12){
                switch_anim(11,true);
            }
            switch(anim_status){
                case 0:
                case 11:
                    updateAwake();
                    break;
                case 1:
                    // animateEvolve returning false marks the end: the chosen character is
                    // installed, then the animation is set again to match the sleep and illness
                    // state.
                    if(!EggAnimator.animateEvolve()){
                        isAnimating = false;
                        next_char(pendingAction);
                        if(data[257] == 0){
                            if(data[251] != 0){
                                switch_anim(11,true);
                            }else{
                                switch_anim(0,true);
                            }
                        }else{
                            switch_anim(9,true);
                        }
                    }
                    break;
                case 2:
                case 3:
                    // Food reactions return to idle as soon as the animator reports them finished.
                    if(!EggAnimator.animateFoodReaction()){
                        switch_anim(0,true);
                    }
                    break;
                case 5:
                    EggAnimator.animatePose();
                    break;
                case 6:
                    EggAnimator.animateHappy();
                    break;
                case 7:
                    EggAnimator.animatePlay();
                    break;
                case 8:
                    EggAnimator.animateFeeding();
                    break;
                case 9:
                    if(getLamp()){
                        EggAnimator.animateSleep();
                    }else{
                        drawFrame();
                    }
                    // While asleep the wake check runs here, since updateAwake is only dispatched
                    // for statuses 0 and 11.
                    if(isSleepDue()){
                        wakeUp();
                    }
                    break;
                case 10:
                    EggAnimator.animatePoop();
                    break;
                default:
                    break;
            }
        }
    }
}
