/*
 * Holds static tables of drawable resource ids for each sprite kind and gives each instance a
 * reference to its kind's frames plus a playback position. The static block fills one frame array
 * per kind and stores it in animationList at that kind's constant. The constructors then call
 * init, which switches on the id and points animationFrames at the shared static rows, so all
 * instances of a kind share one table. Row 0 holds moving frames and row 1, where present, dying
 * frames; currentAnimation names the row and currentFrame the column.
 */
package com.valridor.slingcitydemo.game_objects;

import com.valridor.slingcitydemo.R;

public class AnimationComponent {

    /**
     * Kind ids double as indexes into animationList, so the fifteen values 0 to 14 must stay
     * distinct and below its length of 15.
     */
    public static final short HOPPER = 0;
    public static final short HOPPER_BULLET = 6;
    public static final short SOLDIER = 1;
    public static final short SOLDIER_BULLET = 7;
    public static final short TANK = 2;
    public static final short TANK_SHELL = 8;
    public static final short ROCKET = 3;
    public static final short ROCK = 4;
    public static final short BACKGROUND = 5;
    public static final short DIGIT = 9;
    public static final short STICK = 10;
    public static final short HI_SCORE = 11;
    public static final short LIVES = 12;
    public static final short CITY = 13;
    public static final short BOSS_TANK = 14;

    public static int[][] hopperFrames;
    public static int[][] soldierFrames;
    public static int[][] tankFrames;
    public static int[][] rocketFrames;
    public static int[][] rockFrames;
    public static int[][] bgFrames;
    public static int[][] hopperBulletFrames;
    public static int[][] soldierBulletFrames;
    public static int[][] tankShellFrames;
    public static int[][] digitFrames;
    public static int[][] stickFrames;
    public static int[][] hiScoreFrames;
    public static int[][] livesFrames;
    public static int[][] cityFrames;
    public static int[][] bossTankFrames;

    /**
     * Indexed by kind id. The static block replaces each entry with that kind's own array, so the
     * [2][10] inner arrays allocated first are dropped and rows take the per-kind lengths, such as
     * a single row of ten for DIGIT.
     */
    public static int[][][] animationList;
    /**
     * Allocated with the same shape as animationList, but the static block fills none of its
     * entries, so every value stays 0.
     */
    public static int[][][] GLAnimationList;

