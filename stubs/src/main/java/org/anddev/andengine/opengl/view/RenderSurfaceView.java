// Stand-in for the AndEngine GLES1 API, which no registry serves: the view the engine would render
// to. It draws nothing; it hands its touches to the engine.
package org.anddev.andengine.opengl.view;

import android.content.Context;
import android.view.View;

import org.anddev.andengine.engine.Engine;

public class RenderSurfaceView extends View {
	public RenderSurfaceView(final Context pContext) {
		super(pContext);
	}

	/**
	 * This stub is a plain View with no GL renderer, unlike AndEngine's GLSurfaceView.
	 */
	public void setRenderer(final Engine pEngine) {
		this.setOnTouchListener(pEngine);
	}
}
