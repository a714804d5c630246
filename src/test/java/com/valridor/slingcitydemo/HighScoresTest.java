/*
 * Checks the SQLite high-score table through ScoreManager and the screens that read or write it.
 * Each test starts from the ten default rows, opens a screen with ScreensTest's helpers, clicks
 * its exit button, then checks the next activity and the table. rows counts rows through DBAdapter
 * directly rather than ScoreManager.
 */
package com.valridor.slingcitydemo;

import static com.valridor.slingcitydemo.ScreensTest.clickAndGetStarted;
import static com.valridor.slingcitydemo.ScreensTest.open;
import static com.valridor.slingcitydemo.ScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.valridor.slingcitydemo.game_objects.ScoreManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The high-score table, as the high-score, game-over and game-beaten screens use it. */
@RunWith(RobolectricTestRunner.class)
public class HighScoresTest {
    private static final String PACKAGE = "com.valridor.slingcitydemo";

    @Before
    public void defaultTable() {
        // Ranks 1 to 10 score 10000 down to 1000.
        ScoreManager.getInstance().context = RuntimeEnvironment.getApplication();
        ScoreManager.getInstance().resetHiScores();
    }

    private static int rows() {
        // Opens its own connection and closes both the cursor and the adapter, so counting leaves
        // no handle open.
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
        Cursor c = db.getAllScores();
        int rows = c.getCount();
        c.close();
        db.close();
        return rows;
    }

    @Test
    public void highScoreScreenListsTheTableInRankOrderAndReturnsToTheTitle() {
        HighScoreScreen screen = open(HighScoreScreen.class, new Intent());
        assertEquals("Player", text(screen, R.id.scoreName1));
        assertEquals("10000", text(screen, R.id.scoreVal1));
        // Rank r holds (11 - r) * 1000, so rank 6 shows 5000.
        assertEquals("5000", text(screen, R.id.scoreVal6));
        assertEquals("1000", text(screen, R.id.scoreVal10));
        Intent next = clickAndGetStarted(screen, R.id.exitToMainScreenBtn);
        assertEquals(PACKAGE + ".SlingCityTitleScreen", next.getComponent().getClassName());

        screen = open(HighScoreScreen.class, new Intent());
        // Back also finishes the screen and starts the title.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
        assertEquals(PACKAGE + ".SlingCityTitleScreen", shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gameOverRecordsATopTenScoreAtItsRank() {
        // 7500 falls between rank 3's 8000 and rank 4's 7000, so it takes rank 4.
        SlingCityGameOver over = open(SlingCityGameOver.class, new Intent().putExtra("score", 7500L));
        EditText name = over.findViewById(R.id.PlayerNameField);
        assertEquals(View.VISIBLE, name.getVisibility());
        name.setText("Sam");
        Intent next = clickAndGetStarted(over, R.id.exitToMainScreenBtn);
        assertEquals(PACKAGE + ".HighScoreScreen", next.getComponent().getClassName());
        // Rows are zero-based here, name then score, so index 3 is rank 4. The old 7000 moves to
        // rank 5, 1000 drops off and 2000 becomes tenth, leaving 10 rows.
        String[][] scores = ScoreManager.getInstance().getHiScores();
        assertEquals("8000", scores[2][1]);
        assertEquals("Sam", scores[3][0]);
        assertEquals("7500", scores[3][1]);
        assertEquals("7000", scores[4][1]);
        assertEquals("2000", scores[9][1]);
        assertEquals(10, rows());
    }

    @Test
    public void aTableThatFailsToReadIsNotOverwrittenByANewScore() {
        ContentValues unreadable = new ContentValues();
        // A blob in rank 5's name makes reading that row as text fail.
        unreadable.put("name", new byte[] {1});
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("hiscores", 0, null);
        db.update("scores", unreadable, "rank = ?", new String[] {"5"});
        db.close();
        // 9500 would take rank 2 and push every lower row down one. getScore counts ranks from 1,
        // so rank 6 still at 5000 and rank 10 still at 1000 show the table was left as it was.
        ScoreManager.getInstance().addHiScore("Sam", 9500);
        assertEquals("5000", ScoreManager.getInstance().getScore(6)[1]);
        assertEquals("1000", ScoreManager.getInstance().getScore(10)[1]);
    }

    @Test
    public void gameOverWithAScoreEqualToTheTenthHidesTheNameAndReturnsToTheTitle() {
        // A score equal to the tenth row's 1000 does not enter the table, so no name is asked for.
        SlingCityGameOver over = open(SlingCityGameOver.class, new Intent().putExtra("score", 1000L));
        assertEquals(View.INVISIBLE, over.findViewById(R.id.PlayerNameField).getVisibility());
        assertEquals(View.INVISIBLE, over.findViewById(R.id.TopTenScoreTxt).getVisibility());
        Intent next = clickAndGetStarted(over, R.id.exitToMainScreenBtn);
        assertEquals(PACKAGE + ".SlingCityTitleScreen", next.getComponent().getClassName());
        assertEquals("1000", ScoreManager.getInstance().getScore(10)[1]);
    }

    @Test
    public void gameBeatenLeadsATopTenScoreToNameEntryAndOthersToTheTitle() {
        // 1001 beats the tenth row's 1000, so the game-beaten screen forwards the score to name
        // entry on the game-over screen; a score of 0 goes straight to the title.
        SlingCityBeatGame beaten = open(SlingCityBeatGame.class, new Intent().putExtra("score", 1001L));
        Intent next = clickAndGetStarted(beaten, R.id.exitToMainScreenBtn);
        assertEquals(PACKAGE + ".SlingCityGameOver", next.getComponent().getClassName());
        assertEquals(1001, next.getLongExtra("score", -1));
        beaten = open(SlingCityBeatGame.class, new Intent().putExtra("score", 0L));
        next = clickAndGetStarted(beaten, R.id.exitToMainScreenBtn);
        assertEquals(PACKAGE + ".SlingCityTitleScreen", next.getComponent().getClassName());
    }
}