    static {
        // Shapes are rows by frames: kinds with a dying animation get two rows, and static images
        // get one.
        hopperFrames = new int[2][4];
        soldierFrames = new int[2][3];
        tankFrames = new int[2][3];
        rocketFrames = new int[2][3];
        rockFrames = new int[1][1];
        bgFrames = new int[1][4];
        hopperBulletFrames = new int[1][1];
        soldierBulletFrames = new int[1][1];
        tankShellFrames = new int[1][1];
        digitFrames = new int[1][10];
        stickFrames = new int[1][1];
        hiScoreFrames = new int[1][1];
        livesFrames = new int[1][1];
        cityFrames = new int[1][1];
        bossTankFrames = new int[2][3];
        animationList = new int[15][2][10];
        GLAnimationList = new int[15][2][10];

        hopperFrames[0][0] = R.drawable.hopper_move1;
        hopperFrames[0][1] = R.drawable.hopper_move2;
        hopperFrames[0][2] = R.drawable.hopper_move3;
        hopperFrames[0][3] = R.drawable.hopper_move4;
        // The dying row opens on a moving frame, hopper_move3, before the three die frames.
        hopperFrames[1][0] = R.drawable.hopper_move3;
        hopperFrames[1][1] = R.drawable.hopper_die1;
        hopperFrames[1][2] = R.drawable.hopper_die2;
        hopperFrames[1][3] = R.drawable.hopper_die3;
        animationList[HOPPER] = hopperFrames;

        soldierFrames[0][0] = R.drawable.soldier_run1;
        soldierFrames[0][1] = R.drawable.soldier_run2;
        soldierFrames[0][2] = R.drawable.soldier_run3;
        soldierFrames[1][0] = R.drawable.soldier_die1;
        soldierFrames[1][1] = R.drawable.soldier_die2;
        soldierFrames[1][2] = R.drawable.soldier_die3;
        animationList[SOLDIER] = soldierFrames;

        tankFrames[0][0] = R.drawable.tank_move1;
        tankFrames[0][1] = R.drawable.tank_move2;
        // tank_move2 fills two of the three moving slots, so the cycle shows it twice.
        tankFrames[0][2] = R.drawable.tank_move2;
        tankFrames[1][0] = R.drawable.tank_die1;
        tankFrames[1][1] = R.drawable.tank_die2;
        tankFrames[1][2] = R.drawable.tank_die3;
        animationList[TANK] = tankFrames;

        rocketFrames[0][0] = R.drawable.rocket;
        rocketFrames[0][1] = R.drawable.rocket;
        rocketFrames[0][2] = R.drawable.rocket;
        rocketFrames[1][0] = R.drawable.rocket_die1;
        rocketFrames[1][1] = R.drawable.rocket_die2;
        rocketFrames[1][2] = R.drawable.rocket_die3;
        animationList[ROCKET] = rocketFrames;

        rockFrames[0][0] = R.drawable.rock;
        animationList[ROCK] = rockFrames;

        bgFrames[0][0] = R.drawable.game_bg512_512;
        bgFrames[0][1] = R.drawable.game_bg512_512;
        bgFrames[0][2] = R.drawable.game_bg512_512;
        bgFrames[0][3] = R.drawable.game_bg512_512;
        animationList[BACKGROUND] = bgFrames;

        hopperBulletFrames[0][0] = R.drawable.hopper_bullet;
        animationList[HOPPER_BULLET] = hopperBulletFrames;

        soldierBulletFrames[0][0] = R.drawable.soldier_bullet;
        animationList[SOLDIER_BULLET] = soldierBulletFrames;

        tankShellFrames[0][0] = R.drawable.tank_shell;
        animationList[TANK_SHELL] = tankShellFrames;

        // Column n holds drawable digitN, so the frame index picks the digit drawn.
        digitFrames[0][0] = R.drawable.digit0;
        digitFrames[0][1] = R.drawable.digit1;
        digitFrames[0][2] = R.drawable.digit2;
        digitFrames[0][3] = R.drawable.digit3;
        digitFrames[0][4] = R.drawable.digit4;
        digitFrames[0][5] = R.drawable.digit5;
        digitFrames[0][6] = R.drawable.digit6;
        digitFrames[0][7] = R.drawable.digit7;
        digitFrames[0][8] = R.drawable.digit8;
        digitFrames[0][9] = R.drawable.digit9;
        animationList[DIGIT] = digitFrames;

        stickFrames[0][0] = R.drawable.top_stick;
        animationList[STICK] = stickFrames;

        hiScoreFrames[0][0] = R.drawable.hiscore;
        animationList[HI_SCORE] = hiScoreFrames;

        livesFrames[0][0] = R.drawable.lives;
        animationList[LIVES] = livesFrames;

        cityFrames[0][0] = R.drawable.city;
        animationList[CITY] = cityFrames;

        bossTankFrames[0][0] = R.drawable.boss_tank_move1;
        bossTankFrames[0][1] = R.drawable.boss_tank_move2;
        bossTankFrames[0][2] = R.drawable.boss_tank_move2;
        bossTankFrames[1][0] = R.drawable.boss_tank_die1;
        bossTankFrames[1][1] = R.drawable.boss_tank_die2;
        bossTankFrames[1][2] = R.drawable.boss_tank_die3;
        animationList[BOSS_TANK] = bossTankFrames;
    }

    public boolean playAnimation = true;
    public boolean hasDyingAnimation = false;

    // two different animations states
    public int[][] animationFrames;
    /**
     * The constructors give this two empty row slots, and no load method sets it.
     */
    public int[][] GLAnimationFrames;

