/*
 * Robolectric tests for the start screen: what it shows and loads at launch, the ad board that
 * Back raises, and the Play button that leads to the world menu.
 */
package com.taldedor.bomber;

import static org.junit.Assert.*;

import android.content.Intent;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
	@Test
	public void launchShowsPulsingLogoBlinkingPlayAndLoadsTheGameTables() {
		final LoadingScreen loading = Play.start(LoadingScreen.class, new Intent());
		final Scene scene = loading.getEngine().getScene();
		final AnimatedSprite play = (AnimatedSprite) scene.getChild(3);
		// After 0.6 s the logo, scene child 2, must have grown past scale 1 and the Play button,
		// child 3, moved to tile 1; the shared sounds and textures must by then sit in
		// ParticlyActivity's statics.
		Play.idle(0.6);
		assertEquals(1, scene.getBackground().getParallaxEntities().size());
		assertTrue(scene.getChild(2).getScaleX() > 1);
		assertEquals(1, play.getCurrentTileIndex());
		assertEquals(4, ParticlyActivity.sHitVoiceSounds.length);
		assertNotNull(ParticlyActivity.sHitVoiceSounds[3]);
		assertNotNull(ParticlyActivity.sBigbombSound);
		assertEquals(19, ParticlyActivity.sTextures.size());
		assertEquals(10, ParticlyActivity.sTiledTextures.get("bombbang").getTileCount());
		System.out.println("LoadingScreen opened: background, logo at scale " + scene.getChild(2).getScaleX()
				+ ", Play button on tile " + play.getCurrentTileIndex() + ", " + ParticlyActivity.sTextures.size()
				+ " textures and " + ParticlyActivity.sTiledTextures.size() + " tiled textures loaded for the game");
	}

	@Test
	public void backSlidesTheAdBoardUpIntoView() {
		final LoadingScreen loading = Play.start(LoadingScreen.class, new Intent());
		final ADBoard10 board = (ADBoard10) loading.getEngine().getCamera().getHUD().getChild(0);
		// The board starts at y 480, just below the 480 px screen; 1 s after Back it must rest 128
		// px higher at 352, with the activity still open.
		assertEquals(480, board.getY(), 0);
		loading.onBackPressed();
		Play.idle(1);
		assertEquals(352, board.getY(), 0.01);
		assertFalse(loading.isFinishing());
	}

	@Test
	public void playOpensTheWorldMenuAndClosesTheStartScreen() throws Exception {
		final LoadingScreen loading = Play.start(LoadingScreen.class, new Intent());
		// A tap away from the Play button at (400, 230) starts nothing.
		Play.tap(loading, 100, 400);
		assertNull(org.robolectric.Shadows.shadowOf(loading).peekNextStartedActivity());
		Play.tap(loading, 400, 230);
		Play.next(loading, WorldMenuScrollerActivity.class);
		assertTrue(loading.isFinishing());
	}
}
