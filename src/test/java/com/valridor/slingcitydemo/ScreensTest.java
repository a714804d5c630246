/*
 * Drives the screens shown between and around levels through Robolectric. The credits and
 * instructions screens show their texts and close on back, and the level recap adds its bonuses
 * and passes the running score to the next screen. The demo-complete screen leads back to the
 * title. The helpers open a screen with the extras it reads, click a button and fetch the intent
 * it started, and read a text view.
 */
package com.valridor.slingcitydemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The screens between levels, and the credits and instructions. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private static final String PACKAGE = "com.valridor.slingcitydemo";

    /**
     * Points the intent at the screen's class in this package and runs it through setup (create,
     * start, resume), so extras put on the intent are what the screen reads on create.
     */
    static <T extends Activity> T open(Class<T> screen, Intent extras) {
        return Robolectric.buildActivity(screen, extras.setClassName(PACKAGE, screen.getName())).setup().get();
    }

    /**
     * Expects the click to finish the screen as it starts the next one; the started intent is
     * taken from Robolectric's record of started activities.
     */
    static Intent clickAndGetStarted(Activity screen, int buttonId) {
        screen.findViewById(buttonId).performClick();
        assertTrue(screen.isFinishing());
        return shadowOf(screen).getNextStartedActivity();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Both key events are sent because the default back handling acts on the release of a back key
     * that was pressed, not on the press alone.
     */
    private static void pressBack(Activity screen) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void creditsAndInstructionsShowTheirTextsAndBackReturns() {
        SlingCityCredits credits = open(SlingCityCredits.class, new Intent());
        assertEquals(credits.getString(R.string.credits_layout_text), text(credits, R.id.credits_layout));
        pressBack(credits);
        assertTrue(credits.isFinishing());
        SlingCityDirections directions = open(SlingCityDirections.class, new Intent());
        assertEquals(directions.getString(R.string.instructions_text), text(directions, R.id.instructions_layout));
        pressBack(directions);
        assertTrue(directions.isFinishing());
    }

    @Test
    public void recapAddsTheBonusesAndMovesToTheNextLevel() {
        // Worked numbers: the score 1000, plus a 5000 accuracy bonus for 50, plus a 20000
        // perfect-health bonus, gives the 26000 total, which is passed on with level 2.
        SlingCityBeatLevel recap = open(SlingCityBeatLevel.class, new Intent().putExtra("level", 1)
                .putExtra("score", 1000L).putExtra("accuracy", 50).putExtra("perfectHealth", true));
        assertEquals("Level 1 Complete", text(recap, R.id.levelCompleteLvl));
        assertEquals("5000", text(recap, R.id.levelCompletePct));
        assertEquals("20000", text(recap, R.id.levelCompletePerfect));
        assertEquals("26000", text(recap, R.id.totalScore));
        Intent next = clickAndGetStarted(recap, R.id.startGameBtn);
        assertEquals(PACKAGE + ".SlingCityBeatDemo", next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("level", -1));
        assertEquals(26000, next.getLongExtra("score", -1));
    }

    @Test
    public void demoBeatenReturnsToTheTitle() {
        SlingCityBeatDemo demo = open(SlingCityBeatDemo.class, new Intent());
        Intent next = clickAndGetStarted(demo, R.id.exitToMainScreenBtn);
        assertEquals(PACKAGE + ".SlingCityTitleScreen", next.getComponent().getClassName());
    }
}
