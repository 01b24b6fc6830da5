// Stand-in for AndEngine GLES1: the surface the engine would draw on; a plain, empty View.
package org.anddev.andengine.opengl.view;

import android.content.Context;
import android.view.View;

public class RenderSurfaceView extends View {
	public RenderSurfaceView(Context pContext) {
		super(pContext);
	}
}
