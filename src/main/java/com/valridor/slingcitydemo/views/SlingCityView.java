package com.valridor.slingcitydemo.views;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Base of the screens' canvas views: each hands out the thread that draws it.
 */
public abstract class SlingCityView extends SurfaceView {

	public SlingCityView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public abstract SlingCityThread getThread();

	/**
	 * Draws into the view's surface while mRun is set.
	 */
	public abstract class SlingCityThread extends Thread {
		protected final SurfaceHolder mSurfaceHolder;
		protected int mCanvasWidth;
		protected int mCanvasHeight;
		protected boolean mRun = false;

		public SlingCityThread(SurfaceHolder surfaceHolder, Context context, Handler handler) {
			mSurfaceHolder = surfaceHolder;
		}

		public void setSurfaceSize(int width, int height) {
			synchronized (mSurfaceHolder) {
				mCanvasWidth = width;
				mCanvasHeight = height;
			}
		}

		/** Draws nothing unless a screen's thread overrides it. */
		protected void doDraw(Canvas canvas) {
		}
	}
}
