/*
 * Declares an Activity subclass that adds no fields and overrides no methods.
 */
package com.valridor.slingcitydemo;

import android.app.Activity;

public class CanvasMainGame extends Activity  {
}
