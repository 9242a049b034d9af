/*
 * Shows a dark board on the HUD that waits where it was built and, when show() is called, slides
 * up until its bottom meets the camera's bottom edge. init must run before show, because show
 * moves the board to the top computed there; without init that top stays 0.
 */
package com.taldedor.bomber;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.util.modifier.ease.EaseStrongOut;

/**
 * The start screen's ad board: a plain board on the HUD, parked below the screen until show()
 * slides it up to the bottom edge. It loads no ads.
 */
public class ADBoard10 extends Rectangle {
	private static final float SLIDE_SECONDS = 0.5f;

	/** Top of the board once it is in view: the camera's bottom edge less the board's height. */
	private float mShownY;

	public ADBoard10(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY, pWidth, pHeight);
		this.setColor(0.15f, 0.15f, 0.2f);
	}

	public void init(final HUD pHud, final Engine pEngine, final BaseGameActivity pActivity) {
		// With a 480 high camera and a 50 high board, the board comes to rest with its top at 430.
		this.mShownY = pEngine.getCamera().getHeight() - this.getHeight();
	}

	public void show() {
		// x is passed as both start and end, so only y moves, and the ease makes the board slow
		// down as it reaches mShownY.
		this.registerEntityModifier(new MoveModifier(SLIDE_SECONDS, this.getX(), this.getX(), this.getY(), this.mShownY,
				EaseStrongOut.getInstance()));
	}
}
