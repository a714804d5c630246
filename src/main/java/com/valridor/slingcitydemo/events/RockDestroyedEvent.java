/*
 * Carries the reason a rock was removed as a short code, and logs a warning each time an event is
 * created.
 */
package com.valridor.slingcitydemo.events;

import android.util.Log;

import java.util.EventObject;

/**
 * Event for knowing when the rock has been destroyed.
 *
 */
public class RockDestroyedEvent extends EventObject {

    public static final short COLLISION = 0;
    public static final short OUT_OF_BOUNDS = 1;
    /**
     * Meant to be COLLISION or OUT_OF_BOUNDS; the constructor stores any short unchecked.
     */
    public short type;

    public RockDestroyedEvent(Object source, short _type) {
        super(source);
        this.type = _type;
        Log.w("RockDestroyedEvent", "ROCK DESTROYED EVENT FIRED");
    }
}
