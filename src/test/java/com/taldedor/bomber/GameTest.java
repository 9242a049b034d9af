/*
 * Drives whole levels under Robolectric through Play's helpers (level, tap, swipe, bomb, idle,
 * move) and checks what the scene, HUD and menu show together with the physics bodies, sounds and
 * saved progress. Sounds are swapped for CountingSound so their plays can be counted, and the
 * tests that read the stats file run AsyncTasks inline so the write has finished first.
 */
package com.taldedor.bomber;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.particle.ParticleSystem;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	/**
	 * Counts play calls instead of making any sound, so a test can assert how many hits, voices or
	 * bangs a contact caused.
	 */
	static class CountingSound extends Sound {
		int plays;

		@Override
		public void play() {
			plays++;
		}
	}

	/**
	 * Counts the layer's sprites drawn with exactly the given region, compared by identity; other
	 * children and other regions don't count.
	 */
	static int count(final Entity layer, final Object region) {
		int found = 0;
		for (int i = 0; i < layer.getChildCount(); i++) {
			found += layer.getChild(i) instanceof Sprite && ((Sprite) layer.getChild(i)).getTextureRegion() == region ? 1 : 0;
		}
		return found;
	}

	/**
	 * The win or lose menu item's tile: the tests read 0 as a win and 1 as a loss.
	 */
	static int menuTile(final ParticlyActivity game) {
		return ((AnimatedSprite) Play.menuItem(game, "menuWin")).getCurrentTileIndex();
	}

	@Test
	public void pickedLevelLoadsItsFileObjectsBodiesAndHud() throws Exception {
		// Records level 2 as reached under currentLevel before opening it.
		Play.reached("currentLevel", 2);
		final ParticlyActivity game = Play.level(2);
		assertEquals(1, game.mScene.getBackground().getParallaxEntities().size());
		assertEquals(1, game.mGoodguy.size());
		assertEquals(1, game.mBadguy.size());
		assertEquals(1, game.mStuff.size());
		assertEquals(1, game.mTeleports.size());
		assertEquals(0, game.mParticleSystems.size());
		int bodies = 0;
		for (final Body body : game.mPhysicsWorld.getBodies()) {
			bodies++;
		}
		assertEquals(5, bodies);
		assertEquals(3, game.bombs);
		assertEquals(1, game.mhugebomb);
		// The HUD's first child reads chapter-level, here "1-2", and the top layer's first child
		// shows the small bomb count.
		assertEquals("1-2", ((ChangeableText) game.getEngine().getCamera().getHUD().getChild(0)).getText());
		assertEquals("3", ((ChangeableText) game.mScene.getLastChild().getChild(0)).getText());
		assertEquals(1, count(game.mScene.getLastChild(), ParticlyActivity.sTextures.get("menuBomb")));
		assertEquals(4, game.getEngine().getCamera().getHUD().getChildCount());
	}

	@Test
	public void bombIconsArmBombsThatTapsPlaceAndDragsMove() throws Exception {
		final ParticlyActivity game = Play.level(1);
		// A tap before any bomb icon is chosen only shows the tip arrow and spends no bomb.
		Play.tap(game, 300, 300);
		assertTrue(game.tipsArrow.isVisible());
		assertEquals(4, game.bombs);
		// Tapping the small bomb icon arms it, and the two taps after it place two bombs, 4 down
		// to 2.
		Play.tap(game, 185, 22);
		Play.tap(game, 300, 300);
		Play.tap(game, 500, 200);
		assertEquals(2, game.bombs);
		// After the huge bomb icon, the two taps leave exactly one huge bomb placed and still two
		// small ones.
		Play.tap(game, 304, 31);
		Play.tap(game, 600, 150);
		Play.tap(game, 650, 250);
		assertEquals(0, game.mhugebomb);
		final Entity top = game.mScene.getLastChild();
		assertEquals(2, count(top, ParticlyActivity.sTextures.get("bomb")));
		assertEquals(1, count(top, ParticlyActivity.sTextures.get("hugebomb")));
		// Swiping from the first bomb's spot drags it: it ends with its top-left 24 pixels left of
		// and above the last touch point (350, 250).
		Play.swipe(game, 300, 300, 350, 250);
		// Three from the end of the top layer is the first bomb placed, as the second bomb and the
		// huge bomb were added after it.
		final Shape bomb = (Shape) top.getChild(top.getChildCount() - 3);
		assertEquals(326, bomb.getX(), 0.01);
		assertEquals(226, bomb.getY(), 0.01);
	}

	@Test
	public void launchPushesBodiesInReachAwayAndUpWithAnExplosionAndItsSound() throws Exception {
		final ParticlyActivity game = Play.level(1);
		final CountingSound bang = new CountingSound();
		ParticlyActivity.sSmallbombSound = bang;
		final Entity bottom = game.mScene.getFirstChild();
		final int before = bottom.getChildCount();
		// A bomb at (380, 400) throws the bad guy right and up, negative y being up, and leaves
		// the good guy without horizontal speed.
		Play.bomb(game, 380, 400);
		assertTrue(game.mBadGuyBody.getLinearVelocity().x > 0);
		assertTrue(game.mBadGuyBody.getLinearVelocity().y < 0);
		assertEquals(0, game.mGoodGuyBody.getLinearVelocity().x, 0.01);
		assertEquals(1, bang.plays);
		// The one new child of the bottom layer is the explosion sprite, which after 0.35 s has
		// animated past tile 1.
		assertEquals(before + 1, bottom.getChildCount());
		Play.idle(0.35);
		assertTrue(((AnimatedSprite) bottom.getLastChild()).getCurrentTileIndex() > 1);
	}

	@Test
	public void winWhenEveryBadGuyFallsSavesTheResultAndUnlocksTheNextLevel() throws Exception {
		// AsyncTasks run at once on the calling thread, so StatsTask has written the file before
		// it is read.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		final ParticlyActivity game = Play.level(1);
		Play.bomb(game, 380, 400, 380, 340);
		Play.idle(3);
		assertTrue(game.mBadGuy.GetTomb());
		assertEquals(1, count(game.mScene.getLastChild(), ParticlyActivity.sTextures.get("tomb")));
		assertEquals(0, menuTile(game));
		final CustomMenuScene menu = (CustomMenuScene) game.mScene.getChildScene();
		assertTrue(menu.mItems.get("star1").isVisible());
		assertFalse(menu.mItems.get("star2").isVisible());
		assertTrue(menu.mItems.get("star3").isVisible());
		assertTrue(menu.mItems.get("menuNext").isVisible());
		final Context context = RuntimeEnvironment.getApplication();
		// The win raises currentLevel in BoxPref to 2, and the saved result for level 1 holds 2
		// attempts.
		assertEquals(2, context.getSharedPreferences("BoxPref", Context.MODE_PRIVATE).getInt("currentLevel", 1));
		assertEquals(2, new Stats(context, "stats_data", "").readObject(context).getLevel(1).getAttempts());
	}

	@Test
	public void loseWhenTheGoodGuyFallsOrNoBombIsLeftAndABadGuyStands() throws Exception {
		final ParticlyActivity fallen = Play.level(1);
		// Placing the good guy at (20, 5) metres and waiting 3 s brings the loss menu, with no
		// stars and no next level.
		Play.move(fallen.mGoodGuyBody, 20, 5, 3);
		assertEquals(1, menuTile(fallen));
		final CustomMenuScene menu = (CustomMenuScene) fallen.mScene.getChildScene();
		assertFalse(menu.mItems.get("star1").isVisible() || menu.mItems.get("star3").isVisible());
		assertFalse(menu.mItems.get("menuNext").isVisible());

		Play.reached("currentLevel", 3);
		final ParticlyActivity missed = Play.level(3);
		// Four bombs on level 3 leave a bad guy standing; no menu is up at 7.5 s, the loss shows
		// by 8.5 s.
		Play.bomb(missed, 700, 60, 640, 60, 580, 60, 520, 60);
		Play.idle(7.5);
		assertFalse(missed.mScene.hasChildScene());
		Play.idle(1);
		assertEquals(1, menuTile(missed));
		assertTrue(missed.mBadGuy.getY() < 480);
	}

	@Test
	public void aPassingBodyCollectsAWaypointThatTheWinSavesForTheReplay() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		final ParticlyActivity game = Play.level(1);
		assertTrue(game.mParticleSystems.get(0).isParticlesSpawnEnabled());
		Play.bomb(game, 380, 400, 380, 340);
		Play.idle(3);
		assertFalse(game.mParticleSystems.get(0).isParticlesSpawnEnabled());
		final ParticlyActivity replay = Play.level(1);
		assertFalse(replay.mParticleSystems.get(0).isParticlesSpawnEnabled());
		assertEquals(Boolean.TRUE, replay.mWayPoints.get(0));
	}

	@Test
	public void eachChapterOpensItsLevelMenuAndGameWithItsOwnScenery() throws Exception {
		final SharedPreferences.Editor progress = RuntimeEnvironment.getApplication().getSharedPreferences("BoxPref", Context.MODE_PRIVATE).edit();
		// Records level 16 as reached under the first three chapters' keys before chapters 2 to 4
		// are opened.
		progress.putInt("currentLevel", 16).putInt("currentLevel_chapter2", 16).putInt("currentLevel_chapter3", 16).commit();
		// Expected for chapters 2, 3 and 4 in order: parallax layers, and children of the scene's
		// first layer.
		final int[] backgroundLayers = { 2, 1, 2 }, eyes = { 4, 1, 1 };
		for (int chapter = 2; chapter <= 4; chapter++) {
			final ParticlyActivity game = Play.level(chapter, 1);
			assertEquals(chapter + "-1", ((ChangeableText) game.getEngine().getCamera().getHUD().getChild(0)).getText());
			assertEquals(backgroundLayers[chapter - 2], game.mScene.getBackground().getParallaxEntities().size());
			assertEquals(eyes[chapter - 2], game.mScene.getFirstChild().getChildCount());
			// Each chapter's bad guy is drawn from mbadguy followed by the chapter number.
			assertSame(ParticlyActivity.sTiledTextures.get("mbadguy" + chapter), game.mBadGuy.getTextureRegion());
		}
	}

	@Test
	public void contactsBurstFireStuffAndPlayHitSoundsOnlyWhileSoundIsOn() throws Exception {
		Play.reached("currentLevel", 5);
		final ParticlyActivity game = Play.level(5);
		final CountingSound voice = new CountingSound(), hit = new CountingSound();
		ParticlyActivity.sHitVoiceSounds = new Sound[] { voice, voice, voice, voice };
		ParticlyActivity.sHitSound = hit;
		final Entity top = game.mScene.getLastChild();
		final int children = top.getChildCount();
		// Dropping the good guy onto the fire stuff bursts it as a ParticleSystem on the top layer
		// and plays the plain hit but no voice.
		drop(game.mGoodGuyBody, 9.7f);
		assertTrue(top.getLastChild() instanceof ParticleSystem);
		assertTrue(hit.plays > 0);
		assertEquals(0, voice.plays);
		Play.idle(1);
		// A second later the burst has detached itself, so the top layer's child count is back
		// where it was.
		assertEquals(children, top.getChildCount());
		drop(game.mBadGuyBody, 7.7f);
		assertTrue(voice.plays > 0);
		// The tap at (774, 27) turns sound off, after which a drop plays nothing.
		Play.tap(game, 774, 27);
		voice.plays = hit.plays = 0;
		drop(game.mGoodGuyBody, 3);
		assertEquals(0, voice.plays + hit.plays);
	}

	/** Drops the body from the given height in metres onto the fire box at the far left of level 5. */
	private static void drop(final Body body, final float y) {
		Play.move(body, 1.625f, y, 0.3);
	}

	@Test
	public void aBodyTouchingATeleportIsMovedToItsTargetPointAfterTheStep() throws Exception {
		Play.reached("currentLevel", 2);
		final ParticlyActivity game = Play.level(2);
		// A bad guy placed on the teleport at (18.25, 14.5) m ends near (23, 12.5) m once the step
		// has run.
		Play.move(game.mBadGuyBody, 18.25f, 14.5f, 0.1);
		assertEquals(23, game.mBadGuyBody.getPosition().x, 0.01);
		assertEquals(12.5f, game.mBadGuyBody.getPosition().y, 0.5);
	}

	@Test
	public void crossShapedStuffIsAStemOnABarWithNothingInTheCornersBeside() throws Exception {
		Play.reached("currentLevel", 9);
		for (final int level : new int[] { 8, 9 }) {
			final ParticlyActivity game = Play.level(level);
			// Level 8 holds a crossup, its stem on top; level 9 a crossdown, its stem below.
			final float stem = level == 8 ? -1 : 1;
			final Body body = (Body) Play.field(game.mStuff.get(0), "mBody");
			// A point 0.8 m out along the stem is solid, while one 0.6 m to the side at half that
			// height is empty.
			assertTrue(solid(body, 0, stem * 0.8f));
			assertFalse(solid(body, -0.6f, stem * 0.4f));
		}
	}

	/** Whether the body holds the point given in metres around its origin. */
	private static boolean solid(final Body body, final float x, final float y) {
		final Vector2 point = body.getWorldPoint(new Vector2(x, y)).cpy();
		// A point inside any of the body's fixtures counts, so a cross made of several fixtures is
		// tested as a whole.
		for (final Fixture fixture : body.getFixtureList()) {
			if (fixture.testPoint(point)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void gameOpenedWithoutTheStartScreenSendsThePlayerThere() throws Exception {
		// With no stats loaded, opening the game directly sets no scene, finishes the activity and
		// starts LoadingScreen next.
		ParticlyActivity.sStats = null;
		final ParticlyActivity game = Play.start(ParticlyActivity.class, new Intent());
		assertNull(game.getEngine().getScene());
		assertTrue(game.isFinishing());
		Play.next(game, LoadingScreen.class);
	}
}