    /**
     * Column within the current row. It is set from the constructor's frame argument, except for
     * CITY, which forces 0.
     */
    public int currentFrame;
    public int currentAnimation;
    /**
     * Kind id from the constants above. It stays at its default 0, the HOPPER value, for ids that
     * init does not handle.
     */
    public int type;

    public AnimationComponent(short id) {
        animationFrames = new int[2][];
        GLAnimationFrames = new int[2][];
        init(id, 0);
    }
    /**
     * frame is stored unchecked, so callers must keep it below the row length, for example under 3
     * for a soldier.
     */
    public AnimationComponent(short id, int frame) {
        animationFrames = new int[2][];
        GLAnimationFrames = new int[2][];
        init(id, frame);
    }

    /**
     * Replaces the constructor's empty two-row array with the shared static table, making both the
     * moving and dying rows available.
     */
    private void loadHopperResources(int frame) {
        animationFrames = hopperFrames;
        type = HOPPER;
        currentFrame = frame;
        currentAnimation = 0; // 0 for animate, 1 for die
    }

    private void loadSoldierResources(int frame) {

        animationFrames = soldierFrames;
        type = SOLDIER;
        currentFrame = frame;
        currentAnimation = 0;
    }

    private void loadTankResources(int frame) {

        animationFrames = tankFrames;
        type = TANK;
        currentFrame = frame;
        currentAnimation = 0;
    }

    private void loadRocketResources(int frame) {

        animationFrames = rocketFrames;
        type = ROCKET;
        currentFrame = frame;
        currentAnimation = 0;
    }

    /**
     * Only row 0 is pointed at the shared single row; row 1 of the constructor's array stays null,
     * so this kind has no dying frames.
     */
    private void loadRockResources(int frame) {
        animationFrames[0] = rockFrames[0];
        type = ROCK;
        currentFrame = frame;
        currentAnimation = 0;
    }

    private void loadHopperBulletResources(int frame) {
        animationFrames[0] = hopperBulletFrames[0];
        type = HOPPER_BULLET;
        currentFrame = frame;
        currentAnimation = 0;
    }

    /**
     * Row 0 becomes the ten-digit row, with frame choosing which digit is shown.
     */
    private void loadDigitResources(int frame) {
        animationFrames[0] = digitFrames[0];
        type = DIGIT;
        currentFrame = frame;
        currentAnimation = 0;
    }

    /**
     * Ignores frame and starts at column 0, the only column the city row has.
     */
    private void loadCityResources(int frame) {
        animationFrames[0] = cityFrames[0];
        type = CITY;
        currentFrame = 0;
        currentAnimation = 0;
    }

    private void loadBossTankResources(int frame) {
        animationFrames = bossTankFrames;
        type = BOSS_TANK;
        currentFrame = frame;
        currentAnimation = 0; // 0 for animate, 1 for die
    }
    /**
     * Handles nine ids. SOLDIER_BULLET, TANK_SHELL, BACKGROUND, STICK, HI_SCORE and LIVES reach
     * default and keep two null rows, type 0 and currentFrame 0, even though their tables exist in
     * animationList.
     */
    private void init(short id, int frame) {

        switch(id) {
            case HOPPER:
                loadHopperResources(frame);
                break;
            case SOLDIER:
                loadSoldierResources(frame);
                break;
            case TANK:
                loadTankResources(frame);
                break;
            case ROCKET:
                loadRocketResources(frame);
                break;
            case ROCK:
                loadRockResources(frame);
                break;
            case HOPPER_BULLET:
                loadHopperBulletResources(frame);
                break;
            case DIGIT:
                loadDigitResources(frame);
                break;
            case CITY:
                loadCityResources(frame);
                break;
            // No break follows, so BOSS_TANK falls into default, which only breaks.
            case BOSS_TANK:
                loadBossTankResources(frame);
            default:
                break;
        }
    }
}
