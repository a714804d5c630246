/*
 * Declares the single callback that receives a RockDestroyedEvent.
 */
package com.valridor.slingcitydemo.events;

public interface RockDestroyedListener {

    public void rockDestroyed(RockDestroyedEvent event);

}
