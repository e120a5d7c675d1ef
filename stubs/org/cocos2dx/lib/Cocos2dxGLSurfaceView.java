/* Stand-in for cocos2d-x's GL view: a GLSurfaceView with no renderer, so nothing is drawn. */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	public Cocos2dxGLSurfaceView(Context context) {
		// The cocos2d-x constructor also requests an OpenGL ES 2 context; this stub does not.
		super(context);
		Log.d("cocos2d-x", "Cocos2dxGLSurfaceView created");
	}

	@Override
	public void setEGLConfigChooser(int red, int green, int blue, int alpha, int depth, int stencil) {
		Log.d("cocos2d-x", "setEGLConfigChooser " + red + " " + green + " " + blue + " " + alpha + " " + depth + " " + stencil);
		super.setEGLConfigChooser(red, green, blue, alpha, depth, stencil);
	}
}
