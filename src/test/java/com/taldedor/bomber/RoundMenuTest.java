/*
 * Robolectric tests for the menu that opens over a level: the lose, win and pause menus, their
 * buttons and the sound switch. Each test enters a level through Play.level, wins by bombing
 * beside the bad guy or loses by moving the good guy's body, then taps menu items at their centres
 * and checks the level, the next activity or the stored settings.
 */
package com.taldedor.bomber;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.text.ChangeableText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RoundMenuTest {
	/**
	 * Taps the item's centre, taking its coordinates as screen pixels.
	 */
	private static void choose(final ParticlyActivity game, final String name) {
		final Shape item = Play.menuItem(game, name);
		Play.tap(game, item.getX() + item.getWidth() / 2, item.getY() + item.getHeight() / 2);
	}

	private static void win(final ParticlyActivity game) {
		// A small bomb 20 px left of the bad guy at y 400, then 4 s of updates; the tests expect
		// GameTest.menuTile 0 after a win and 1 after a loss.
		Play.bomb(game, game.mBadGuy.getX() - 20, 400);
		Play.idle(4);
		assertEquals(0, GameTest.menuTile(game));
	}

	@Test
	public void loseMenuOffersNextWhenALaterLevelIsOpenWithItsRowsCentredOneUnderAnother() throws Exception {
		// Level 3 reached keeps level 2 open, so the lose menu in level 1 must still offer Next.
		Play.reached("currentLevel", 3);
		final ParticlyActivity game = Play.level(1);
		// Carrying the good guy to (20, 5) m and running 3 s ends the level in a loss.
		Play.move(game.mGoodGuyBody, 20, 5, 3);
		assertEquals(1, GameTest.menuTile(game));
		assertTrue(Play.menuItem(game, "menuNext").isVisible());
		final Shape win = Play.menuItem(game, "menuWin"), star = Play.menuItem(game, "star1");
		final Shape select = Play.menuItem(game, "menuSelect"), reset = Play.menuItem(game, "menuReset");
		// Rows are centred on x 400 of the 800 px screen and kept 2 px apart: Select's right edge
		// plus 2 is Reset's left edge, and each row's bottom plus 2 the next row's top.
		assertEquals(400, win.getX() + win.getWidth() / 2, 0.01);
		assertEquals(400, reset.getX() + reset.getWidth() / 2, 0.01);
		assertEquals(select.getX() + select.getWidth() + 2, reset.getX(), 0.01);
		assertEquals(win.getY() + win.getHeight() + 2, star.getY(), 0.01);
		assertEquals(star.getY() + star.getHeight() + 2, select.getY(), 0.01);
	}

	@Test
	public void resetReplaysTheLevelFromItsStartAndNextPlaysTheNextLevel() throws Exception {
		final ParticlyActivity game = Play.level(1);
		win(game);
		choose(game, "menuReset");
		// Reset must close the menu and restore level 1's start: 4 bombs, the bad guy at x 400 and
		// one entry in mBadguy.
		assertFalse(game.mScene.hasChildScene());
		assertEquals(4, game.bombs);
		assertEquals(400, game.mBadGuy.getX(), 0.01);
		assertEquals(1, game.mBadguy.size());
		win(game);
		choose(game, "menuNext");
		assertFalse(game.mScene.hasChildScene());
		// The HUD's first child shows chapter-level, and level 2 starts with 3 bombs.
		assertEquals("1-2", ((ChangeableText) game.getEngine().getCamera().getHUD().getChild(0)).getText());
		assertEquals(3, game.bombs);
	}

	@Test
	public void nextAfterTheLastLevelOpensTheWorldMenuAndSelectOpensTheLevelMenu() throws Exception {
		// Level 15 is the chapter's last, so Next leaves for the world menu and closes the level.
		Play.reached("currentLevel", 15);
		final ParticlyActivity last = Play.level(15);
		win(last);
		choose(last, "menuNext");
		Play.next(last, WorldMenuScrollerActivity.class);
		assertTrue(last.isFinishing());
		final ParticlyActivity game = Play.level(1);
		win(game);
		// Select leaves for the level menu of the same chapter.
		choose(game, "menuSelect");
		assertEquals(1, Play.next(game, LevelMenuScrollerActivity.class).getIntent().getIntExtra("chapter", 0));
		assertTrue(game.isFinishing());
	}

	@Test
	public void pauseMenuStopsTheLevelUntilTheSameInputClosesIt() throws Exception {
		final ParticlyActivity game = Play.level(1);
		// A small bomb is armed first, so the tap at (600, 100) while paused shows no bomb is
		// placed: the count stays 4.
		Play.tap(game, 185, 22);
		Play.tap(game, 40, 25);
		assertTrue(game.mScene.hasChildScene());
		// The banner shows while paused and hides on resume; the win row and stars stay hidden in
		// a pause menu.
		assertEquals(View.VISIBLE, ParticlyActivity.adView.getVisibility());
		assertFalse(Play.menuItem(game, "star1").isVisible() || Play.menuItem(game, "menuWin").isVisible());
		// With an upward velocity set, an unchanged y over a second shows the physics is stopped;
		// 0.2 s after resuming, y must be smaller.
		game.mBadGuyBody.setLinearVelocity(0, -5);
		final float y = game.mBadGuy.getY();
		Play.tap(game, 600, 100);
		Play.idle(1);
		assertEquals(y, game.mBadGuy.getY(), 0);
		assertEquals(4, game.bombs);
		Play.tap(game, 40, 25);
		assertFalse(game.mScene.hasChildScene());
		assertEquals(View.INVISIBLE, ParticlyActivity.adView.getVisibility());
		Play.idle(0.2);
		assertTrue(game.mBadGuy.getY() < y);
		// The menu key opens the pause menu and Back closes it, like the pause button.
		game.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertTrue(game.mScene.hasChildScene());
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(game.mScene.hasChildScene());
		// A win after a pause must show the win row again.
		win(game);
		assertTrue(Play.menuItem(game, "menuWin").isVisible());
	}

	@Test
	public void soundSwitchTurnsTheMusicOffAndOnAndTheNextLoadHonoursIt() throws Exception {
		final ParticlyActivity game = Play.level(1);
		final Music music = (Music) Play.field(game, "backgroundMusic");
		assertTrue(music.isPlaying());
		// The switch at (774, 27) toggles between tile 1 with music paused and tile 0 with it
		// playing; the third tap leaves it off and stores sound false, which reads as on while
		// absent.
		Play.tap(game, 774, 27);
		assertEquals(1, game.mMenuSound.getCurrentTileIndex());
		assertFalse(music.isPlaying());
		Play.tap(game, 774, 27);
		assertEquals(0, game.mMenuSound.getCurrentTileIndex());
		assertTrue(music.isPlaying());
		Play.tap(game, 774, 27);
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("BoxPref", Context.MODE_PRIVATE).getBoolean("sound", true));
		// A new level reads the setting and starts silent, its switch on tile 1.
		final ParticlyActivity next = Play.level(1);
		assertFalse(((Music) Play.field(next, "backgroundMusic")).isPlaying());
		assertEquals(1, next.mMenuSound.getCurrentTileIndex());
	}
}
