/*
 * Plays level one of GLMainGame under Robolectric with the view's real GL thread. Each test drives
 * the clock with step or advanceUntil, then checks the game's static managers and the intents the
 * screen starts. Robolectric owns the clock while frames run on another thread, so step ties the
 * two together by waiting in real time for a frame stamped with the new time. Touches, keys and
 * lifecycle calls come from the test thread. Assertions therefore read state the GL thread may
 * still be writing, and one test waits an extra frame before reading.
 */
package com.valridor.slingcitydemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.valridor.slingcitydemo.game_objects.AnimationComponent;
import com.valridor.slingcitydemo.game_objects.GLSprite;
import com.valridor.slingcitydemo.game_objects.LevelManager;
import com.valridor.slingcitydemo.game_objects.LifeManager;
import com.valridor.slingcitydemo.game_objects.ScoreManager;
import com.valridor.slingcitydemo.game_objects.SlingShot;
import com.valridor.slingcitydemo.views.GLSurfaceView;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The game screen as the host runs it: the test plays the host's part by creating the surface,
 * then the view's own GL thread runs a frame for every step of the clock.
 */
@RunWith(RobolectricTestRunner.class)
public class GLMainGameTest {
    private static final String PACKAGE = "com.valridor.slingcitydemo";
    private ActivityController<GLMainGame> controller;
    private GLMainGame game;

    /**
     * Creates, starts and resumes the screen for level 1 and gives it a 480 by 320 surface. It
     * then steps 20 ms, so the GL thread has run at least one frame.
     */
    @Before
    public void startLevelOne() {
        controller = start(null);
        game = controller.get();
        GLSurfaceView view = game.findViewById(R.id.glSurfaceView);
        view.surfaceCreated(view.getHolder());
        view.surfaceChanged(view.getHolder(), PixelFormat.RGB_565, 480, 320);
        step(20);
    }

    @After
    public void leave() {
        // Runs the rest of the lifecycle, so each test ends with its activity torn down.
        controller.pause().stop().destroy();
    }

    /**
     * A null state builds a fresh level; a Bundle replays a saved one through setup(state).
     */
    private static ActivityController<GLMainGame> start(Bundle state) {
        Intent intent = new Intent().setClassName(PACKAGE, PACKAGE + ".GLMainGame").putExtra("level", 1);
        ActivityController<GLMainGame> built = Robolectric.buildActivity(GLMainGame.class, intent);
        return state == null ? built.setup() : built.setup(state);
    }

    /** Moves the clock on and waits for the GL thread to start a frame at the new time. */
    private void step(long ms) {
        // Advances Robolectric's main-looper clock, which SystemClock.uptimeMillis follows. It
        // then polls the GL thread's frame time for up to 5 s of real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        long now = SystemClock.uptimeMillis();
        long deadline = System.currentTimeMillis() + 5000;
        while (game.simulationRuntime.time < now) {
            assertTrue("no frame ran", System.currentTimeMillis() < deadline);
            sleep(1);
        }
        // A short real pause after the frame starts, before the caller reads state.
        sleep(2);
    }

