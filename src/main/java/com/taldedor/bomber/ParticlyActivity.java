/*
 * Runs one level of a physics puzzle in which the player places bombs and detonates them to knock
 * characters off the screen. The lifecycle hooks load shared and per-chapter art, the font and the
 * music. onLoadScene then builds a Box2D world, reads the level's TMX map and passes each map
 * object to Entities.addEntity. The player arms a bomb type from the icons, taps the scene to
 * place bombs and presses the launch button, which makes bombBang push every body near each bomb.
 * An update handler runs every frame and counts characters that have fallen below the screen;
 * after a one-second timer it calls roundWon or gameOver, and both open the end menu. reset tears
 * down the scene and world and calls onLoadScene again, while static textures, sounds and stats
 * must already be filled, which sanityCheck enforces.
 */
package com.taldedor.bomber;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.opengl.GLES20;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.BoundCamera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.handler.runnable.RunnableHandler;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.WakeLockOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXLayer;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXLoader;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXObject;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXObjectGroup;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXTiledMap;
import org.anddev.andengine.entity.layer.tiled.tmx.util.exception.TMXLoadException;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.PathModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.particle.ParticleSystem;
import org.anddev.andengine.entity.particle.emitter.CircleParticleEmitter;
import org.anddev.andengine.entity.particle.emitter.IParticleEmitter;
import org.anddev.andengine.entity.particle.initializer.AlphaInitializer;
import org.anddev.andengine.entity.particle.initializer.VelocityInitializer;
import org.anddev.andengine.entity.particle.modifier.AlphaModifier;
import org.anddev.andengine.entity.particle.modifier.ColorModifier;
import org.anddev.andengine.entity.particle.modifier.ExpireModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.AutoParallaxBackground;
import org.anddev.andengine.entity.scene.background.ParallaxBackground;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.scene.menu.item.AnimatedSpriteMenuItem;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.util.modifier.ease.EaseSineInOut;
import org.anddev.andengine.util.modifier.ease.EaseStrongOut;

/**
 * Receives scene touches to place bombs, area touches to debounce placement, and clicks from the
 * end-of-round menu.
 */
public class ParticlyActivity extends BaseGameActivity implements Scene.IOnSceneTouchListener,MenuScene.IOnMenuItemClickListener, Scene.IOnAreaTouchListener
{
	// ===========================================================
	// Constants
	// ===========================================================

	public static final boolean DEBUG = false;
	public static final boolean SDCARD = false;
	// ===========================================================
	// Fields
	// ===========================================================
	private static final String MYPREFS = "AndyBomb";

	// Camera Dimensions

	public static final int CAMERA_WIDTH = 800;
	/**
	 * Coordinates in this class are in these camera pixels, and CAMERA_HEIGHT also serves as the
	 * line below which a sprite counts as fallen.
	 */
	public static final int CAMERA_HEIGHT = 480;

	/**
	 * Arguments are density, elasticity, friction, sensor flag, category bits, mask bits and group
	 * index. Walls take the WALL category and level objects the OBJECT one; MASK makes every
	 * fixture collide with both. Those constants are declared further down, hence the class name.
	 */
	public static final FixtureDef STATIC_FIXTURE_DEF = PhysicsFactory
			.createFixtureDef(1, 0, 8.5f, false, ParticlyActivity.WALL, ParticlyActivity.MASK, (short) 0);
	/**
	 * The sensor flag is true and the density is 0, so this fixture reports contacts but does not
	 * push bodies apart.
	 */
	public static final FixtureDef STATIC_GOAL_FIXTURE_DEF = PhysicsFactory
			.createFixtureDef(0, 0, 10f, true, ParticlyActivity.WALL, ParticlyActivity.MASK, (short) 0);
	public static final FixtureDef OBJECT_LEVEL_FIXTURE_DEF = PhysicsFactory
			.createFixtureDef(2, 0, 10f, false, ParticlyActivity.OBJECT, ParticlyActivity.MASK, (short) 0);
	public static final FixtureDef OBJECT_FIXTURE_DEF = PhysicsFactory
			.createFixtureDef(1, 0.1f, 0.1f, false, ParticlyActivity.OBJECT, ParticlyActivity.MASK,
					(short) 0);

	public static final FixtureDef OBJECT_LEVEL_BALL_FIXTURE_DEF = PhysicsFactory
			.createFixtureDef(4, 0.3f, 0.3f, false, ParticlyActivity.OBJECT, ParticlyActivity.MASK,
					(short) 0);
	public static final FixtureDef OBJECT_LEVEL_BOXICE_FIXTURE_DEF = PhysicsFactory
			.createFixtureDef(1.5f, 0.1f, 0.1f, false, ParticlyActivity.OBJECT, ParticlyActivity.MASK,
					(short) 0);
	/**
	 * Restitution and friction are the second and third arguments: the spring box bounces back
	 * with its full speed (1), while the metal box has the highest density here (3.5) and no
	 * bounce.
	 */
	public static final FixtureDef OBJECT_LEVEL_BOXSPRING_FIXTURE_DEF = PhysicsFactory
			.createFixtureDef(1, 1f, 0.8f, false, ParticlyActivity.OBJECT, ParticlyActivity.MASK,
					(short) 0);
	public static final FixtureDef OBJECT_LEVEL_BOXMETAL_FIXTURE_DEF = PhysicsFactory
			.createFixtureDef(3.5f, 0.0f, 0.3f, false, ParticlyActivity.OBJECT, ParticlyActivity.MASK,
					(short) 0);
	public static final FixtureDef OBJECT_LEVEL_BOXFIRE_FIXTURE_DEF = PhysicsFactory
			.createFixtureDef(1, 0.0f, 1f, false, ParticlyActivity.OBJECT, ParticlyActivity.MASK,
					(short) 0);

	/**
	 * Category bit for static walls; the OBJECT bit below is for movable level pieces.
	 */
	private static final short WALL = 0x0001;
	private static final short OBJECT = 0x0002;
	/**
	 * Equal to WALL | OBJECT. In Box2D two fixtures collide when each one's mask has the other's
	 * category bit, and a mask of 3 lets walls and objects all collide with each other.
	 */
	private static final short MASK = 3;

	/**
	 * Shared across levels and activity instances; read through getLevel and getMaxLevel, and
	 * written by saveLevel and setMaxLevel in roundWon.
	 */
	public static Stats sStats;
	private TMXTiledMap mTMXTiledMap;
	public static Sound sWinSound;
	public static Sound sSmallbombSound;
	public static Sound sBigbombSound;
	public static Sound sLoseSound;
	/**
	 * Keys looked up in this class are "bombbang", "menuWin", "menuSound" and "launch"; a null map
	 * makes sanityCheck send the user to the loading screen.
	 */
	public static HashMap<String, TiledTextureRegion> sTiledTextures;
	/**
	 * Rebuilt on every onLoadScene, so clouds always come from the current scene's pool.
	 */
	private static AnimatedSpritePool BOMBBANG_POOL;
	public static boolean mSelectable = false;
	public Sprite mBombIco, mTouchBombIco, tipsArrow, tipsArrow2, tipsContent,
			mHugeBombIco, mTouchHugeBombIco;
	public Random mRandom = new Random();
	/**
	 * Both counts are recomputed from zero on every frame by the check methods and are not running
	 * totals.
	 */
	public int mDeadBadGuy = 0, mDeadGoodGuy = 0;
	/**
	 * mLevels is the number of levels in the chapter: choosing Next past it opens the world menu
	 * instead of another level.
	 */
	private int mLevel = 0, mLevels = 0;
	public int mChapter = 0;

	public boolean mSound = true;
	public boolean isMove = false;
	public boolean hasBombed = false;
	/**
	 * Only one win or lose timer may be pending at a time: both checks set this before they
	 * register their one-second timer, and the callback clears it.
	 */
	public boolean isWait = false;
	/**
	 * Cleared for 0.5 s whenever a registered area receives a touch-down, so the same tap does not
	 * also place a bomb in onSceneTouchEvent.
	 */
	public boolean mCanAdd = true;
	public boolean mDeadGuy = true;
	/**
	 * At most one of these two is true at a time: each icon clears the other flag before it arms
	 * its own type.
	 */
	public boolean mCanAddHugeBomb = false;
	public boolean mCanAddBomb = false;
	public boolean mShowTipArrow = false;
	public boolean mTipShowed = false;
	/**
	 * Set 8 seconds after a launch that left no unplaced bombs; from then on checkBombed ends the
	 * round as lost while any bad guy remains on screen.
	 */
	public boolean noBomb = false;
	public boolean Eye4show = false;
	private boolean mPaused = false;
	/**
	 * A bit set built from the STATE_ constants: STATE_MENU is OR-ed in while a menu is open, and
	 * roundWon and gameOver overwrite the whole value with STATE_OVER.
	 */
	private int mState = STATE_STOPPED;
	/**
	 * The result passed to saveLevel: 1 when at least 70% of the bombs were left unplaced, 2 from
	 * 10% up to below 70%, and 3 below 10%.
	 */
	private int mAttempts = 3;
	/**
	 * Holds the start time in milliseconds from onLoadScene until roundWon replaces it with the
	 * elapsed time.
	 */
	private long mTime = 0;

