/*
 * Moves a sprite back and forth along x through a fixed cycle of nine target positions. When
 * attacks are enabled, it attacks with the stored enemy type each time a target is reached.
 * updateAI picks the next target when the sprite is within 10 units of the current one, and move
 * steers velocity toward whatever aiComponent.targetX currently holds.
 */
package com.valridor.slingcitydemo.ai_patterns;

import com.valridor.slingcitydemo.game_objects.GLSprite;

public class SpawningPattern extends AIPattern{

    float d;
    GLSprite s;
    /**
     * The cycle of x targets. Index 0 is reached only after wrapping, because the first arrival
     * steps tlIndex from 0 to 1 and so targets 350.
     */
    int[] targetLocations = new int[9];
    public int tlIndex = 0;
    private int _enemyType;

    public SpawningPattern(GLSprite _s, int enemyType) {
        s = _s;
        _enemyType = enemyType;

        targetLocations[0] = 300;
        targetLocations[1] = 350;
        targetLocations[2] = 350;
        targetLocations[3] = 350;
        targetLocations[4] = 350;
        targetLocations[5] = 250;
        targetLocations[6] = 350;
        targetLocations[7] = 275;
        targetLocations[8] = 275;
    }

    @Override
    public void move(float dt) {
        if (s.x > s.aiComponent.targetX) {
            if (s.propertiesComponent.isAffectedByFriction) {
                s.velocityX += (-s.propertiesComponent.speed * dt);
            } else {
                s.velocityX = -s.propertiesComponent.speed;
            }
        }
        else {
            if (s.propertiesComponent.isAffectedByFriction) {
                s.velocityX += (s.propertiesComponent.speed * dt);
            } else {
                s.velocityX = s.propertiesComponent.speed;
            }
        }
    }
    @Override
    public void updateAI() {
        d = Math.abs(s.aiComponent.targetX - s.x);
        if (d < 10) {
            if (s.attackEnabled) {
                s.attackComponent.attack(_enemyType, 1);
            }

            // Wraps after the last slot: at index 8 (275), the next arrival resets tlIndex to 0
            // and targets 300.
            if (tlIndex < (targetLocations.length-1)) {
                tlIndex++;
            }
            else {
                tlIndex = 0;
            }
            s.aiComponent.targetX = targetLocations[tlIndex];
        }
    }
}