    private void advanceUntil(BooleanSupplier condition, long maxMs) {
        // Clock time advances in 20 ms steps. With maxMs at 1000 it takes 51 steps, up to 1020 ms,
        // before failing.
        for (long t = 0; !condition.getAsBoolean(); t += 20) {
            if (t > maxMs) {
                fail("not reached within " + maxMs + " ms");
            }
            step(20);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private void touch(int action, float x, float y) {
        game.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    private Intent nextStarted() {
        return shadowOf(game).getNextStartedActivity();
    }

    private GLSprite[] enemies() {
        return LevelManager.getInstance().levelSpriteArray;
    }

    @Test
    public void dragBackAndReleaseLaunchesARockThatFlies() {
        // The screen's y runs down from the top; the sling rests at (102, 145) counted from the bottom.
        touch(MotionEvent.ACTION_DOWN, 102, 175);
        // 175 from the top of the 320-high surface is 145 from the bottom, so the press lands on
        // the sling. The move then pulls it 50 pixels left.
        touch(MotionEvent.ACTION_MOVE, 52, 175);
        GLSprite rock = game.selectedRock;
        assertNotNull(rock);
        // The sling's end, not the rock: the GL thread's x += velocityX * dt can write back an x
        // read just before the drag.
        assertEquals(52f, SlingShot.getInstance().endPoint.x, 0.01f);
        touch(MotionEvent.ACTION_UP, 52, 175);
        // The release counts as one launch.
        assertEquals(1, ScoreManager.launchedRocks);
        // The 50-pixel pull is expected to give a velocityX of 250.
        assertEquals(250f, rock.velocityX, 0.01f);
        // The rock must pass x 100, back past the sling's rest point, within 1000 ms of clock and
        // still be alive.
        advanceUntil(() -> rock.x > 100, 1000);
        assertTrue(rock.isAlive);
    }

    @Test
    public void rockHittingAnEnemyScoresItsPoints() {
        GLSprite soldier = enemies()[0];
        advanceUntil(() -> soldier.isAlive, 2000);
        // A pool rock is placed on the soldier directly, without using the sling.
        GLSprite rock = game.simulationRuntime.rockPool[0];
        rock.x = soldier.x;
        rock.y = soldier.y;
        rock.isAlive = true;
        advanceUntil(() -> ScoreManager.score > 0, 500);
        // The next frame starts once the scoring frame has set the digits.
        step(20);
        // Eight digit sprites show the score padded to eight places, so 200 reads 00000200 and the
        // 2 sits in digits[5].
        assertEquals(200, ScoreManager.score);
        assertFalse(soldier.isAlive);
        assertEquals(1, LevelManager.killedEnemies);
        assertEquals(1, ScoreManager.hitRocks);
        GLSprite[] digits = ScoreManager.getInstance().digits;
        int[] shown = new int[digits.length];
        for (int i = 0; i < digits.length; i++) {
            shown[i] = digits[i].animationComponent.currentFrame;
        }
        assertEquals("[0, 0, 0, 0, 0, 2, 0, 0]", Arrays.toString(shown));
        // The sprite's texture must be the entry GLAnimationList gives for DIGIT at [0][2], so the
        // frame change reached the drawn texture too.
        assertEquals(AnimationComponent.GLAnimationList[AnimationComponent.DIGIT][0][2], digits[5].getTextureName());
    }

    private long clearLevel() {
        long points = 0;
        // Each enemy's points are summed before wasHit is called on it with 999 and the current
        // time, so the expected score is known before the level ends.
        for (GLSprite enemy : enemies()) {
            points += enemy.collisionComponent.points;
            enemy.collisionComponent.wasHit(999, SystemClock.uptimeMillis(), true);
        }
        // The level counts as over once the screen is finishing.
        advanceUntil(() -> game.isFinishing(), 2000);
        return points;
    }

    @Test
    public void clearingTheLevelOpensTheRecapOnce() {
        long points = clearLevel();
        Intent recap = nextStarted();
        assertEquals(PACKAGE + ".SlingCityBeatLevel", recap.getComponent().getClassName());
        assertEquals(points, recap.getLongExtra("score", -1));
        assertEquals(1, recap.getIntExtra("level", -1));
        // No rock was launched, so accuracy is expected to be 0; 2 lives and perfect health mean
        // the city was never lost.
        assertEquals(0, recap.getIntExtra("accuracy", -1));
        assertEquals(2, recap.getShortExtra("lives", (short) -1));
        assertTrue(recap.getBooleanExtra("perfectHealth", false));
        // One more second of frames must start nothing else, so the recap opens only once.
        for (int i = 0; i < 50; i++) {
            step(20);
        }
        assertNull(nextStarted());
    }

    @Test
    public void clearingLevelSixteenOrLaterOpensTheGameBeatenScreen() {
        // Set before clearing, so the end-of-level check sees level 16.
        LevelManager.currentLevel = 16;
        long points = clearLevel();
        Intent beaten = nextStarted();
        assertEquals(PACKAGE + ".SlingCityBeatGame", beaten.getComponent().getClassName());
        assertEquals(points, beaten.getLongExtra("score", -1));
    }

    @Test
    public void cityDestroyedWithLivesLeftResetsTheLevel() {
        advanceUntil(() -> enemies()[0].isAlive, 2000);
        // Level 1 starts with 2 lives, so losing the city leaves 1; the level reset follows within
        // 5.5 s of clock.
        LifeManager.getInstance().setCityHP(0);
        advanceUntil(() -> LevelManager.lives == 1, 100);
        advanceUntil(() -> LifeManager.getInstance().getCityHP() > 0, 5500);
        step(20);
        assertFalse(LifeManager.isDead);
        assertEquals(1, LevelManager.lives);
        // The level restarts with the city at 20 HP, no kills and the level clock under 1 s.
        assertEquals(20, LifeManager.getInstance().getCityHP());
        assertTrue(LifeManager.getInstance().citySprite.isAlive);
        assertEquals(0, LevelManager.killedEnemies);
        assertTrue(LevelManager.getInstance().currTime < 1000);
        assertFalse(game.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void cityDestroyedWithNoLivesLeftOpensGameOver() {
        // Set directly, so the game-over intent carries a known score.
        ScoreManager.score = 4200;
        LevelManager.lives = 0;
        LifeManager.getInstance().setCityHP(0);
        advanceUntil(() -> game.isFinishing(), 5500);
        Intent over = nextStarted();
        assertEquals(PACKAGE + ".SlingCityGameOver", over.getComponent().getClassName());
        assertEquals(4200, over.getLongExtra("score", -1));
    }

    @Test
    public void backPausesAndResumes() {
        advanceUntil(() -> LevelManager.getInstance().currTime > 500, 1000);
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Snapshots taken right after the key; 500 ms of clock plus 50 ms of real time must change
        // neither.
        long frameTime = game.simulationRuntime.time;
        long levelTime = LevelManager.getInstance().currTime;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        sleep(50);
        assertEquals(frameTime, game.simulationRuntime.time);
        assertEquals(levelTime, LevelManager.getInstance().currTime);
        assertTrue(game.spriteRenderer.isPaused);

        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // After the second Back, the level clock moves on from where it stopped and gains under
        // 500 ms, so the paused time was not counted.
        advanceUntil(() -> LevelManager.getInstance().currTime > levelTime, 1000);
        assertTrue(LevelManager.getInstance().currTime < levelTime + 500);
        assertFalse(game.spriteRenderer.isPaused);
    }

    @Test
    public void homeOpensTheTitleAndDropsTheSavedState() {
        // Saving the state writes a save_state file among the app's files.
        controller.saveInstanceState(new Bundle());
        assertTrue(Arrays.asList(game.fileList()).contains("save_state"));
        game.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME));
        assertEquals(PACKAGE + ".SlingCityTitleScreen", nextStarted().getComponent().getClassName());
        assertFalse(Arrays.asList(game.fileList()).contains("save_state"));
        assertTrue(game.isFinishing());
    }

    @Test
    public void recreatedScreenRestoresTheSavedState() {
        GLSprite soldier = enemies()[0];
        // Waits for a live soldier below x 470, whose position is compared after the restore.
        advanceUntil(() -> soldier.isAlive && soldier.x < 470, 2000);
        ScoreManager.score = 1234;
        LevelManager.lives = 1;
        LifeManager.getInstance().setCityHP(15);
        // Pausing stops the frames; the 50 ms lets a running frame finish before x is read.
        controller.pause();
        sleep(50);
        float x = soldier.x;
        Bundle state = new Bundle();
        controller.saveInstanceState(state).stop().destroy();
        // Cleared, so only the restore can bring 1234 back.
        ScoreManager.score = 0;

        controller = start(state);
        assertEquals(1234, ScoreManager.score);
        assertEquals(15, LifeManager.getInstance().getCityHP());
        assertEquals(1, LevelManager.lives);
        GLSprite restored = enemies()[0];
        // The restored enemy must be a new object at the saved position.
        assertTrue(restored != soldier && restored.isAlive);
        assertEquals(x, restored.x, 0.01f);
    }

    @Test
    public void leavingShutsTheRendererDownAndReturningRunsFramesAgain() {
        GLSprite city = LifeManager.getInstance().citySprite;
        assertTrue(city.getTextureName() != 0);
        long levelTime = LevelManager.getInstance().currTime;
        // Stopping the screen releases textures: the city's texture name drops to 0.
        controller.pause().stop().saveInstanceState(new Bundle());
        assertEquals(0, city.getTextureName());
        long frameTime = game.simulationRuntime.time;
        // Five seconds of clock with the screen stopped must run no frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        sleep(30);
        assertEquals(frameTime, game.simulationRuntime.time);

        controller.restart().resume();
        advanceUntil(() -> LevelManager.getInstance().currTime > levelTime, 1000);
        assertTrue(city.getTextureName() != 0);
        // Under 1 s of level time passes across the 5 s away, so the time away is not counted.
        assertTrue(LevelManager.getInstance().currTime < levelTime + 1000);
    }
}
