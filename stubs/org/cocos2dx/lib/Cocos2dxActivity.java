/* Stand-in for cocos2d-x's Java library: the engine itself is not in this project. */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public abstract class Cocos2dxActivity extends Activity {
	private static Context sContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		// The cocos2d-x onCreate also gives the view a Cocos2dxRenderer; here no renderer is set.
		setContentView(onCreateView());
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		return new Cocos2dxGLSurfaceView(this);
	}

	public static Context getContext() {
		return sContext;
	}

	/** Without an engine there is no GL thread: the task runs on the main looper. */
	public void runOnGLThread(Runnable runnable) {
		Log.d("cocos2d-x", "runOnGLThread");
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
