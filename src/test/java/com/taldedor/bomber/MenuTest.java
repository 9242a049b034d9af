/*
 * Robolectric tests that walk the world menu and the level menu as a player would, through Play:
 * each test seeds progress first, opens the start screen, taps Play, then swipes and taps in
 * screen pixels. They check what the scene shows and which activity starts next, reading scene
 * child indices and sprite widths, so a change to the menus' layout must be matched here.
 */
package com.taldedor.bomber;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	/**
	 * Shared entry: a fresh start screen with its Play button at (400, 230) tapped; the tests seed
	 * progress before calling it.
	 */
	private static WorldMenuScrollerActivity worldMenu() throws Exception {
		final LoadingScreen loading = Play.start(LoadingScreen.class, new Intent());
		Play.tap(loading, 400, 230);
		return Play.next(loading, WorldMenuScrollerActivity.class);
	}

	@Test
	public void worldMenuShowsProgressUnlocksTheNextWorldAndOpensOnlyUnlockedOnes() throws Exception {
		Play.reached("currentLevel", 16);
		Play.reached("currentLevel_chapter2", 5);
		final WorldMenuScrollerActivity worlds = worldMenu();
		final Scene scene = worlds.getEngine().getScene();
		// A reached level n is expected to show n-1 finished: currentLevel 16 gives 15/15 and
		// chapter 2's 5 gives 4/15; only chapter 2, opened by chapter 1's completion, joins
		// chapter 1 as open.
		final String[] done = { "15/15", "4/15", "0/15", "0/15" };
		for (int world = 0; world < 4; world++) {
			final boolean open = world < 2;
			// Each world takes three consecutive scene children from index 2: the one tinted to
			// 0.5 red when locked, the one visible only when locked, then the progress text; world
			// 1 uses 5, 6 and 7.
			assertEquals(done[world], ((Text) scene.getChild(4 + 3 * world)).getText());
			assertEquals(open ? 1f : 0.5f, scene.getChild(2 + 3 * world).getRed(), 0);
			assertEquals(!open, scene.getChild(3 + 3 * world).isVisible());
		}
		Play.swipe(worlds, 700, 240, 100, 240);
		// Scene x is screen x plus the camera's minX, so after this scroll a world at scene x sits
		// at screen x minus shift.
		final float shift = worlds.getEngine().getCamera().getMinX();
		assertTrue(shift > 500);
		Play.tap(worlds, 400, 50);
		assertNull(shadowOf(worlds).peekNextStartedActivity());
		// Scene x 1090 is chapter 3, locked, and 670 is chapter 2, open, on the 250 + (chapter -
		// 1) * 420 spacing Play.level uses.
		Play.tap(worlds, 1090 - shift, 230);
		assertNull(shadowOf(worlds).peekNextStartedActivity());
		Play.tap(worlds, 670 - shift, 230);
		final Bundle extras = Play.next(worlds, LevelMenuScrollerActivity.class).getIntent().getExtras();
		assertEquals(2, extras.getInt("chapter"));
		assertEquals(15, extras.getInt("levels"));
		assertTrue(worlds.isFinishing());
	}

	@Test
	public void worldStripScrollsWithinItsBoundsAndBackReturnsToTheStartScreen() throws Exception {
		final WorldMenuScrollerActivity worlds = worldMenu();
		// Four 600 px swipes would carry the camera far past the last world; the bounds must hold
		// minX at 980 or less, and two swipes back at 0 or more.
		for (int i = 0; i < 4; i++) {
			Play.swipe(worlds, 700, 240, 100, 240);
		}
		assertTrue(worlds.getEngine().getCamera().getMinX() <= 980);
		Play.swipe(worlds, 100, 240, 700, 240);
		Play.swipe(worlds, 100, 240, 700, 240);
		assertTrue(worlds.getEngine().getCamera().getMinX() >= 0);
		// Back and a tap at the lower right corner must each lead to the start screen after a
		// short idle.
		worlds.onBackPressed();
		Play.idle(0.1);
		Play.next(worlds, LoadingScreen.class);
		final WorldMenuScrollerActivity again = worldMenu();
		Play.tap(again, 740, 450);
		Play.idle(0.1);
		Play.next(again, LoadingScreen.class);
	}

	@Test
	public void levelMenuLocksUnreachedLevelsShowsStarsAndOpensOpenLevels() throws Exception {
		Play.reached("currentLevel", 3);
		// The expected 4 glowing of 6 drawn stars fit one and three glowing stars out of three
		// each on levels 1 and 2, saved here into the Stats file.
		final Context context = RuntimeEnvironment.getApplication();
		final Stats stats = new Stats(context, "stats_data", "");
		stats.saveLevel(1, 1, 0, new HashMap<Integer, Boolean>());
		stats.saveLevel(2, 3, 0, new HashMap<Integer, Boolean>());
		stats.writeObject(context);
		final WorldMenuScrollerActivity worlds = worldMenu();
		Play.tap(worlds, 250, 230);
		final LevelMenuScrollerActivity levels = Play.next(worlds, LevelMenuScrollerActivity.class);
		final int[] shown = locksGlowingAndAllStars(levels);
		// 15 levels with levels 1 to 3 reached leave 12 locks.
		assertArrayEquals(new int[] { 12, 4, 6 }, shown);
		// A 300 px upward drag scrolls the grid, but to a minY of 66 at most.
		Play.swipe(levels, 400, 400, 400, 100);
		assertTrue(levels.getEngine().getCamera().getMinY() > 0 && levels.getEngine().getCamera().getMinY() <= 66);
		Play.swipe(levels, 400, 100, 400, 400);
		// A short drag starting on level 1 is a scroll and must not open it; the null check after
		// the next tap covers it.
		Play.swipe(levels, 52, 172, 80, 172);
		Play.tap(levels, 400, 20);
		assertNull(shadowOf(levels).peekNextStartedActivity());
		// Levels sit at x 52 + column * 80 and y 172 + row * 108, so (372, 172) is level 5,
		// locked, and (132, 172) is level 2, open.
		Play.tap(levels, 372, 172);
		assertNull(shadowOf(levels).peekNextStartedActivity());
		Play.tap(levels, 132, 172);
		final Bundle extras = Play.next(levels, ParticlyActivity.class).getIntent().getExtras();
		assertEquals(1, extras.getInt("chapter"));
		assertEquals(15, extras.getInt("levels"));
		assertEquals(2, extras.getInt("level"));
		assertTrue(levels.isFinishing());
		levels.onBackPressed();
		Play.next(levels, WorldMenuScrollerActivity.class);
	}

	@Test
	public void progressTheGameSavesIsReadBackByTheLevelMenuInALaterRun() throws Exception {
		// AsyncTask work then runs at once on the calling thread, so it is over before the level
		// menu below is built.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		final ParticlyActivity game = Play.level(1);
		Play.bomb(game, 380, 400);
		Play.idle(4);
		// Clearing the static Stats imitates a later run, so what the menu shows must come from
		// what was stored.
		ParticlyActivity.sStats = null;
		game.onBackPressed();
		// Winning level 1 opens level 2, leaving 13 locks, and only level 1 has stars: three, all
		// glowing.
		assertArrayEquals(new int[] { 13, 3, 3 }, locksGlowingAndAllStars(Play.next(game, LevelMenuScrollerActivity.class)));
	}

	/** Visible locks, glowing stars and all stars; the first star drawn is level 1's, won at once, so it glows. */
	private static int[] locksGlowingAndAllStars(final LevelMenuScrollerActivity levels) {
		final Scene scene = levels.getEngine().getScene();
		int locks = 0, glowing = 0, stars = 0;
		TextureRegion glow = null;
		for (int i = 0; i < scene.getChildCount(); i++) {
			// Only sprites at y 130 or below count; locks and stars are told apart by width alone,
			// visible 64 px sprites being locks and 18 px ones stars.
			if (scene.getChild(i) instanceof Sprite && scene.getChild(i).getY() >= 130) {
				final Sprite sprite = (Sprite) scene.getChild(i);
				locks += sprite.getWidth() == 64 && sprite.isVisible() ? 1 : 0;
				if (sprite.getWidth() == 18) {
					// The first star's texture region is taken as the glowing one; every star
					// sharing it counts as glowing.
					glow = glow == null ? sprite.getTextureRegion() : glow;
					glowing += sprite.getTextureRegion() == glow ? 1 : 0;
					stars++;
				}
			}
		}
		return new int[] { locks, glowing, stars };
	}
}
