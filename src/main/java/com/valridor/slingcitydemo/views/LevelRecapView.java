/*
 * Canvas view shared by the level recap and demo-beaten screens. getThread returns its thread
 * field as a LevelRecapThread, a SlingCityThread subclass that only forwards its constructor
 * arguments to the base.
 */
package com.valridor.slingcitydemo.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

/**
 * View for the level recap and demo-beaten screens.
 */
public class LevelRecapView extends SlingCityView {

	private LevelRecapThread thread;

	public LevelRecapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public LevelRecapThread getThread() {
		return thread;
	}

	public class LevelRecapThread extends SlingCityThread {

		public LevelRecapThread(SurfaceHolder surfaceHolder, Context context, Handler handler) {
			super(surfaceHolder, context, handler);
		}
	}
}
