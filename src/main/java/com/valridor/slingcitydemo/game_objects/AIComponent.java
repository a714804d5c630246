/*
 * Maps an integer pattern code to an AI behaviour object for one sprite and seeds the targeting
 * fields that the behaviour reads and rewrites. Both public constructors forward to a private
 * method of the same name. That method stores the sprite first, because every init method hands it
 * to the pattern it builds, and then switches on the code. Each init sets the starting targetX and
 * assigns ai; a code with no case leaves ai null and targetX at 0.
 */
package com.valridor.slingcitydemo.game_objects;

import com.valridor.slingcitydemo.ai_patterns.AIPattern;
import com.valridor.slingcitydemo.ai_patterns.BossHopper;
import com.valridor.slingcitydemo.ai_patterns.BossHopper2;
import com.valridor.slingcitydemo.ai_patterns.BossShootAndScootPattern;
import com.valridor.slingcitydemo.ai_patterns.BossTankPattern;
import com.valridor.slingcitydemo.ai_patterns.BossTankPattern2;
import com.valridor.slingcitydemo.ai_patterns.DumbPattern;
import com.valridor.slingcitydemo.ai_patterns.HopPattern;
import com.valridor.slingcitydemo.ai_patterns.PopUpPattern;
import com.valridor.slingcitydemo.ai_patterns.QuickShotPattern;
import com.valridor.slingcitydemo.ai_patterns.ShootAndScootPattern;
import com.valridor.slingcitydemo.ai_patterns.ShootAndScootPattern2;
import com.valridor.slingcitydemo.ai_patterns.SineWaveVerticalPattern;
import com.valridor.slingcitydemo.ai_patterns.SpawningPattern;
import com.valridor.slingcitydemo.ai_patterns.SuicidePattern;
import com.valridor.slingcitydemo.ai_patterns.TankPattern;
import com.valridor.slingcitydemo.ai_patterns.TargettedPattern;

public class AIComponent {

    public static final int HOP_PATTERN = 0;
    public static final int SHOOT_AND_SCOOT = 1;
    public static final int SUICIDE_STRAIGHT_LINE = 2;
    public static final int SINE_WAVE = 3;
    public static final int PROJECTILE = 4;
    public static final int TARGETED_PATTERN = 5;
    public static final int BOSS_SHOOT_AND_SCOOT = 6;
    public static final int BOSS_HOPPER = 7;
    public static final int BOSS_TANK = 8;
    public static final int POP_UP = 9;
    public static final int TANK = 10;
    public static final int SPAWNING_POOL = 11;
    public static final int SHOOT_AND_SCOOT2 = 12;
    public static final int BOSS_TANK2 = 13;
    public static final int BOSS_HOPPER2 = 14;
    public static final int QUICK_SHOT = 15;

    public AIPattern ai;

    /**
     * Gradient that TargettedPattern multiplies into its vertical velocity; set by setSlope.
     */
    public float slope;
    /**
     * The destination patterns compare the sprite's x against each frame. As ints these default to
     * 0, so init methods that leave targetX unset start the sprite heading toward x 0.
     */
    public int targetX, targetY;

    private GLSprite sprite;

    /**
     * Passes 0 as targetSpriteY, which means enemy type 0 for SPAWNING_POOL and no offset in the
     * slope for TARGETED_PATTERN.
     */
    public AIComponent(int pattern, GLSprite s) {
        AIComponent(pattern, s, 0);
    }

    /**
     * targetSpriteY is reused per pattern: it is a y offset for TARGETED_PATTERN, the enemy type
     * given to attacks for SPAWNING_POOL, and ignored by every other code.
     */
    public AIComponent(int pattern, GLSprite s, int targetSpriteY) {
        AIComponent(pattern, s, targetSpriteY);
    }

    private void AIComponent(int pattern, GLSprite s, int targetSpriteY) {

        this.sprite = s;

        // switch on the pattern to get proper initialization of targets
        switch (pattern) {
            case HOP_PATTERN:
                hopInit();
                break;
            case SHOOT_AND_SCOOT:
                shootAndScootInit();
                break;
            case SUICIDE_STRAIGHT_LINE:
                suicidePatternInit();
                break;
            case SINE_WAVE:
                sineWaveInit();
                break;
            case PROJECTILE:
                projectileInit();
                break;
            case TARGETED_PATTERN:
                targetedPatternInit(targetSpriteY);
                break;
            case BOSS_SHOOT_AND_SCOOT:
                bossShootAndScootInit();
                break;
            case SHOOT_AND_SCOOT2:
                shootAndScoot2Init();
                break;
            case BOSS_HOPPER:
                bossHopperInit();
                break;
            case BOSS_HOPPER2:
                bossHopper2Init();
                break;
            case BOSS_TANK:
                bossTankInit();
                break;
            case BOSS_TANK2:
                bossTank2Init();
                break;
            case POP_UP:
                popUpInit();
                break;
            case TANK:
                tankInit();
                break;
            case SPAWNING_POOL:
                spawningPoolInit(targetSpriteY);
                break;
            case QUICK_SHOT:
                quickShotInit();
                break;
            default:
                break;
        }
    }

    public void quickShotInit() {
        targetX = 400;
        ai = new QuickShotPattern(sprite);
    }

    public void bossTank2Init() {
        targetX = 350;
        ai = new BossTankPattern2(sprite);
    }

    public void bossHopper2Init() {
        targetX = 300;
        ai = new BossHopper2(sprite);
    }

    public void shootAndScoot2Init() {
        targetX = 300;
        ai = new ShootAndScootPattern2(sprite);
    }

    /**
     * targetX is not set here, so the spawner first heads for x 0 before cycling through its own
     * targets.
     */
    public void spawningPoolInit(int enemyType) {
        ai = new SpawningPattern(sprite, enemyType);
    }

    /**
     * targetX stays at its default 0, the point the suicide pattern runs toward.
     */
    public void suicidePatternInit() {
        ai = new SuicidePattern(sprite);
    }

    public void popUpInit() {
        ai = new PopUpPattern(sprite);
    }

    public void tankInit() {
        ai = new TankPattern(sprite);
        targetX = 400;
    }

    public void bossTankInit() {
        ai = new BossTankPattern(sprite);
        targetX = 400;
    }

    private void bossHopperInit() {
        ai = new BossHopper(sprite);
        targetX = 300;
    }

    private void bossShootAndScootInit() {
        ai = new BossShootAndScootPattern(sprite);
        targetX = 400;
    }

    private void sineWaveInit() {
        ai = new SineWaveVerticalPattern(sprite);
        targetX = -200;
    }

    private void hopInit() {
        ai = new HopPattern(sprite);
        targetX = 300;
    }

    private void shootAndScootInit() {
        ai = new ShootAndScootPattern(sprite);
        targetX = 250;
    }
    private void projectileInit() {
        ai = new DumbPattern(sprite);
        targetX = -200;
    }

    /**
     * targetX and targetY must be assigned before setSlope, which reads both.
     */
    private void targetedPatternInit(int targetSpriteY) {
        targetX = 0;
        targetY = 50;
        setSlope(targetSpriteY);
        ai = new TargettedPattern(sprite);
    }

    /**
     * Divides the rise from targetY, shifted by targetSpriteY, by the run from targetX. For
     * example, a sprite at (400, 300) with targetSpriteY 150 and targets (0, 50) gives (300 - 50 +
     * 150) / 400 = 1. A sprite at x equal to targetX makes the divisor zero.
     */
    public void setSlope(int targetSpriteY) {
        slope = (sprite.y - targetY + targetSpriteY)/(sprite.x-targetX);
    }
}