	/**
	 * The share of normal bombs left unplaced, bombs / savedbomb. Huge bombs do not count toward
	 * it.
	 */
	public float bombrate = 0;
	/**
	 * Maps a waypoint group index to true once it has been collected; it is passed to getLevel and
	 * saveLevel and is cleared in reset.
	 */
	public final HashMap<Integer, Boolean> mWayPoints = new HashMap<Integer, Boolean>();
	private AnimatedSprite mLaunch, mEye11, mEye12, mEye13,
			mEye21, mEye22, mEye28, mEye29, mEye3, mEye4;
	AnimatedSprite mMenuSound;
	private TiledTextureRegion mBianfu, mEyeCha1, mEyeCha3, mEyeCha4, mEyelRegion, mEyesRegion;
	private Font mFont;
	private AutoParallaxBackground mBackground;
	private Texture mTexture, mTexture2, mTexture3, mStarTextureAtlas;
	public TextureRegion mParallaxLayerBack;
	public TextureRegion mParallaxLayerFront;
	public Body mBadGuyBody, mGoodGuyBody;
	/**
	 * bombs and mhugebomb are the counts still available to place and go down by one per
	 * placement; savedbomb is the divisor for bombrate.
	 */
	public int bombs = 0, mhugebomb = 0, savedbomb = 0;
	private ChangeableText mBombText, mHugeBombText, mLevelText;
	public AnimatedSprite mGoodGuy;
	public BadGuySprite mBadGuy;
	private Music backgroundMusic;
	/**
	 * Null from the teardown in reset until onLoadScene builds the next world; onSceneTouchEvent
	 * ignores touches while it is null.
	 */
	public MaxStepPhysicsWorld mPhysicsWorld;
	public Scene mScene;
	public HashMap<String, Vector2> mPaths;
	public HashMap<String, Teleporter> mTeleports;
	/**
	 * removeWaypoint reads this list by group index, so the entry at index n must be the particle
	 * system of group n.
	 */
	public ArrayList<ParticleSystem> mParticleSystems;
	/**
	 * Bombs placed and waiting for the launch button, plus a staging list used by bombBang to
	 * remove the ones that have exploded.
	 */
	private ArrayList<BombSprite> mBombs, mBombsToRemove;
	private ArrayList<BombSprite> mHugeBombs, mHugeBombsToRemove;
	private ArrayList<Sprite> tombs;
	public static Sound[] sHitVoiceSounds;
	public static Sound sHitSound;
	private TextureRegion mParticleTextureRegion;
	/**
	 * Sparkles around the normal and huge bomb icons; each one spawns only while its type is armed
	 * and still has bombs left.
	 */
	private ParticleSystem ps = null;
	private ParticleSystem ps2 = null;
	private HUD hud;
	public BoundCamera mCamera;
	public ArrayList<AnimatedSprite> mGoodguy;
	public ArrayList<BadGuySprite> mBadguy;
	public ArrayList<LinkedSprite> mStuff;

	private CustomMenuScene mMenuScene;

	/**
	 * Menu item IDs matched in onMenuItemClicked. MENU_WIN has no case there, so clicking the
	 * result banner returns false.
	 */
	private static final int MENU_WIN = 0;
	private static final int MENU_NEXT = MENU_WIN + 1;
	private static final int MENU_RESET = MENU_WIN + 2;
	private static final int MENU_SELECT = MENU_WIN + 3;
	private static final int MENU_SOUND = MENU_WIN + 4;

	private static ObjectPool SKULL_POOL;

	private ContactListener mContactListener;

	public static HashMap<String, TextureRegion> sTextures;
	public static ArrayList<Texture> sTextureHolders;
	/**
	 * Frame durations in milliseconds, one per frame of a four-frame animation.
	 */
	public static final long[] ANIMATION_DEFAULT = new long[] { 3000, 150,
			1000, 1000 };

	public static final long[] ANIMATION_CONTACT = new long[] { 0, 1000,
			1000, 1000 };
	/**
	 * Powers of two, so that several states can be combined in mState and tested with a bitwise
	 * AND.
	 */
	public static final int STATE_STOPPED = 0x1;
	public static final int STATE_RUNNING = 0x2;
	public static final int STATE_OVER = 0x4;
	public static final int STATE_MENU = 0x8;
	private static final float SCALE_FACTOR = 0.1f;
	private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	public static AdView adView;

