/*
 * Canvas view for the game-over screen. getThread hands out its thread field, typed as this
 * screen's SlingCityThread subclass, which only passes its constructor arguments to the base.
 */
package com.valridor.slingcitydemo.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

/**
 * View for the game over screen.
 */
public class GameOverView extends SlingCityView {

	private GameOverThread thread;

	public GameOverView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public GameOverThread getThread() {
		return thread;
	}

	public class GameOverThread extends SlingCityThread {

		public GameOverThread(SurfaceHolder surfaceHolder, Context context, Handler handler) {
			super(surfaceHolder, context, handler);
		}
	}
}
