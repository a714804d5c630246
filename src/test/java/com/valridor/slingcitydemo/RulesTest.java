/*
 * Exercises game rules on the game objects directly, with no screen running: the sling's drag
 * limits and launch speed, a multi-hit enemy's damage and scoring, and parsing a level from inline
 * XML. Several of these objects are singletons or keep static counters. Each test therefore sets
 * the shared values it asserts on before acting.
 */
package com.valridor.slingcitydemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Xml;

import com.valridor.slingcitydemo.game_objects.GLSprite;
import com.valridor.slingcitydemo.game_objects.LevelManager;
import com.valridor.slingcitydemo.game_objects.PropertiesComponent;
import com.valridor.slingcitydemo.game_objects.ScoreManager;
import com.valridor.slingcitydemo.game_objects.SlingShot;

import java.io.StringReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

/** The rules under the game screen: the sling's reach, hits on tough enemies and level files. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void slingStaysBehindItsLaunchPointAndWithinItsReach() {
        SlingShot sling = SlingShot.getInstance();
        // The state is set by hand so that the drag calls below act as a pull in progress.
        sling.currentState = SlingShot.PULLED_BACK;
        // A drag to x 200 is expected to stop at x 97, and a drag the other way to x -100 is
        // expected to stop at x 2.
        sling.updatePosition((short) 200, (short) 145);
        assertEquals(97f, sling.endPoint.x, 0.01f);
        sling.updatePosition((short) -100, (short) 145);
        assertEquals(2f, sling.endPoint.x, 0.01f);
        GLSprite rock = new GLSprite(4);
        // The rock leaves from the end point that the previous drag left at x 2, and is expected
        // to get a horizontal speed of 500.
        sling.launchRock(rock);
        assertEquals(500f, rock.velocityX, 0.01f);
        assertTrue(new PropertiesComponent(PropertiesComponent.ROCK).isAffectedByGravity);
        // The sling is a singleton, so its state is put back for any later test.
        sling.currentState = SlingShot.RELEASED;
    }

    @Test
    public void aToughEnemySurvivesAHitBlinkingAndScoresOnlyWhenDestroyed() {
        GLSprite tank = new GLSprite(2);
        tank.addCollisionComponent(0, 0, 10, 10);
        tank.collisionComponent.hitPoints = 2;
        tank.collisionComponent.points = 500;
        tank.placedByLevelManager = true;
        tank.isAlive = true;
        // The score and the kill count are static, so they are zeroed to make the assertions below
        // independent of other tests.
        ScoreManager.score = 0;
        LevelManager.killedEnemies = 0;
        // With 2 hit points, the first hit leaves the tank alive, blinking with inverted colors
        // and invulnerable, and adds no score.
        tank.collisionComponent.wasHit(1, 1000, true);
        assertTrue(tank.isAlive && tank.invertColors && tank.collisionComponent.invulnerable);
        assertEquals(0, ScoreManager.score);
        // The second hit uses up the last point: the tank dies, its 500 points are added and one
        // kill is counted.
        tank.collisionComponent.wasHit(1, 1200, true);
        assertFalse(tank.isAlive);
        assertEquals(500, ScoreManager.score);
        assertEquals(1, LevelManager.killedEnemies);
    }

    @Test
    public void levelLoadingSkipsBrokenSpritesAndCountsOnlyThoseWithoutStartAlive() throws Exception {
        XmlPullParser xml = Xml.newPullParser();
        // The second sprite's time is not a number, so loading is expected to drop it; the third
        // has startAlive='0' and a speed.
        xml.setInput(new StringReader("<level><sprite type='1' time='0' x='480' y='5'/>"
                + "<sprite type='1' time='soon' x='480' y='5'/>"
                + "<sprite type='2' time='500' x='480' y='5' startAlive='0' speed='30'/></level>"));
        LevelManager levels = LevelManager.getInstance();
        levels.loadLevel(xml);
        // Two sprites load, but only the first counts toward the total. Index 1 is therefore the
        // third sprite, and a sprite with no speed gets -1.
        assertEquals(2, levels.getNumberOfEnemies());
        assertEquals(1, LevelManager.totalEnemies);
        assertEquals((short) 30, levels.levelData.get(1).get("speed"));
        assertEquals((short) -1, levels.levelData.get(0).get("speed"));
    }
}