	/**
	 * Visibility can only be changed on the UI thread, but the menus call this from engine timers
	 * and from the update thread, so the change is posted there.
	 */
	public void showBannerAds() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adView.setVisibility(View.VISIBLE);
			}
		});

	}

	public void hideBannerAds() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adView.setVisibility(View.INVISIBLE);
			}
		});

	}

	@Override
	protected void onSetContentView() {
		// Replaces the default layout with a RelativeLayout: the render surface is centred and the
		// ad banner is pinned to the bottom edge over it.
		final RelativeLayout relativeLayout = new RelativeLayout(this);
		FrameLayout.LayoutParams relativeLayoutLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);

		// Create the adView
		adView = new AdView(this);
		// The banner starts loading an ad at once but is hidden below; it becomes visible only
		// while a menu is shown.
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(AD_UNIT_ID);
		adView.refreshDrawableState();
		adView.setVisibility(View.VISIBLE);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		adView.setBackgroundColor(0x00000000);

		// Create the renderSurfaceView
		this.mRenderSurfaceView = new RenderSurfaceView(this);
		// This relies on mEngine already being set by the time this method runs.
		this.mRenderSurfaceView.setRenderer(mEngine);

		final RelativeLayout.LayoutParams surfaceViewLayoutParams = new RelativeLayout.LayoutParams(
				super.createSurfaceViewLayoutParams());
		surfaceViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		final RelativeLayout.LayoutParams adViewLayoutParams = new RelativeLayout.LayoutParams(
				super.createSurfaceViewLayoutParams());
		// The ad view's parameters start as a copy of the surface parameters and are then
		// overridden to full width, wrapped height and bottom alignment.
		adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adViewLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		adViewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

		relativeLayout.addView(this.mRenderSurfaceView, surfaceViewLayoutParams);
		relativeLayout.addView(adView, adViewLayoutParams);
		// This method runs on the UI thread, where runOnUiThread executes the hide immediately,
		// before the layout is attached.
		hideBannerAds();
		this.setContentView(relativeLayout, relativeLayoutLayoutParams);

	}

	/**
	 * Builds a triangle body with its apex at the top centre and its base across the bottom, in
	 * metres around the sprite's centre. Example: a 64×64 px sprite at 32 px/m gives half-sizes of
	 * 1 m and the vertices (0,-1), (1,1) and (-1,1).
	 */
	public static Body createTriangleBody(final MaxStepPhysicsWorld pPhysicsWorld, final Shape pShape,
			final BodyDef.BodyType pBodyType, final FixtureDef pFixtureDef) {
		final float halfWidth = pShape.getWidthScaled() * 0.5f / PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT;
		final float halfHeight = pShape.getHeightScaled() * 0.5f / PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT;

		final float top 	= -halfHeight;
		final float bottom 	=  halfHeight;
		final float left 	= -halfWidth;
		final float right 	=  halfWidth;

		final Vector2[] vertices = {
				new Vector2(0.0f           , top),
				new Vector2(right , bottom),
				new Vector2(left, bottom)
		};

		return PhysicsFactory.createPolygonBody(pPhysicsWorld, pShape, vertices, pBodyType, pFixtureDef);
	}

	/**
	 * Narrow stem in the top half and a full-width bar in the bottom half. The stem spans
	 * ±halfWidth/3, a third of the total width. Example: 96 px wide at 32 px/m gives halfWidth 1.5
	 * m and a stem from -0.5 to 0.5 m. Box2D takes convex polygons only, so the stem and the bar are
	 * two fixtures of the one body.
	 */
	public static Body createCrossupBody(final MaxStepPhysicsWorld pPhysicsWorld, final Shape pShape,
			final BodyDef.BodyType pBodyType, final FixtureDef pFixtureDef) {
		final float halfWidth = pShape.getWidthScaled() * 0.5f / PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT;
		final float halfHeight = pShape.getHeightScaled() * 0.5f / PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT;

		final float top 	= -halfHeight;
		final float bottom 	=  halfHeight;
		final float left 	= -halfWidth;
		final float right 	=  halfWidth;

		final Vector2[] vertices = {
				new Vector2(            0.0f - halfWidth / 3, top),
				new Vector2(            0.0f + halfWidth / 3, top),
				new Vector2(            0.0f + halfWidth / 3, 0.0f),
				new Vector2(            0.0f - halfWidth / 3,         0.0f),
		};
		final Vector2[] bar = {
				new Vector2( right            , 0.0f),
				new Vector2( right            , bottom),
				new Vector2( left 		, bottom),
				new Vector2( left 		,         0.0f),
		};

		return addPolygonFixture(PhysicsFactory.createPolygonBody(pPhysicsWorld, pShape, vertices, pBodyType, pFixtureDef), bar, pFixtureDef);
	}

	/**
	 * Mirror of createCrossupBody: a full-width bar in the top half and the one-third-width stem
	 * in the bottom half, also as two fixtures.
	 */
	public static Body createCrossdownBody(final MaxStepPhysicsWorld pPhysicsWorld, final Shape pShape,
			final BodyDef.BodyType pBodyType, final FixtureDef pFixtureDef) {
		final float halfWidth = pShape.getWidthScaled() * 0.5f / PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT;
		final float halfHeight = pShape.getHeightScaled() * 0.5f / PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT;

		final float top 	= -halfHeight;
		final float bottom 	=  halfHeight;
		final float left 	= -halfWidth;
		final float right 	=  halfWidth;

		final Vector2[] vertices = {
				new Vector2( left 		, top),
				new Vector2( right            , top),
				new Vector2( right            ,         0.0f),
				new Vector2( left 		,         0.0f)
		};
		final Vector2[] stem = {
				new Vector2(            0.0f + halfWidth / 3,         0.0f),
				new Vector2(            0.0f + halfWidth / 3, bottom),
				new Vector2(            0.0f - halfWidth / 3, bottom),
				new Vector2(            0.0f - halfWidth / 3,         0.0f),
		};

		return addPolygonFixture(PhysicsFactory.createPolygonBody(pPhysicsWorld, pShape, vertices, pBodyType, pFixtureDef), stem, pFixtureDef);
	}

	/** Adds a convex polygon, in metres around the body's origin, to the body as one more fixture. */
	private static Body addPolygonFixture(final Body pBody, final Vector2[] pVertices, final FixtureDef pFixtureDef) {
		final PolygonShape polygon = new PolygonShape();
		polygon.set(pVertices);
		// The FixtureDef is a shared static, so the shape is set only for this call and cleared
		// afterwards. Box2D copies the shape into the fixture, which is why the polygon can be
		// disposed of right away.
		pFixtureDef.shape = polygon;
		pBody.createFixture(pFixtureDef);
		pFixtureDef.shape = null;
		polygon.dispose();
		return pBody;
	}

	public PhysicsEditorShapeLibrary physicsEditorShapeLibrary;

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	public Handler saveStatsHandler = new Handler(){
		// roundWon runs from an engine timer. Sending a message here starts the StatsTask on the
		// thread whose looper this Handler was bound to, which is the main thread for a field
		// initialised in the activity.
		@Override
		public void handleMessage(final Message msg) {
			final StatsTask sendTask = new StatsTask();
			sendTask.execute(sStats,getApplicationContext());
		}
	};

	/**
	 * Each value is taken from the saved state first; 0 there counts as missing, and then the
	 * intent extras are used, with defaults of level 1, chapter 1 and 0 levels. Example: a first
	 * launch with the extra level=4 has no saved state, so it gets 0 and then 4. Here reset only
	 * clears the round flags, because no physics world exists yet.
	 */
	@Override
	protected void onCreate(final Bundle pSavedInstanceState)
	{
		super.onCreate(pSavedInstanceState);
		Intent in = getIntent();
		Bundle extras = in.getExtras();
		mLevel = pSavedInstanceState != null ? pSavedInstanceState
				.getInt("level") : 0;
		if (mLevel == 0) {
			mLevel = extras != null ? extras.getInt("level") : 1;
		}
		mChapter = pSavedInstanceState != null ? pSavedInstanceState
				.getInt("chapter") : 0;
		if (mChapter == 0) {
			mChapter = extras != null ? extras.getInt("chapter") : 1;
		}
		mLevels = pSavedInstanceState != null ? pSavedInstanceState
				.getInt("levels") : 0;
		if (mLevels == 0) {
			mLevels = extras != null ? extras.getInt("levels") : 0;
		}
		reset();
	}

	/**
	 * Pauses the music only when sound is on, so a player who muted it does not hear it come back
	 * on resume.
	 */
	@Override
	public void onPauseGame() {
		super.onPauseGame();
		mPaused = true;
		if (mSound && backgroundMusic != null) {
			backgroundMusic.pause();
		}
	}

	@Override
	public void onResumeGame() {
		if (mSound && backgroundMusic != null) {
			backgroundMusic.play();
		}
		mPaused = true;
		super.onResumeGame();
	}

	/**
	 * Reuses the running activity for another level: a missing extra gives level 1, chapter 1 and
	 * 0 levels, and reset rebuilds the scene because a world already exists by now.
	 */
	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		final Bundle extras = intent.getExtras();
		mLevel = extras != null ? extras.getInt("level") : 1;
		mChapter = extras != null ? extras.getInt("chapter") : 1;
		mLevels = extras != null ? extras.getInt("levels") : 0;
		reset();
	}


	@Override
	public Engine onLoadEngine() {
		mCamera = new BoundCamera(0, 0, CAMERA_WIDTH,
				CAMERA_HEIGHT);
		final EngineOptions engineOptions = new EngineOptions(
				true, EngineOptions.ScreenOrientation.LANDSCAPE,
				new RatioResolutionPolicy(CAMERA_WIDTH,
						CAMERA_HEIGHT), mCamera).setNeedsSound(true)
				.setNeedsMusic(true);
		// Touch events are delivered on the update thread, so the scene touch handlers run between
		// physics steps rather than alongside them.
		engineOptions.getTouchOptions().setRunOnUpdateThread(true);
		engineOptions.setWakeLockOptions(WakeLockOptions.SCREEN_ON);
		return new Engine(engineOptions);
	}

	/**
	 * Does nothing when sanityCheck fails, because that check has already finished the activity
	 * and started the loading screen.
	 */
	@Override
	public void onLoadResources()
	{
		TextureRegionFactory.setAssetBasePath("gfx/");

		if(sanityCheck()) {

			// The shared textures are static and were built before this activity started, so each
			// one is loaded again into this engine's texture manager.
			for(final Texture t : sTextureHolders) {
				mEngine.getTextureManager().loadTexture(t);
			}

			this.mTexture2 = new Texture(1024, 1024,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			// Assets are chosen by chapter number, e.g. gfx/Chapter2/back.png for chapter 2.
			this.mParallaxLayerBack = TextureRegionFactory.createFromAsset(
					this.mTexture2, this, "Chapter" + mChapter + "/back.png", 0,
					0);
			this.mEngine.getTextureManager().loadTexture(this.mTexture2);
			this.mTexture3 = new Texture(1024, 1024,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			this.mParallaxLayerFront = TextureRegionFactory.createFromAsset(
					this.mTexture3, this, "Chapter" + mChapter + "/front.png", 0,
					0);
			this.mEngine.getTextureManager().loadTexture(this.mTexture3);

			this.mStarTextureAtlas = new Texture(128, 128,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			this.mParticleTextureRegion = TextureRegionFactory.createFromAsset(
					this.mStarTextureAtlas, this, "particle14.png", 0, 64);
			this.mEngine.getTextureManager().loadTexture(this.mStarTextureAtlas);

			// mTexture3 is reused for several atlases: each one is loaded into the manager before
			// the field moves on to the next, so the earlier ones stay loaded while the field
			// keeps only the last.
			this.mTexture3 = new Texture(1024, 512,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			this.mEyeCha4= TextureRegionFactory.createTiledFromAsset(
					this.mTexture3, this, "eye4.png", 0, 0, 1, 2);
			this.mEngine.getTextureManager().loadTexture(this.mTexture3);


			this.mTexture3 = new Texture(1024, 512,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			this.mEyeCha3= TextureRegionFactory.createTiledFromAsset(
					this.mTexture3, this, "eye3.png", 0, 0, 1, 2);
			this.mEngine.getTextureManager().loadTexture(this.mTexture3);


			this.mTexture3 = new Texture(1024, 512,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			this.mEyeCha1 = TextureRegionFactory.createTiledFromAsset(
					this.mTexture3, this, "eye1.png", 0, 0, 2, 1);
			this.mEngine.getTextureManager().loadTexture(this.mTexture3);


			this.mTexture3 = new Texture(1024, 512,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			this.mBianfu = TextureRegionFactory.createTiledFromAsset(
					this.mTexture3, this, "bianfu.png", 0, 0, 3, 1);
			this.mEngine.getTextureManager().loadTexture(this.mTexture3);


			this.mTexture3 = new Texture(1024, 512,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			this.mEyesRegion = TextureRegionFactory.createTiledFromAsset(
					this.mTexture3, this, "seye.png", 0, 0, 2, 1);
			// Both eye strips share one atlas; the second is placed 100 px to the right so the two
			// regions do not overlap.
			this.mEyelRegion = TextureRegionFactory.createTiledFromAsset(
					this.mTexture3, this, "leye.png", 100, 0, 2, 1);
			this.mEngine.getTextureManager().loadTexture(this.mTexture3);

			this.mTexture = new Texture(1024, 1024,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			FontFactory.setAssetBasePath("font/");
			this.mFont = FontFactory
					.createFromAsset(this.mTexture, this, "font.ttf",
							35, true, Color.WHITE);
			this.mEngine.getTextureManager().loadTexture(this.mTexture);
			this.mEngine.getFontManager().loadFont(this.mFont);

			physicsEditorShapeLibrary = new PhysicsEditorShapeLibrary();
			physicsEditorShapeLibrary.open(this, "shapes/shapes.xml");

			MusicFactory.setAssetBasePath("sfx/");
			// If creating the music fails, the error is only printed and backgroundMusic keeps its
			// previous value.
			try {
				// Music Background
				this.backgroundMusic = MusicFactory.createMusicFromAsset(
						mEngine.getMusicManager(), this, "music.mp3");
				this.backgroundMusic.setLooping(true);
			} catch (final IllegalStateException e) {
				e.printStackTrace();
			} catch (final IOException e) {
				e.printStackTrace();
			}

			// Sound is stored under "sound" in "BoxPref", not in MYPREFS, and defaults to on.
			final SharedPreferences settings = getSharedPreferences("BoxPref", MODE_PRIVATE);
			mSound = settings.getBoolean("sound", true);
			if (mSound) {
				this.backgroundMusic.play();
			}
		}

	}

	/**
	 * Called by the engine on start-up and again from reset for every level change or restart; it
	 * rebuilds every per-level collection, so nothing from the previous level is kept. It returns
	 * null when sanityCheck fails.
	 */
	@Override
	public Scene onLoadScene()
	{
		if(sanityCheck()) {
			mPaths = new HashMap<String, Vector2>();
			mParticleSystems = new ArrayList<ParticleSystem>();
			mTeleports = new HashMap<String, Teleporter>();
			mBombs = new ArrayList<BombSprite>();
			tombs = new ArrayList<Sprite>();
			mBombsToRemove = new ArrayList<BombSprite>();
			mHugeBombs = new ArrayList<BombSprite>();
			mHugeBombsToRemove = new ArrayList<BombSprite>();
			mGoodguy = new ArrayList<AnimatedSprite>();
			mBadguy = new ArrayList<BadGuySprite>();
			mStuff = new ArrayList<LinkedSprite>();

			loadPreferences();

			mState = STATE_RUNNING;

			createMenuScene();

			// Gravity is positive y because screen y grows downward, so bodies fall toward larger
			// y and eventually past CAMERA_HEIGHT.
			mPhysicsWorld = new MaxStepPhysicsWorld(16, new Vector2(0,
					SensorManager.GRAVITY_EARTH), true);
			// The scene has three layers: the first holds the animated decor, the second the TMX
			// tile layers, and the last the bombs, icons, counters, tips, sparkles, skulls and
			// tombs.
			mScene = new Scene(3);
			if (mChapter == 1) {
				this.mBackground = new AutoParallaxBackground(0, 0, 0, 15);
				this.mBackground.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(0.0f,
						new Sprite(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT,
								this.mParallaxLayerBack)));
				mEye11 = new AnimatedSprite(50, 252, mEyeCha1);
				mEye11.animate(new long[] { 800, 800 }, 0, 1, true);
				mScene.getFirstChild().attachChild(mEye11);
				mEye12 = new AnimatedSprite(563, 307, mEyeCha1);
				mEye12.animate(new long[] { 800, 800 }, 0, 1, true);
				mScene.getFirstChild().attachChild(mEye12);
				mEye13 = new AnimatedSprite(758, 245, mEyeCha1);
				mEye13.animate(new long[] { 800, 800 }, 0, 1, true);
				mScene.getFirstChild().attachChild(mEye13);
			} else if (mChapter == 2){
				this.mBackground = new AutoParallaxBackground(0, 0, 0, 15);
				this.mBackground.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(0.0f,
						new Sprite(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT,
								this.mParallaxLayerBack)));
				this.mBackground.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(0.0f,
						new Sprite(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT,
								this.mParallaxLayerFront)));
				mEye21 = new AnimatedSprite(0, 140, mEyesRegion);
				mEye21.animate(new long[] { 800, 800 }, 0, 1, true);
				mScene.getFirstChild().attachChild(mEye21);
				mEye22 = new AnimatedSprite(3, 250, mEyesRegion);
				mEye22.animate(new long[] { 800, 800 }, 0, 1, true);
				mScene.getFirstChild().attachChild(mEye22);
				mEye28 = new AnimatedSprite(765, 200, mEyesRegion);
				mEye28.animate(new long[] { 800, 800 }, 0, 1, true);
				mScene.getFirstChild().attachChild(mEye28);
				mEye29 = new AnimatedSprite(765, 100, mEyesRegion);
				mEye29.animate(new long[] { 800, 800 }, 0, 1, true);
				mScene.getFirstChild().attachChild(mEye29);
			} else if (mChapter == 3){
				this.mBackground = new AutoParallaxBackground(0, 0, 0, 15);
				this.mBackground.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(0.0f,
						new Sprite(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT,
								this.mParallaxLayerBack)));
				mEye3 = new AnimatedSprite(0, 371, mEyeCha3);
				mEye3.animate(new long[] { 800, 800 }, 0, 1, true);
				mScene.getFirstChild().attachChild(mEye3);
			} else {
				// Any chapter other than 1, 2 or 3 gets this styling, with a 126 px high front
				// strip at parallax factor -1.
				this.mBackground = new AutoParallaxBackground(0, 0, 0, 0);
				this.mBackground.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(0.0f,
						new Sprite(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT,
								this.mParallaxLayerBack)));
				this.mBackground.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-1.0f,
						new Sprite(0, 0, CAMERA_WIDTH, 126,
								this.mParallaxLayerFront)));
				mEye4 = new AnimatedSprite(0, 292, mEyeCha4);
				mEye4.animate(new long[] { 800, 800 }, 0, 1, true);
				mScene.getFirstChild().attachChild(mEye4);
			}

			mScene.setBackground(this.mBackground);
			mScene.setTouchAreaBindingEnabled(true);
			// A load failure is only logged; the code below then uses whatever mTMXTiledMap
			// already holds.
			try {
				TMXLoader tmxLoader = new TMXLoader(this, mEngine.getTextureManager(), TextureOptions.BILINEAR_PREMULTIPLYALPHA);
				mTMXTiledMap = tmxLoader.loadFromAsset(this, "tmx/Chapter" + mChapter + "/Level" + mLevel + ".tmx");
			} catch (final TMXLoadException e) {
				Log.i("TMX File Error", e.toString());
			}
			// The size is taken from the first tile layer only, and later layers are attached
			// without changing it.
			float mapWidth = 0;
			float mapHeight = 0;
			for(final TMXLayer tmxLayer : mTMXTiledMap.getTMXLayers()) {
				if(mapWidth == 0 && mapHeight == 0) {
					mapWidth = tmxLayer.getWidth();
					mapHeight = tmxLayer.getHeight();
				}
				mScene.getChild(1).attachChild(tmxLayer);
			}
			// mWayPoints is handed to sStats.getLevel before any map object is created.
			sStats.getLevel(mLevel, mWayPoints);

			final ArrayList<TMXObjectGroup> objectGroups = this.mTMXTiledMap.getTMXObjectGroups();
			TextureRegion tmpTextureRegion = null;
			// tmpTextureRegion is not reset for each object, so an object with GID 0 gets the
			// region of the last tiled object before it, or null if there was none.
			for(final TMXObjectGroup group : objectGroups) {
				final ArrayList<TMXObject> objects = group.getTMXObjects();
				for(final TMXObject object : objects) {
					String type = "";
					// The group's first property value is the default type for all of its objects;
					// an object's own "type" property overrides it.
					if(group.getTMXObjectGroupProperties().size() > 0)
						type = group.getTMXObjectGroupProperties().get(0).getValue();
					final HashMap<String, String> properties = new HashMap<String, String>();
					for(int i = 0 ,imax=object.getTMXObjectProperties().size(); i < imax; i++) {
						properties.put(object.getTMXObjectProperties().get(i).getName(), object.getTMXObjectProperties().get(i).getValue());
					}
					if(properties.containsKey("type"))
						type = properties.get("type");
					if(object.getGID() != 0) {
						tmpTextureRegion = this.mTMXTiledMap.getTextureRegionFromGlobalTileID(object.getGID());
					}
					Entities.addEntity(this, mScene, object.getX(), object.getY(), object.getWidth(), object.getHeight(), type, properties, tmpTextureRegion);
				}
			}

			// The camera is bounded horizontally by the map width and vertically from 100 px above
			// the map down to its height.
			mCamera.setBounds(0, mapWidth, -100, mapHeight);
			mCamera.setBoundsEnabled(true);
			BOMBBANG_POOL = new AnimatedSpritePool(sTiledTextures.get("bombbang"), this);
			SKULL_POOL = new ObjectPool(sTextures.get("skull"), this);
			// Contacts in the new world are handled by a fresh WorldContact bound to this
			// activity.
			mContactListener = new WorldContact(this);
			this.mPhysicsWorld.setContactListener(mContactListener);
			mScene.setOnSceneTouchListener(this);
			// The world steps as an update handler of the scene, which is why reset has to
			// unregister it before disposing of it.
			mScene.registerUpdateHandler(this.mPhysicsWorld);
			createHUD();
			// ChangeableText is created with room for at most 10 characters, enough for any count
			// shown here.
			mBombText = new ChangeableText(230, 7, mFont, ""+ bombs, 10);
			mBombText.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			mScene.getLastChild().attachChild(mBombText);
			mHugeBombText = new ChangeableText(340, 7, mFont, ""	+ mhugebomb, 10);
			mHugeBombText.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			mScene.getLastChild().attachChild(mHugeBombText);
			tipsArrow = new Sprite(210, 80, sTextures.get("tiparrow"));
			tipsArrow.setVisible(false);
			mScene.getLastChild().attachChild(tipsArrow);
			tipsArrow2 = new Sprite(310, 80, sTextures.get("tiparrow"));
			tipsArrow2.setVisible(false);
			mScene.getLastChild().attachChild(tipsArrow2);
			tipsContent = new Sprite(150, 80, sTextures.get("tipcontent"));
			tipsContent.setVisible(false);
			mScene.getLastChild().attachChild(tipsContent);

			// The arrows bob between y 100 and y 50 every 2 s with sine easing, repeating forever;
			// the waypoint listener does nothing.
			PathModifier.Path path = new PathModifier.Path(2).to(180, 100).to(
					180, 50);
			PathModifier.Path path2 = new PathModifier.Path(2).to(280, 100).to(
					280, 50);
			tipsArrow.registerEntityModifier((new LoopEntityModifier(
					new PathModifier(2, path, null,
							new PathModifier.IPathModifierListener() {
								@Override
								public void onWaypointPassed(
										final PathModifier pPathModifier,
										final IEntity pEntity,
										final int pWaypointIndex) {
									switch (pWaypointIndex) {
									default:
										return;
									}
								}
							}, EaseSineInOut.getInstance()))));

			tipsArrow2.registerEntityModifier((new LoopEntityModifier(
					new PathModifier(2, path2, null,
							new PathModifier.IPathModifierListener() {
								@Override
								public void onWaypointPassed(
										final PathModifier pPathModifier,
										final IEntity pEntity,
										final int pWaypointIndex) {
									switch (pWaypointIndex) {
									default:
										return;
									}
								}
							}, EaseSineInOut.getInstance()))));

			// A touch-down on the icon hides the tip arrows, disarms huge bombs and arms normal
			// bombs, but only while at least one is left. The flags are changed on the UI thread.
			mBombIco = new Sprite(170, 7, sTextures.get("menuBomb")) {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					if (pSceneTouchEvent.isActionDown() && !mCanAddBomb) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								tipsArrow.setVisible(false);
								tipsArrow2.setVisible(false);
								mCanAddHugeBomb = false;
								if (bombs > 0) {
									mCanAddBomb = true;
								}
							}
						});
					}
					return true;
				}
			};
			mScene.getLastChild().attachChild(mBombIco);
			mScene.registerTouchArea(mBombIco);

			// Same as the normal bomb icon, but for huge bombs: it disarms normal bombs and arms
			// huge ones while mhugebomb > 0.
			mHugeBombIco = new Sprite(280, 7, sTextures.get("menuHugeBomb_thumb")) {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					if (pSceneTouchEvent.isActionDown() && !mCanAddHugeBomb) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								tipsArrow.setVisible(false);
								tipsArrow2.setVisible(false);
								mCanAddBomb = false;
								if (mhugebomb > 0) {
									mCanAddHugeBomb = true;
								}
							}
						});
					}
					return true;
				}
			};
			mScene.getLastChild().attachChild(mHugeBombIco);
			mScene.registerTouchArea(mHugeBombIco);
			// Each sparkle is centred on its icon and starts switched off until a type is armed.
			ps = addDot(mBombIco.getX() + (mBombIco.getWidth() / 2),
					mBombIco.getY() + (mBombIco.getHeight() / 2),
					mParticleTextureRegion, mScene);
			ps2 = addDot(mHugeBombIco.getX() + (mHugeBombIco.getWidth() / 2),
					mHugeBombIco.getY() + (mHugeBombIco.getHeight() / 2),
					mParticleTextureRegion, mScene);
			ps.setParticlesSpawnEnabled(false);
			ps2.setParticlesSpawnEnabled(false);
			// Runs every frame: it refreshes the counters, checks for fallen characters, shows the
			// sparkle of the armed type unless that type is used up, and checks the no-bombs-left
			// loss.
			mScene.registerUpdateHandler(new IUpdateHandler() {
				@Override
				public void reset() {
				}

				@Override
				public void onUpdate(final float pSecondsElapsed) {
					mBombText.setText(""+ bombs);
					mHugeBombText.setText(""+ mhugebomb);
					// The good-guy check runs first, and both checks share isWait. If a good guy
					// and the last bad guy fall in the same frame, the lose timer claims the flag
					// and the win timer is not started.
					checkDeadGoodGuy();
					checkDeadBadGuy();

					if (mCanAddBomb == true) {
						ps.setParticlesSpawnEnabled(true);
						ps2.setParticlesSpawnEnabled(false);
					} else if (mCanAddHugeBomb == true) {
						ps.setParticlesSpawnEnabled(false);
						ps2.setParticlesSpawnEnabled(true);
					}
					if (bombs == 0) {
						ps.setParticlesSpawnEnabled(false);
					}
					if (mhugebomb == 0) {
						ps2.setParticlesSpawnEnabled(false);
					}
					checkBombed();

					checkDeadStuff();
				}
			});

			// Every registered touch area also goes through onAreaTouched below, which starts the
			// 0.5 s debounce on touch-down.
			this.mScene.setOnAreaTouchListener(this);

			// The start time is set last, so the time counted for the level excludes loading the
			// map and building the scene.
			this.mTime = System.currentTimeMillis();
			System.gc();

			return mScene;
		} else return null;
	}

	@Override
	public void onLoadComplete() {
		System.gc();
	}

	// ===========================================================
	// Methods
	// ===========================================================
	public void checkDeadBadGuy() {
		// Counts bad guys whose y is below the screen, and the first time each one falls shows a
		// skull and a tomb and marks it so this happens only once. With every bad guy fallen,
		// including a level that has none (0 == 0), roundWon is called after 1 s.
		mDeadBadGuy = 0;
		for (int i = mBadguy.size() - 1; i >= 0; i--) {
			if (mBadguy.get(i).getY() > CAMERA_HEIGHT) {
				mDeadBadGuy++;
				if (mBadguy.get(i).GetTomb() == false) {
					showskull(mBadguy.get(i).getX(), mBadguy.get(i).getY());
					addTomb(mBadguy.get(i).getX(), mBadguy.get(i).getY());
					mBadguy.get(i).SetTomb(true);
				}
			}
		}
		if (mDeadBadGuy == mBadguy.size() && isWait == false) {
			isWait = true;
			this.getEngine().registerUpdateHandler(
					new TimerHandler(1.0f, new ITimerCallback() {
						@Override
						public void onTimePassed(final TimerHandler pTimerHandler) {
							roundWon();
							isWait = false;
						}
					}));
		}
	}

	/**
	 * One fallen good guy is enough: gameOver is called 1 s later.
	 */
	public void checkDeadGoodGuy() {
		mDeadGoodGuy = 0;
		for (int i = 0; i < mGoodguy.size(); i++) {
			if (mGoodguy.get(i).getY() > CAMERA_HEIGHT) {
				mDeadGoodGuy++;
			}
		}
		if (mDeadGoodGuy > 0 && isWait == false) {
			isWait = true;
			this.getEngine().registerUpdateHandler(
					new TimerHandler(1.0f, new ITimerCallback() {
						@Override
						public void onTimePassed(final TimerHandler pTimerHandler) {
							gameOver();
							isWait = false;
						}
					}));
		}
	}

	/**
	 * Marks each object that has fallen below the screen.
	 */
	public void checkDeadStuff() {
		for (int i = 0; i < mStuff.size(); i++) {
			if (mStuff.get(i).getY() > CAMERA_HEIGHT) {
				if (mStuff.get(i).GetStatus() == false) {
					mStuff.get(i).SetStatus(true);
				}
				mDeadGoodGuy++;
			}
		}
	}

	/**
	 * Ends the round as lost once noBomb has been set and at least one bad guy is still above the
	 * bottom edge.
	 */
	public void checkBombed() {
		if (noBomb == true && mDeadBadGuy < mBadguy.size()) {
			gameOver();
		}
	}

	/**
	 * The debounce against placing bombs: a touch-down on any registered area blocks placement for
	 * 0.5 s. Example: tapping a placed bomb to drag it does not also drop a new bomb under the
	 * finger.
	 */
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
			final Scene.ITouchArea pTouchArea, final float pTouchAreaLocalX,
			final float pTouchAreaLocalY) {
		boolean handled = false;
		if (pSceneTouchEvent.isActionDown() && mCanAdd ) {
			mCanAdd = false;
			this.getEngine().registerUpdateHandler(
					new TimerHandler(0.5f, new ITimerCallback() {
						@Override
						public void onTimePassed(final TimerHandler pTimerHandler) {
							mCanAdd = true;
						}
					}));
			handled = true;
		}
		return handled;

	}

	/**
	 * Sends an explosion particle effect to Emitters at the given scene point.
	 */
	public void ObjectExplode(final float touchx, final float touchy) {
		Emitters.addExplode(touchx, touchy, sTextures.get("particle"),mScene);
	}

	@Override
	public boolean onSceneTouchEvent(final Scene pScene,final TouchEvent pSceneTouchEvent)
	{
		if(this.mPhysicsWorld != null) {

			// Placement needs the running state, no open menu, a touch-down and no debounce in
			// progress. Example: with normal bombs armed and bombs = 2, two taps place two bombs
			// and the count ends at 0; the type stays armed but further taps do nothing. A huge
			// bomb disarms itself after each placement, and a tap with nothing armed but bombs
			// left shows the tip arrows.
			if ((mState & STATE_RUNNING) == STATE_RUNNING
					&& (mState & STATE_MENU) != STATE_MENU
					&& pSceneTouchEvent.isActionDown() && mCanAdd) {
				// Touch to place a bomb
				if (mCanAddBomb) {
					if (bombs > 0) {
						bombs--;
						addBombs(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
					}
					if (bombs == 0) {
						ps.setParticlesSpawnEnabled(false);
					}
				} else if (mCanAddHugeBomb) {
					if (mhugebomb > 0) {
						mhugebomb--;
						addHugeBombs(pSceneTouchEvent.getX(),
								pSceneTouchEvent.getY());
						mCanAddHugeBomb = false;
					}
					if (mhugebomb == 0) {
						ps2.setParticlesSpawnEnabled(false);
					}
				} else if (bombs != 0 || mhugebomb != 0) {
					showArrow();
				}
			}
		}
		return false;
	}

	/**
	 * Back always toggles the in-game menu, and Menu does so only while the round is running; both
	 * keys are consumed here.
	 */
	@Override
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
		if ((pKeyCode == KeyEvent.KEYCODE_MENU && pEvent.getAction() == KeyEvent.ACTION_DOWN && (mState & STATE_RUNNING) == STATE_RUNNING) || pKeyCode == KeyEvent.KEYCODE_BACK) {
			showMenu2(false);
			return true;
		} else {
			return super.onKeyDown(pKeyCode, pEvent);
		}
	}

	/**
	 * Returns to the level list for the same chapter, passing the chapter and level count it
	 * needs.
	 */
	@Override
	public void onBackPressed() {
		final Intent intent = new Intent(this.getBaseContext(),LevelMenuScrollerActivity.class);
		intent.putExtra("chapter", mChapter);
		intent.putExtra("levels", mLevels);
		this.startActivity(intent);
		this.finish();
	}

	/**
	 * Next works only while its item is visible. Example: mLevel 5 with mLevels 5 opens the world
	 * menu, and so does any level when mLevels arrived as 0. Reset clears the child menu scene and
	 * rebuilds the level; Select goes back to the level list.
	 */
	@Override
	public boolean onMenuItemClicked(final MenuScene pMenuScene,final IMenuItem pMenuItem, 	final float pMenuItemLocalX,
			final float pMenuItemLocalY) {
		switch(pMenuItem.getID())
		{
			case MENU_NEXT:
				hideBannerAds();
				if(mMenuScene.mItems.get("menuNext").isVisible()) {
					int nextLevel = mLevel + 1;
					if(nextLevel > mLevels) {
						final Intent nintent = new Intent(this.getBaseContext(),
								WorldMenuScrollerActivity.class);
						this.startActivity(nintent);
						this.finish();
						this.reset();
					} else {
						mLevel = nextLevel;
						this.reset();
					}
					return true;
				}
				return false;
			case MENU_RESET:
				hideBannerAds();
				mScene.clearChildScene();
				this.reset();
				return true;
			case MENU_SELECT:
				hideBannerAds();
				final Intent nintent = new Intent(this.getBaseContext(),
						LevelMenuScrollerActivity.class);
				nintent.putExtra("chapter", mChapter);
				nintent.putExtra("levels", mLevels);
				this.startActivity(nintent);
				this.finish();
				return true;
			case MENU_SOUND:
				// toggle sound
				SharedPreferences settings = getSharedPreferences("BoxPref", MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				// Tile 0 means sound on. The stored value is the state after the toggle: with tile
				// 0, false is written, the tile becomes 1 and mSound becomes false.
				int currentTileIndex = ((AnimatedSpriteMenuItem)mMenuScene.mItems.get("menuSound")).getCurrentTileIndex();
				
				editor.putBoolean("sound", currentTileIndex != 0);
				editor.commit();
				
				((AnimatedSpriteMenuItem)mMenuScene.mItems.get("menuSound")).setCurrentTileIndex((currentTileIndex == 0 ? 1 : 0));
				mSound = currentTileIndex == 0;
				
				return false;
			default:
				return false;
		}
	}
	/**
	 * Restores the per-round flags. When a world exists it also tears down the level: it clears
	 * the lists, unregisters and disposes of the world, and empties every layer before onLoadScene
	 * builds the next level.
	 */
	private void reset() {
		this.mPaused = false;
		this.mAttempts = 3;
		this.mTime = 0;
		this.isWait = false;
		this.mWayPoints.clear();
		this.mCanAdd = true;
		this.mCanAddHugeBomb = false;
		this.mCanAddBomb = false;
		this.mShowTipArrow = false;
		this.mTipShowed = false;
		this.noBomb = false;
		
		this.mPaths = new HashMap<String, Vector2>();
		if (mPhysicsWorld != null) {
				if (mBombs.size() > 0)
					mBombs.clear();
				if (mHugeBombs.size() > 0)
					mHugeBombs.clear();
				if (mBombsToRemove.size() > 0)
					mBombsToRemove.clear();
				if (mHugeBombsToRemove.size() > 0)
					mHugeBombsToRemove.clear();
				if (tombs.size() > 0)
					tombs.clear();
				if (mStuff.size() > 0)
					mStuff.clear();
				if (mGoodguy.size() > 0)
					mGoodguy.clear();
				if (mBadguy.size() > 0)
					mBadguy.clear();

				// The world must be unregistered from both the engine and the scene before
				// dispose, or a later update would step a disposed world.
				this.mEngine.unregisterUpdateHandler(this.mPhysicsWorld);
				this.getEngine().getScene().unregisterUpdateHandler(this.mPhysicsWorld);
				for(int i = 0; i < mScene.getChildCount(); i++) {
					mScene.getChild(i).detachChildren();
					mScene.getChild(i).clearEntityModifiers();
					mScene.getChild(i).clearUpdateHandlers();
				}
				mScene.reset();
				mScene.detachChildren();
				mScene.clearUpdateHandlers();
				mScene.clearTouchAreas();
				mPhysicsWorld.clearPhysicsConnectors();
				mPhysicsWorld.dispose();
				// Nulling the world stops onSceneTouchEvent while the scene is rebuilt.
				mPhysicsWorld = null;
				this.onLoadScene();
				// onLoadScene has created a new Scene in mScene; the engine is pointed at null
				// first and then at the new scene.
				this.mEngine.setScene(null);
				this.mEngine.setScene(mScene);
				// Clears engine timers that are still pending, such as the win, lose, noBomb and
				// pool-recycling ones, so they do not fire into the new level.
				this.mEngine.clearUpdateHandlers();
		}
	}
	
	/**
	 * Builds the end and pause menu in three rows: the result banner, three stars, and the
	 * Select/Reset/Next buttons. Items are stored by name so that showMenu and showMenu2 can
	 * toggle them.
	 */
	protected void createMenuScene()
	{
		this.mMenuScene = new CustomMenuScene(this.mCamera);

		final AnimatedSpriteMenuItem winItem = new AnimatedSpriteMenuItem(MENU_WIN, sTiledTextures.get("menuWin"));
		winItem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		winItem.setCurrentTileIndex(0);
		
		final SpriteMenuItem nextItem = new SpriteMenuItem(MENU_NEXT, sTextures.get("menuNext"));
		nextItem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		final SpriteMenuItem resetItem = new SpriteMenuItem(MENU_RESET, sTextures.get("menuReset"));
		resetItem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		final SpriteMenuItem selectItem = new SpriteMenuItem(MENU_SELECT, sTextures.get("menuSelect"));
		selectItem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		final AnimatedSpriteMenuItem soundItem = new AnimatedSpriteMenuItem(MENU_SOUND, sTiledTextures.get("menuSound"));
		soundItem.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		SharedPreferences settings = getSharedPreferences("BoxPref", MODE_PRIVATE);
		mSound = settings.getBoolean("sound", true);
		// The sound item's tile is 0 for on and 1 for off, matching the HUD sound button.
		soundItem.setCurrentTileIndex((mSound ? 0 : 1));
		
		this.mMenuScene.add("menuWin", winItem).br();
		this.mMenuScene.add("star1",new Sprite(200, 30,sTextures.get("largeStarGlow"))).add("star2",new Sprite(270,30,sTextures.get("largeStarGlow")))
				.add("star3",new Sprite(340,30,sTextures.get("largeStarGlow")))
				.br();
		this.mMenuScene.add("menuSelect", selectItem).add("menuReset", resetItem).add("menuNext", nextItem).br();
		
		this.mMenuScene.setMenuAnimator(new CustomMenuAnimator(2.0f));
		this.mMenuScene.buildAnimations();
		this.mMenuScene.setBackgroundEnabled(false);
		this.mMenuScene.setOnMenuItemClickListener(this);
	}
	
	/**
	 * Overwriting the state with STATE_OVER drops the running bit, so placement stops and the menu
	 * cannot be closed again.
	 */
	private void gameOver() {
		if (mSound) {
			sLoseSound.play();
		}
		mState = STATE_OVER;
		showMenu(false);
	}

	/**
	 * Turns the unplaced-bomb share into a rating. Example: savedbomb 4 with 3 left gives 0.75, so
	 * mAttempts is 1 and all three stars show; 1 left gives 0.25, so 2; 0 left gives 3. If
	 * savedbomb is 0, the float division gives infinity (rating 1) or NaN, which matches no branch
	 * and keeps mAttempts at its reset value of 3.
	 */
	public void roundWon() {
		this.mTime = System.currentTimeMillis() - this.mTime;
		mState = STATE_OVER;

		bombrate = (float) bombs / savedbomb;
		if (bombrate * 10 < 1) {
			mAttempts = 3;
		}
		if(bombrate>=0.7f){
			mAttempts = 1;
		}
		if (bombrate >= 0.1f && bombrate<0.7f) {
			mAttempts = 2;
		}
		if (mSound) {
			sWinSound.play();
		}
		ParticlyActivity.sStats.saveLevel(mLevel, mAttempts,this.mTime, this.mWayPoints);
		saveStatsHandler.sendEmptyMessage(1);
		// Only when this opens a new highest level is that level number also written to "BoxPref",
		// under a key with the stats' file suffix.
		boolean newMax = ParticlyActivity.sStats.setMaxLevel(mLevel + 1);
		if(newMax) {
			SharedPreferences settings = getSharedPreferences("BoxPref", MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("currentLevel" + ParticlyActivity.sStats.mFileExtra, mLevel + 1);
			editor.commit();
		}
		savePreferences();

		showMenu(true);
	}

	/**
	 * The pause menu: stars and banner stay hidden. When a menu is open, it closes only while the
	 * round is running, so an end-of-round menu cannot be closed here. Next is shown when a later
	 * level is already unlocked.
	 */
	public void showMenu2(final boolean nextenabled) {
		showBannerAds();
		this.mMenuScene.mItems.get("star3").setVisible(false);
		this.mMenuScene.mItems.get("star2").setVisible(false);
		this.mMenuScene.mItems.get("star1").setVisible(false);
		this.mMenuScene.mItems.get("menuWin").setVisible(false);
		if(mScene.hasChildScene()) {
			if((mState & STATE_RUNNING) == STATE_RUNNING) {
				mMenuScene.back();
				mState &= ~STATE_MENU;
				hideBannerAds();
			}
		} else {
			boolean enable = nextenabled;

			if(sStats.getMaxLevel() > mLevel) {
				enable = true;
			}
			
			this.mMenuScene.mItems.get("menuNext").setVisible(enable);
			
			this.mMenuScene.buildAnimations();
			// The three true/false flags make the menu modal for update and touch, so the game
			// world, including physics, stops while it is open.
			this.mScene.setChildScene(this.mMenuScene, false, true, true);
			mState |= STATE_MENU;
		}
        

	}

	// show the tip arrows over the bomb buttons for a few seconds
	public void showArrow() {
		// Shows both tip arrows, and an engine timer hides them again after 6 seconds.
		if (mShowTipArrow == false) {
			mShowTipArrow = true;
			tipsArrow.setVisible(true);
			tipsArrow2.setVisible(true);
			mShowTipArrow = false;
			this.getEngine().registerUpdateHandler(
					new TimerHandler(6f, new ITimerCallback() {
						@Override
						public void onTimePassed(final TimerHandler pTimerHandler) {
							tipsArrow.setVisible(false);
							tipsArrow2.setVisible(false);
							mShowTipArrow = false;
						}
					}));
		}

	}

	// show the end of round menu
	public void showMenu(final boolean nextenabled) {
		// While a menu is open and the round is still running, this closes it; after roundWon or
		// gameOver the state is STATE_OVER, so a second call leaves the menu as it is.
		if(this.mScene.hasChildScene()) {
			// Remove the menu and reset it.
			if((mState & STATE_RUNNING) == STATE_RUNNING) {
				hideBannerAds();
				this.mMenuScene.back();
				mState &= ~STATE_MENU;
				this.mMenuScene.mItems.get("star3").setVisible(false);
				this.mMenuScene.mItems.get("star2").setVisible(false);
				this.mMenuScene.mItems.get("star1").setVisible(false);
				this.mMenuScene.mItems.get("menuWin").setVisible(false);
			}
		} else {
			// Stars come from the bombrate left by roundWon and show only on a win: star1 always,
			// star3 at 0.1 or more, star2 at 0.7 or more. The banner's tile 0 is the win picture
			// and tile 1 the loss picture.
			showBannerAds();
			// stars depend on the bomb rate
			if (!(bombrate * 10 < 1) && nextenabled){
				this.mMenuScene.mItems.get("star3").setVisible(true);
			} else {
				this.mMenuScene.mItems.get("star3").setVisible(false);
			}
			if(bombrate>=0.7f && nextenabled){
				this.mMenuScene.mItems.get("star2").setVisible(true);
			} else {
				this.mMenuScene.mItems.get("star2").setVisible(false);
			}
			if(!nextenabled){
				this.mMenuScene.mItems.get("star1").setVisible(false);
			} else {
				this.mMenuScene.mItems.get("star1").setVisible(true);
			}
			((AnimatedSpriteMenuItem)this.mMenuScene.mItems.get("menuWin")).setCurrentTileIndex(nextenabled ? 0:1);
			

			
			// Next can also be shown after a loss when a later level was unlocked earlier.
			boolean enable = nextenabled;

			if(sStats.getMaxLevel() > mLevel) {
				enable = true;
			}
			
			this.mMenuScene.mItems.get("menuNext").setVisible(enable);
			this.mMenuScene.buildAnimations();
			this.mScene.setChildScene(this.mMenuScene, false, true, true);
			mState |= STATE_MENU;
		}
	}

	/**
	 * Marks the group as collected and removes its sparkle from the scene, so the collected state
	 * can be saved with the level.
	 */
	public void removeWaypoint(final int group) {
		this.mWayPoints.put(group, true);
		final ParticleSystem ps = this.mParticleSystems.get(group);
		ps.setParticlesSpawnEnabled(false);
		ps.detachChildren();
		mScene.detachChild(ps);
	}

	/**
	 * The static resources are built elsewhere before this activity runs. If any of them is
	 * missing, the activity finishes, starts LoadingScreen and returns false, so resource and
	 * scene loading are skipped.
	 */
	public boolean sanityCheck()
	{
		boolean ok = true;

		if( sStats == null				||
				sTextures == null			||
				sTiledTextures == null		||
				sTextureHolders == null    ||
				sHitVoiceSounds == null)
			{
			ok = false;
			this.finish();
			final Intent nintent = new Intent(this.getBaseContext(), LoadingScreen.class);
			this.startActivity(nintent);
		}
		return ok;
	}
	/**
	 * The HUD is fixed to the camera, so its buttons stay in place when the camera moves within
	 * its bounds. The level label reads chapter-level, e.g. "2-7".
	 */
	private void createHUD()
	{
		hud = new HUD	();
		mLevelText = new ChangeableText(80, 7, mFont, mChapter + "-" + mLevel,10);
		mLevelText.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		hud.attachChild(mLevelText);
		mMenuSound = new AnimatedSprite(750, 5, sTiledTextures.get("menuSound") ){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				// The sound button acts on touch-up: it flips sound and music on the UI thread and
				// stores the new value under "sound".
				if (pSceneTouchEvent.isActionUp()) {
					ParticlyActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (mSound) {
								disableSound();
							} else {
								enableSound();
							}

							SharedPreferences settings = getSharedPreferences("BoxPref", MODE_PRIVATE);
							SharedPreferences.Editor editor = settings.edit();
							editor.putBoolean("sound", mSound);
							editor.commit();
						}
					});
				}
				return true;
			}
		};
		if (mSound) {
			mMenuSound.setCurrentTileIndex(0);
		} else {
			mMenuSound.setCurrentTileIndex(1);
		}
		hud.attachChild(mMenuSound);
		hud.registerTouchArea(mMenuSound);
		final Sprite menuMain = new Sprite(5, 5, sTextures.get("menuMain") )  {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					// The menu button toggles the pause menu on the update thread, where the scene
					// and its child scene are changed.
					ParticlyActivity.this.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							showMenu2(false);
						}
					});
				}
				return true;
			}
		};
		hud.attachChild(menuMain);
		hud.registerTouchArea(menuMain);
		mLaunch = new AnimatedSprite(672, 352, sTiledTextures.get("launch")) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				// Launch acts on touch-up: the button shows tile 1 for 1 s and every armed bomb
				// explodes. When no bombs of either kind are left to place, noBomb is set 8 s
				// later, which gives falling characters time to pass the bottom edge before
				// checkBombed can end the round.
				if (pSceneTouchEvent.isActionUp()) {
					ParticlyActivity.this.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							mLaunch.setCurrentTileIndex(1);
							bombBang();
							if (bombs == 0 && mhugebomb == 0){
								mEngine.registerUpdateHandler(new TimerHandler(8,new ITimerCallback() {
											@Override
											public void onTimePassed(final TimerHandler pTimerHandler) {
												noBomb = true;
											}
										}));
								}
							mEngine.registerUpdateHandler(new TimerHandler(1,new ITimerCallback() {
										@Override
										public void onTimePassed(final TimerHandler pTimerHandler) {
											mLaunch.setCurrentTileIndex(0);
										}
									}));
						}
					});
				}
				return true;
			}
		};
		mLaunch.setCurrentTileIndex(0);
		hud.attachChild(mLaunch);
		hud.registerTouchArea(mLaunch);
		mCamera.setHUD(hud);
	}

	/**
	 * Tile 0 shows sound on and tile 1 sound off; the music is resumed or paused to match.
	 */
	private void enableSound() {
		mSound = true;
		mMenuSound.setCurrentTileIndex(0);
		backgroundMusic.play();
	}
	private void disableSound() {
		mSound = false;
		mMenuSound.setCurrentTileIndex(1);
		backgroundMusic.pause();
	}

	/**
	 * Centres the bomb on the touch using the texture size, and pulses it between scale 1.0 and
	 * 1.1 every 0.9 s, repeating forever. A touch on the bomb moves its centre to the finger at
	 * half alpha and restores full alpha on touch-up. Type 1 marks a normal bomb; status true
	 * means it is armed and waiting for launch.
	 */
	private  void addBombs(final float pX, final float pY) {
		final BombSprite bombSprite= new BombSprite(pX- sTextures.get("bomb").getWidth() / 2,pY - sTextures.get("bomb").getHeight() / 2, sTextures.get("bomb")) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				this.setAlpha(0.5f);
				this.setPosition(pSceneTouchEvent.getX() - this.getWidth() / 2, pSceneTouchEvent.getY() - this.getHeight() / 2);
				if (pSceneTouchEvent.isActionUp()) this.setAlpha(1.0f);
				return true;
			}
		};
		bombSprite.registerEntityModifier(new LoopEntityModifier(null, -1, null, new SequenceEntityModifier(
		new ScaleModifier(0.9f, 1.0f, 1.1f), new ScaleModifier(0.9f, 1.1f, 1.0f))));
		bombSprite.SetType(1);
		bombSprite.SetStatus(true);
		mScene.registerTouchArea(bombSprite);
		this.mBombs.add(bombSprite);
		mScene.getLastChild().attachChild(bombSprite);
	}
	
	/**
	 * Like addBombs but for type 2 with the huge bomb texture, and without the pulse.
	 */
	private  void addHugeBombs(final float pX, final float pY) {
		final BombSprite hugeBombSprite = new BombSprite(pX- sTextures.get("hugebomb").getWidth() / 2,pY - sTextures.get("hugebomb").getHeight() / 2, sTextures.get("hugebomb")) {

			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				this.setAlpha(0.5f);
				this.setPosition(pSceneTouchEvent.getX() - this.getWidth() / 2, pSceneTouchEvent.getY() - this.getHeight() / 2);
				if (pSceneTouchEvent.isActionUp()) this.setAlpha(1.0f);
				return true;
			}
		};
		hugeBombSprite.SetType(2);
		hugeBombSprite.SetStatus(true);
		mScene.registerTouchArea(hugeBombSprite);
		mHugeBombs.add(hugeBombSprite);
		mScene.getLastChild().attachChild(hugeBombSprite);
	}

	/**
	 * Tombs sit at a fixed y of 356, 25 px right of where the bad guy fell, whatever its depth.
	 */
	private void addTomb(final float pX, final float pY) {
		final Sprite tomb = new Sprite(pX + 25, 356, sTextures.get("tomb"));
		mScene.registerTouchArea(tomb);
		this.tombs.add(tomb);
		mScene.getLastChild().attachChild(tomb);
	}

	/**
	 * Straight-line distance between two points in the same units, here metres.
	 */
	private float getDistance(final Vector2 src, final Vector2 des){
		return (float) Math.sqrt( (des.x - src.x) * (des.x - src.x) + (des.y - src.y) * (des.y - src.y) );
	}

	/**
	 * Pushes every body within maxDistance metres of the bomb. The force falls off linearly: with
	 * maxForce 60 and maxDistance 7, a body 3.5 m away gets strength 0.5 and force 30. Box2D
	 * ignores impulses on static bodies, so only dynamic ones move.
	 */
	private void launchBomb(float x, float y, final int maxForce, final float maxDistance){
		for (final Body body : mPhysicsWorld.getBodies()) {
			Vector2 b2TouchPosition = new Vector2(x/PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, y/PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT);
			Vector2 b2BodyPosition = new Vector2(body.getPosition().x, body.getPosition().y);
			float distance = Math.abs(this.getDistance(b2BodyPosition, b2TouchPosition));
			if(distance < maxDistance){
				float strength = ((maxDistance-distance) / maxDistance);
				float force = Math.abs(strength) * maxForce;
				float angle = (float) Math.atan2(b2TouchPosition.y - b2BodyPosition.y, b2TouchPosition.x - b2BodyPosition.x);
				// Taking the absolute value keeps the angle in 0..π, so the y impulse is never
				// positive, which is upward on screen. A bomb directly right of a body gives (-30,
				// 0), away from it, while a bomb directly above or below gives (0, -30), upward in
				// both cases.
				angle = Math.abs(angle);
				// angular impulse of the bomb
				int yrandom = mRandom.nextInt(20);
				// nextInt(20) gives 0..19, so the spin is a random whole number from -10 to 9.
				float angularImpulse = yrandom-10;
				body.applyAngularImpulse(angularImpulse, true);
				// linear impulse of the bomb
				body.applyLinearImpulse(new Vector2(-(float)Math.cos(angle) * force, -(float)Math.sin(angle) * force),body.getPosition(), true);
			}
		}
	}


	private void bombBang() {
		// Only bombs still armed explode, and the status is cleared first so a bomb fires once.
		// Normal bombs push with force 60 within 7 m, huge ones with 120 within 14 m, and each
		// explosion's cloud is placed at fixed offsets from the bomb's centre.
		if (mBombs.size() > 0) {
			for (int i = 0; i < mBombs.size(); i++) {
				BombSprite b = mBombs.get(i);
				if (b != null && b.GetStatus() == true) {
					b.SetStatus(false);
					mBombsToRemove.add(b);
					launchBomb(b.getX() + (b.getWidth() * 0.5f),b.getY() + (b.getHeight() * 0.5f), 60, 7f);
					animateBombBang(b.getX() + (b.getWidth() * 0.5f) - 69,b.getY() + (b.getHeight() * 0.5f) - 61);
					mScene.unregisterTouchArea(b);
					b.setVisible(false);
					if (mSound) sSmallbombSound.play();
				}
			}
		}
		// huge bomb cause 2 time damage and bang larger distance.
		if (mHugeBombs.size() > 0) {
			for (int i = 0; i < mHugeBombs.size(); i++) {
				BombSprite b = mHugeBombs.get(i);
				if (b != null && b.GetStatus() == true) {
					b.SetStatus(false);
					mHugeBombsToRemove.add(b);
					launchBomb(b.getX() + (b.getWidth() * 0.5f),b.getY() + (b.getHeight() * 0.5f), 120, 14f);
					animateBombBang(b.getX()+ (b.getWidth() * 0.5f) - 69,b.getY() + (b.getHeight() * 0.5f) - 61);
					mScene.unregisterTouchArea(b);
					b.setVisible(false);
					if (mSound) sBigbombSound.play();
				}
			}
		}
		// remove bomb from the bomb lists.
		if (mBombsToRemove.size() > 0) {
			// Removing an item shifts the later ones down, so i is decreased to check that index
			// again. Example: [a, b, c] are all removed in turn with i staying at 0, and the list
			// ends empty.
			for (int i = 0; i < mBombsToRemove.size(); i++) {
				BombSprite b = mBombsToRemove.get(i);
				if (b != null && b.GetStatus() == false) {
					mBombsToRemove.remove(b);
					i--;
					mBombs.remove(b);
					b.setVisible(false);
				}
			}
		}
		
		if (mHugeBombsToRemove.size() > 0) {
			for (int i = 0; i < mHugeBombsToRemove.size(); i++) {
				BombSprite b = mHugeBombsToRemove.get(i);
				if (b != null && b.GetStatus() == false) {
					mHugeBombsToRemove.remove(b);
					i--;
					mHugeBombs.remove(b);
					b.setVisible(false);
				}
			}
		}
	}

	/*
	 * Adds a glowing particle effect around the given point.
	 * return ParticleSystem
	 */
	public static ParticleSystem addDot(final float x, final float y,final TextureRegion r, final Scene s) {
		// The emitter covers a 15 px radius with 150 to 200 particles per second, up to 3000. The
		// (SRC_ALPHA, ONE) blend adds light. Each particle drifts sideways at up to 30 px/s, grows
		// from 3 to 15 and fades from yellow to dark over its 0.3 s life.
		final IParticleEmitter Emitter = new CircleParticleEmitter(x, y, 15);
		final ParticleSystem dotPs = new ParticleSystem(Emitter,150, 200, 3000, r);
		dotPs.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
		dotPs.addParticleInitializer(new VelocityInitializer(-30, 30,0, 0));
		dotPs.addParticleInitializer(new AlphaInitializer(0.7f));
		dotPs.addParticleModifier(new org.anddev.andengine.entity.particle.modifier.ScaleModifier(3f, 15f, 0, 0.3f));
		dotPs.addParticleModifier(new AlphaModifier(1, 0.1f, 0, 0.3f));
		dotPs.addParticleModifier(new ExpireModifier(0.3f));
		dotPs.addParticleModifier(new ColorModifier(1, 0.2f, 1f, 0.2f, 0, 0.1f,0, 0.3f));
		s.getLastChild().attachChild(dotPs);
		return dotPs;
	}

	/**
	 * The cloud comes from the pool and plays each frame for 100 ms without looping. After 1 s it
	 * is returned to the pool by a runnable that runs on the scene's next update rather than
	 * inside the timer callback.
	 */
	private void animateBombBang(final float x, final float y) {
		final AnimatedSprite cloud= BOMBBANG_POOL.obtainSprite(x, y);
		cloud.animate(100, false);
		mEngine.registerUpdateHandler(new TimerHandler(1f,new ITimerCallback(){
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				RunnableHandler runnableRemoveHandler = new RunnableHandler();
				mEngine.getScene().registerUpdateHandler(runnableRemoveHandler);
				runnableRemoveHandler.postRunnable(new Runnable() {
					@Override
					public void run() {
						BOMBBANG_POOL.recyclePoolItem(cloud);
					}
				});
			}
		}));
	}
	
	/**
	 * The skull starts at y 370, rises to 300 and fades out over 2 s. Afterwards its modifier,
	 * visibility, scale and alpha are reset before recycling, so the next sprite taken from the
	 * pool looks new.
	 */
	private void showskull(final float x, final float y) {
		final Sprite skull = SKULL_POOL.obtainSprite(x, y);
		skull.setPosition(x, 370);
		mScene.getLastChild().attachChild(skull);
		final IEntityModifier entityModifier = new ParallelEntityModifier(
		new MoveModifier(2.0f, skull.getWidth() / 2 + x, skull.getWidth() / 2 + x, 370, 300,EaseStrongOut.getInstance()),
		new org.anddev.andengine.entity.modifier.AlphaModifier(2.0f, 1.0f, 0.0f));
		skull.registerEntityModifier(entityModifier);
		mEngine.registerUpdateHandler(new TimerHandler(2.0f,new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				skull.unregisterEntityModifier(entityModifier);
				skull.setVisible(false);
				skull.setScale(1.0f);
				skull.setAlpha(1.0f);
				RunnableHandler runnableRemoveHandler = new RunnableHandler();
				mEngine.getScene().registerUpdateHandler(runnableRemoveHandler);
				runnableRemoveHandler.postRunnable(new Runnable() {
					@Override
					public void run() {
						SKULL_POOL.recyclePoolItem(skull);
					}
				});
			}
		}));
	}

	private void savePreferences() {
		final SharedPreferences gamePreferences = getSharedPreferences(MYPREFS, MODE_PRIVATE);
		final SharedPreferences.Editor editor = gamePreferences.edit();
		editor.commit();
	}

	private void loadPreferences() {
		final SharedPreferences gamePreferences = getSharedPreferences(MYPREFS, MODE_PRIVATE);
	}

	/**
	 * Shows the text rising 80 px and fading over 2 s. It is then hidden and its scale and alpha
	 * restored, so the same ChangeableText can be shown again.
	 */
	private void showScoreText(final float x, final float y,final String text, final ChangeableText t) {
		t.setVisible(true);
		t.setText(text);
		final IEntityModifier entityModifier = new ParallelEntityModifier(
		new MoveModifier(2.0f, x, x, y, y - 80,EaseStrongOut.getInstance()),
		new org.anddev.andengine.entity.modifier.AlphaModifier(2.0f, 1.0f, 0.0f));
		t.registerEntityModifier(entityModifier);
		t.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		this.getEngine().registerUpdateHandler(new TimerHandler(2.0f,new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				t.unregisterEntityModifier(entityModifier);
				t.setVisible(false);
				t.setScale(1.0f);
				t.setAlpha(1.0f);
			}
		}));
	}
}
