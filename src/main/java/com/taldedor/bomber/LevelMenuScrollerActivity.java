/*
 * Shows the level-selection grid for one chapter and launches the chosen level. onCreate takes the
 * chapter and level count from saved state or the launching intent. onLoadResources then loads
 * that chapter's images, and onLoadScene builds the background, an animated sprite, a HUD back
 * button and one box per level with its lock, stars and number. Every scene touch goes to a click
 * detector and a scroll detector: scrolling moves the camera vertically inside mMinY..mMaxY, and a
 * click on an unlocked box reaches loadLevel, which starts ParticlyActivity and finishes this
 * screen. Back, by key or HUD button, returns to WorldMenuScrollerActivity.
 */
package com.taldedor.bomber;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.WakeLockOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.AutoParallaxBackground;
import org.anddev.andengine.entity.scene.background.ParallaxBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ClickDetector;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.input.touch.detector.SurfaceScrollDetector;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public class LevelMenuScrollerActivity extends BaseGameActivity implements ScrollDetector.IScrollDetectorListener, Scene.IOnSceneTouchListener, ClickDetector.IClickDetectorListener {
	// ===========================================================
	// Constants
	// ===========================================================

	protected static int CAMERA_WIDTH = 800;
	/**
	 * Camera and engine resolution in scene units; the HUD position and the scroll limit are
	 * computed from these values.
	 */
	protected static int CAMERA_HEIGHT = 480;
	protected static int FONT_SIZE = 35;

	/**
	 * Columns fix how many boxes go in each row; rows and padding only enter the box spacing
	 * computed in CreateLevelBoxes.
	 */
	protected static int LEVEL_COLUMNS_PER_SCREEN = 5;
	protected static int LEVEL_ROWS_PER_SCREEN = 3;
	protected static int LEVEL_PADDING = 50;

	// ===========================================================
	// Fields
	// ===========================================================

	private float mMinY = 0;
	/**
	 * Scroll window for the camera, as a vertical offset from its start; mMaxY is set at the end
	 * of CreateLevelBoxes, and mCurrentY holds the total offset applied so far in onScroll.
	 */
	private float mMaxY = 0;
	private float mCurrentY = 0;

	/**
	 * Level boxes in creation order, so index n holds the box for level n + 1; loadLevel relies on
	 * that.
	 */
	private ArrayList<Sprite> itemsprites;
	/**
	 * Level number of the unlocked box under the current touch, or -1 for none; set by the box
	 * sprites and read by onClick.
	 */
	private int iLevelClicked = -1;
	/**
	 * Highest unlocked level, read from preferences in CreateLevelBoxes; boxes with a higher
	 * number show a lock and cannot be chosen.
	 */
	private int mMaxLevelReached = 1;
	private int mChapter = 0;
	private int mLevels = 0;
	/**
	 * Set once a level launch is under way, so later clicks are ignored.
	 */
	private boolean start = false;

	private Camera mCamera;
	private Texture mBitmapTextureAtlas;
	private Texture mDroidFontTexture;

	private Font mDroidFont;

	private TextureRegion mJSRegion;
	private TextureRegion mStageRegion;
	private TextureRegion mLevelBoxRegion;
	private TextureRegion mLevelLockRegion;
	private TextureRegion mStarDarkRegion;
	private TextureRegion mStarGlowRegion;

	private TextureRegion mParallaxLayerBack;
	private TextureRegion mBackTextureRegion;

	private Scene mScene;
	private Sprite mJS;
	private Sprite mStage;

	private ClickDetector mClickDetector;
	private SurfaceScrollDetector mScrollDetector;
	protected PhysicsWorld mPhysicsWorld;

	private Sprite hud_back;

	private HUD hud;

	/**
	 * Created with the activity, so posted runnables run on the activity's main thread rather than
	 * on the engine thread that delivers touches.
	 */
	final Handler exitHandler = new Handler();

	final Runnable exitRunnable = new Runnable() {
		public void run() {
			exit();
		}
	};

	/**
	 * The isFinishing check makes repeated presses of the HUD button start only one world menu.
	 */
	private void exit() {
		if (isFinishing()) return;
		Intent myIntent = new Intent(getBaseContext(), WorldMenuScrollerActivity.class);
		startActivity(myIntent);
		finish();  
	}

	private void createHUD() {
		hud = new HUD();

		// Placed 5 units in from the camera's bottom-right corner; as a HUD child it stays fixed
		// while the camera scrolls.
		hud_back = new Sprite(CAMERA_WIDTH - mBackTextureRegion.getWidth() - 5, CAMERA_HEIGHT - mBackTextureRegion.getHeight() - 5, mBackTextureRegion) {
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Only the press reacts: the button grows as feedback and the exit is queued
				// through the handler. Returning true keeps the touch from going further.
				if (pSceneTouchEvent.isActionDown())  {
					LevelMenuScrollerActivity.this.runOnUiThread(new Runnable() {
						public void run() {
							hud_back.setScale(1.2f);
							exitHandler.post(exitRunnable);
						}
					});
				}

				return true;
			};
		};

		hud.attachChild(hud_back);  
		hud.registerTouchArea(hud_back);

		mCamera.setHUD(hud);
	} 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();  

		// A saved chapter of 0, or no saved state, falls back to the intent extras, and with no
		// extras to chapter 1. Bundle.getInt yields 0 for an absent key, so a missing extra also
		// gives 0.
		mChapter = (savedInstanceState != null) ? savedInstanceState.getInt("chapter") : 0;
		if (mChapter == 0) {  
			mChapter = (extras != null) ? extras.getInt("chapter") : 1;
		}
		// Same fallback for the level count, except that without extras it stays 0.
		mLevels = (savedInstanceState != null) ? savedInstanceState.getInt("levels") : 0;
		if (mLevels == 0) {  
			mLevels = (extras != null) ? extras.getInt("levels") : 0;
		}
	} 

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		Bundle extras = intent.getExtras();  

		// A reused activity takes the new intent's chapter and level count; without extras they
		// become chapter 1 and 0 levels.
		mChapter = (extras != null) ? extras.getInt("chapter") : 1;
		mLevels = (extras != null) ? extras.getInt("levels") : 0;
	}

	@Override
	public void onBackPressed() {
		Intent myIntent = new Intent(getBaseContext(), WorldMenuScrollerActivity.class);
		startActivity(myIntent);
		finish();  
	}

	@Override
	public void onLoadResources() {

		// Background

		TextureRegionFactory.setAssetBasePath("gfx/");
		// mBitmapTextureAtlas is a scratch variable: each atlas goes to the texture manager before
		// the field points at the next one. Background, sprite, stage and level box come from the
		// chapter's folder; lock, stars and HUD button are shared by all chapters.
		mBitmapTextureAtlas = new Texture(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mParallaxLayerBack = TextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this,  "Chapter" + mChapter + "/levelselect.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mBitmapTextureAtlas);  

		// JS

		mBitmapTextureAtlas = new Texture(512, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mJSRegion = TextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this,  "Chapter" + mChapter + "/js.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mBitmapTextureAtlas);

		// Stage

		mBitmapTextureAtlas = new Texture(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mStageRegion = TextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this,  "Chapter" + mChapter + "/stage.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mBitmapTextureAtlas);

		// Level Box

		mBitmapTextureAtlas = new Texture(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mLevelBoxRegion = TextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this,  "Chapter" + mChapter + "/level_box.png", 0, 0);
		// The lock image sits at x 160 in the same 256 by 256 atlas as the box image, so both load
		// as one texture.
		mLevelLockRegion = TextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this,  "level_lock.png", 160, 0);
		this.mEngine.getTextureManager().loadTexture(this.mBitmapTextureAtlas);  

		// Stars
		mBitmapTextureAtlas = new Texture(128, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mStarDarkRegion = TextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this,  "star_dark.png", 0, 0);
		mStarGlowRegion = TextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this,  "star_glow.png", 64, 0);
		this.mEngine.getTextureManager().loadTexture(this.mBitmapTextureAtlas);

		// HUD

		mBitmapTextureAtlas = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mBackTextureRegion = TextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this, "hud_back.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mBitmapTextureAtlas);   

		/* Create the font(-texture) for the level numbers. */
		FontFactory.setAssetBasePath("font/");
		this.mDroidFontTexture = new Texture(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mDroidFont = FontFactory.createFromAsset(this.mDroidFontTexture, this, "font.ttf", FONT_SIZE, true, Color.WHITE);

		this.mEngine.getTextureManager().loadTextures(this.mDroidFontTexture);
		this.mEngine.getFontManager().loadFonts(this.mDroidFont);
	}

	@Override
	public Engine onLoadEngine() { 
		this.mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);

		final EngineOptions engineOptions = new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), this.mCamera);
		// Touches arrive on the engine's update thread, which is why activity changes are passed
		// to the UI thread or to the handler.
		engineOptions.getTouchOptions().setRunOnUpdateThread(true);
		engineOptions.setWakeLockOptions(WakeLockOptions.SCREEN_ON);       
		return new Engine(engineOptions);
	} 

	@Override
	public Scene onLoadScene() {  
		itemsprites = new ArrayList<Sprite>();

		//Create the Scene
		this.mScene = new Scene(2); 

		//Background
		AutoParallaxBackground autoParallaxBackground = new AutoParallaxBackground(0, 0, 0, 0);
		// Parallax factor 0 keeps the background fixed on screen while the camera scrolls.
		autoParallaxBackground.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(0.0f, new Sprite(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, mParallaxLayerBack)));

		this.mScene.setBackground(autoParallaxBackground);

		// JS

		this.mJS = new Sprite(400, 0, this.mJSRegion);

		// Repeats forever (-1): grows to 1.02 over one second, then shrinks back to 1 over one
		// second.
		final IEntityModifier entityModifier = new LoopEntityModifier(null, -1, null, 
				new SequenceEntityModifier( 
						new ScaleModifier(1, 1, 1.02f),
						new ScaleModifier(1, 1.02f, 1)));
		this.mJS.registerEntityModifier(entityModifier);

		// The sprite and stage go on the top of the two layers; the level boxes are attached to
		// the scene itself in CreateLevelBoxes.
		this.mScene.getLastChild().attachChild(this.mJS);  

		// Stage

		this.mStage = new Sprite(10, 10, this.mStageRegion);
		this.mScene.getLastChild().attachChild(this.mStage);

		this.mScrollDetector = new SurfaceScrollDetector(this);
		this.mClickDetector = new ClickDetector(this);

		this.mScene.setOnSceneTouchListener(this);
		this.mScene.setTouchAreaBindingEnabled(true);

		// HUD

		createHUD();

		CreateLevelBoxes();

		return this.mScene;
	} 

	@Override
	public void onLoadComplete() { 
	}

	/**
	 * Both detectors see every event. The box under the finger has already set iLevelClicked, and
	 * onClick reads it. Each touch clears it when it ends, so a later tap off the boxes opens nothing.
	 */
	public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {      
		this.mClickDetector.onTouchEvent(pSceneTouchEvent);
		this.mScrollDetector.onTouchEvent(pSceneTouchEvent);
		if (pSceneTouchEvent.isActionUp()) iLevelClicked = -1;

		return true;
	}

	@Override
	public void onScroll(
			ScrollDetector pScrollDetector, 
			TouchEvent pTouchEvent, 
			float pDistanceX,
			float pDistanceY) {
		// A step is applied only if the new offset stays within mMinY..mMaxY; otherwise it is
		// dropped whole, not clamped. With mCurrentY 0 and mMaxY 66, pDistanceY -20 moves to 20,
		// while pDistanceY 10 would give -10 and is ignored. When mMaxY is negative every step is
		// ignored.
		if (!((mCurrentY - pDistanceY < mMinY) || (mCurrentY - pDistanceY > mMaxY))) {
			this.mCamera.offsetCenter(0, -pDistanceY);
			mCurrentY -= pDistanceY;  
		}    
	}

	@Override
	public void onClick(ClickDetector pClickDetector, TouchEvent pTouchEvent) {
		// iLevelClicked is -1 for taps off the boxes or on locked ones, and loadLevel then does
		// nothing.
		loadLevel(iLevelClicked);
	}

	// ===========================================================
	// Methods
	// ===========================================================

	private void CreateLevelBoxes() {
		// One row more than the full rows; the loops stop once levelToLoad passes mLevels, so
		// surplus rows are never filled. For 12 levels rows is 3 and the grid holds 5, 5 and 2
		// boxes.
		int rows = mLevels / LEVEL_COLUMNS_PER_SCREEN + 1;
		int padX, padY, x, y;

		y = 130;

		int levelToLoad = 1;

		// Spacing from a 400-unit span: sizeX is 400/5 - 50 = 30, so boxes start 80 apart at x 15,
		// 95, 175, 255, 335; sizeY is 400/3 - 50 = 83, so rows sit 25 + 83 = 108 apart from y 130.
		int sizeX = (400 / LEVEL_COLUMNS_PER_SCREEN) - LEVEL_PADDING;
		int sizeY = (400 / LEVEL_ROWS_PER_SCREEN) - LEVEL_PADDING;

		// Load Stats

		String strChapter = "";
		// Chapter 1 uses the bare names; later chapters suffix both the stats file and the
		// preference key, so each chapter keeps its own progress.
		if (mChapter > 1) {
			strChapter = "_chapter" + mChapter;    
		}

		final Stats stats = new Stats(this, "stats_data", strChapter);    
		final Stats statsFromFile = stats.readObject(this);

		// The stats read from file, or a fresh object if none were read, become the shared
		// ParticlyActivity.sStats that supplies the stars below.
		if (statsFromFile != null) {
			ParticlyActivity.sStats = statsFromFile;    
			ParticlyActivity.sStats.setFile("stats_data", strChapter);
		} else {
			ParticlyActivity.sStats = new Stats(this, "stats_data", strChapter);
		}

		SharedPreferences preferences = getSharedPreferences("BoxPref", MODE_PRIVATE);
		// The unlocked level defaults to 1 when the chapter has no stored value.
		mMaxLevelReached = preferences.getInt("currentLevel" + strChapter, 1);  

		ParticlyActivity.sStats.setMaxLevel(mMaxLevelReached);

		SharedPreferences.Editor editor = preferences.edit();
		// The stored value is rewritten with whatever the stats object reports as its maximum
		// after setMaxLevel.
		editor.putInt("currentLevel" + strChapter, ParticlyActivity.sStats.getMaxLevel());
		editor.commit();

		for (int j = 0; j < rows; j++) {
			for (int i = 0; i < LEVEL_COLUMNS_PER_SCREEN; i++) {  
				padX = i * (LEVEL_PADDING + sizeX);
				x = 15 + padX;

				final int levelLoad = levelToLoad;

				// Level Box

				final Sprite itemsprite = new Sprite(x, y, this.mLevelBoxRegion) {     
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
						// Locked boxes clear the selection, so a tap on one launches nothing.
						if (levelLoad <= mMaxLevelReached) {
							iLevelClicked = levelLoad;
						} else {
							iLevelClicked = -1;
						}
						// Returning false leaves the touch unconsumed, so it still reaches
						// onSceneTouchEvent and the detectors.
						return false;
					}
				};

				mScene.attachChild(itemsprite); 
				itemsprites.add(itemsprite);

				// Lock

				final Sprite lock = new Sprite(this.mLevelBoxRegion.getWidth()/2 + x - this.mLevelLockRegion.getWidth()/2, y+this.mLevelBoxRegion.getHeight()/2 - this.mLevelLockRegion.getHeight()/2, this.mLevelLockRegion);
				mScene.attachChild(lock);

				if (levelToLoad > mMaxLevelReached) {
					lock.setVisible(true);
				} else {
					lock.setVisible(false);
				}

				// Stars
				Stats.StatsLevel levelStats = ParticlyActivity.sStats.getLevel(levelToLoad);           

				// Stars appear only for levels that have stats; three are placed leftward from the
				// box's right edge, one star width apart.
				if (levelStats != null) {
					int attempts = levelStats.getAttempts();

					// The rightmost star glows for 0 or 1 attempts, the middle one for up to 2,
					// the leftmost always: 2 attempts give one dark and two glowing stars, 3 or
					// more give two dark and one glowing.
					if(attempts > 1) { 
						mScene.attachChild(new Sprite(this.mLevelBoxRegion.getWidth()+ x - this.mStarDarkRegion.getWidth() - 15, y+this.mLevelBoxRegion.getHeight() - this.mStarDarkRegion.getHeight() - 5, this.mStarDarkRegion));
					} else {
						mScene.attachChild(new Sprite(this.mLevelBoxRegion.getWidth()+ x - this.mStarGlowRegion.getWidth() - 15, y+this.mLevelBoxRegion.getHeight() - this.mStarGlowRegion.getHeight() - 5, this.mStarGlowRegion));
					}

					if(attempts <= 2) { 
						mScene.attachChild(new Sprite(this.mLevelBoxRegion.getWidth()+ x - this.mStarGlowRegion.getWidth() * 2 - 15, y+this.mLevelBoxRegion.getHeight() - this.mStarGlowRegion.getHeight() - 5, this.mStarGlowRegion));
					} else {
						mScene.attachChild(new Sprite(this.mLevelBoxRegion.getWidth()+ x - this.mStarDarkRegion.getWidth() * 2 - 15, y+this.mLevelBoxRegion.getHeight() - this.mStarDarkRegion.getHeight() - 5, this.mStarDarkRegion));
					}

					mScene.attachChild(new Sprite(this.mLevelBoxRegion.getWidth()+ x - this.mStarGlowRegion.getWidth() * 3 - 15, y+this.mLevelBoxRegion.getHeight() - this.mStarGlowRegion.getHeight() - 5, this.mStarGlowRegion));
				}

				// Text 

				if (levelToLoad<10)
					mScene.attachChild(new Text(x + 32, y + 20, this.mDroidFont, String.valueOf(levelToLoad)));
				else
					mScene.attachChild(new Text(x + 20, y + 20, this.mDroidFont, String.valueOf(levelToLoad)));

				// The number is placed at x + 32 for one digit and x + 20 for two, shifting longer
				// numbers left within the box.
				mScene.registerTouchArea(itemsprite);	
				levelToLoad ++;

				// The check follows the box, so a level count of 0 still builds the box for level
				// 1.
				if (levelToLoad > mLevels) break;
			}

			// Breaking here skips the row advance, so y stays at the last row's top and the scroll
			// limit becomes y - CAMERA_HEIGHT + 200: for 12 levels y is 346 and mMaxY 66; for 10
			// levels y is 238 and mMaxY -42.
			if (levelToLoad > mLevels) break;

			padY = LEVEL_PADDING/2 + sizeY;
			y = y + padY;        
		}  

		// scroll boundary
		mMaxY = y - CAMERA_HEIGHT + 200;
	}

	private void reset() {
		finish();
	}

	private void loadLevel(final int iLevel) {
		// -1 means no unlocked box; start blocks a second launch while one is pending.
		if (iLevel == -1) return;
		if (start) return;

		// Index iLevel - 1 is this level's box because boxes were added in level order starting at
		// 1.
		itemsprites.get(iLevel - 1).setScale(1.02f);

		start = true;

		// Passed to the UI thread because this is reached from a touch on the update thread; the
		// level screen receives chapter, level count and chosen level, then this activity
		// finishes.
		runOnUiThread(new Runnable() {
			public void run() {
				Intent myIntent = new Intent(getBaseContext(), ParticlyActivity.class);

				myIntent.putExtra("chapter", mChapter);
				myIntent.putExtra("levels", mLevels); 
				myIntent.putExtra("level", iLevel);

				startActivity(myIntent);

				reset();
				iLevelClicked = -1;     
			}
		});
	}
}
