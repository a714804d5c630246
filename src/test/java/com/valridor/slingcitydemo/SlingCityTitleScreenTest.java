/*
 * Launches the title screen the way the launcher does and checks what it sets up and where its
 * buttons lead. Setup resolves the package's launch intent and builds the activity from it, so
 * each test starts from a fresh title screen. The high-score test launches it a second time to
 * check that a later start keeps what the database already holds.
 */
package com.valridor.slingcitydemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;

import com.valridor.slingcitydemo.game_objects.ScoreManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its launcher does: the manifest's MAIN/LAUNCHER activity, the title screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SlingCityTitleScreenTest {
    private static final String PACKAGE = "com.valridor.slingcitydemo";
    private SlingCityTitleScreen title;

    @Before
    public void launch() {
        title = launchTitle();
    }

    /**
     * Asking the package manager for the launch intent ties the test to the manifest's launcher
     * entry rather than to a hand-built intent.
     */
    private static SlingCityTitleScreen launchTitle() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(PACKAGE);
        return Robolectric.buildActivity(SlingCityTitleScreen.class, launch).setup().get();
    }

    private String clickAndGetStarted(int buttonId) {
        title.findViewById(buttonId).performClick();
        // Returns the class name from the oldest started intent not yet read, so each click must
        // be checked before the next one.
        return shadowOf(title).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstRunFillsTheDefaultHighScoresAndLaterRunsKeepThem() {
        String[][] scores = ScoreManager.getInstance().getHiScores();
        // On a first run, ranks 1 to 10 hold Player with (11 - rank) × 1000: rank 1 has 10000 and
        // rank 10 has 1000.
        for (int rank = 1; rank <= 10; rank++) {
            assertEquals("Player", scores[rank - 1][0]);
            assertEquals(Integer.toString((11 - rank) * 1000), scores[rank - 1][1]);
        }
        // A score written straight to the database must survive a second launch; if start-up
        // refilled the defaults, rank 1 would read Player again.
        DBAdapter db = new DBAdapter(title).open();
        db.updateScore(1, "Ace", 50000);
        db.close();
        launchTitle();
        assertEquals("Ace", ScoreManager.getInstance().getScore(1)[0]);
    }

    @Test
    public void buttonsOpenTheirScreens() {
        title.findViewById(R.id.startGameBtn).performClick();
        Intent game = shadowOf(title).getNextStartedActivity();
        assertEquals(PACKAGE + ".GLMainGame", game.getComponent().getClassName());
        assertEquals(1, game.getIntExtra("level", -1));
        assertEquals(PACKAGE + ".SlingCityCredits", clickAndGetStarted(R.id.watchCreditsBtn));
        assertEquals(PACKAGE + ".SlingCityDirections", clickAndGetStarted(R.id.viewInstructionsBtn));
        // Credits and instructions open on top of the title, while the high-score button is
        // expected to finish it.
        assertFalse(title.isFinishing());
        assertEquals(PACKAGE + ".HighScoreScreen", clickAndGetStarted(R.id.viewHiScoresBtn));
        assertTrue(title.isFinishing());
    }

    @Test
    public void backIsSwallowed() {
        // dispatchKeyEvent returns true when the key is handled, and the screen must not finish
        // after the release either.
        assertTrue(title.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        title.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(title.isFinishing());
    }
}
