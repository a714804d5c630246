package com.valridor.slingcitydemo.collision;

import android.graphics.Point;
import android.graphics.RectF;

/**
 * Object that represents the grid of collision boxes.
 */
public class CollisionGrid {
    /**
     * Always returns eight entries; callers must allow for nulls.
     */
    public Point[] findBoxes(RectF rockBox) {
        // the boxes are not filled in; every entry stays null
        Point[] boxes = new Point[8];

        return boxes;
    }
}
