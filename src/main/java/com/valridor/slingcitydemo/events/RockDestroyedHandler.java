/*
 * Implements the rock-destroyed callback with an empty body, so events passed here have no effect.
 */
package com.valridor.slingcitydemo.events;

public class RockDestroyedHandler implements RockDestroyedListener {

    public void rockDestroyed(RockDestroyedEvent event) {
    }
}
