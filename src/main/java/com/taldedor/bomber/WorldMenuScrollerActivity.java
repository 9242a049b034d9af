/*
 * Shows a horizontally scrolling row of world images that the player drags sideways and taps to
 * open a world. The engine calls onLoadEngine, then onLoadResources to load every texture, then
 * onLoadScene to build the background, the HUD and one box per world, with unlock state read from
 * the "BoxPref" preferences. Each scene touch goes to a click detector and a scroll detector. A
 * world sprite records its 1-based number in iItemClicked, and onClick uses that number to start
 * LevelMenuScrollerActivity. The back button and the system back key both post exitRunnable, which
 * opens LoadingScreen and finishes this activity.
 */
package com.taldedor.bomber;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.WakeLockOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.AutoParallaxBackground;
import org.anddev.andengine.entity.scene.background.ParallaxBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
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

/**
 * 
 * Horizontally scrolling world selection menu.
 * 
 */
public class WorldMenuScrollerActivity extends BaseGameActivity implements
		ScrollDetector.IScrollDetectorListener, Scene.IOnSceneTouchListener,
		ClickDetector.IClickDetectorListener, Scene.IOnAreaTouchListener {

	/**
	 * Virtual screen size in pixels, used for the camera and resolution policy and again in the
	 * box, scroll bar and arrow layout maths.
	 */
	protected static int CAMERA_WIDTH = 800;
	protected static int CAMERA_HEIGHT = 480;

	protected static int FONT_SIZE = 35;
	/**
	 * Gap in pixels above and left of the first box; a further 20 pixels are added between boxes.
	 */
	protected static int PADDING = 100;
	/**
	 * Number of worlds: it sets how many world images are loaded, the length of selectable, and
	 * the loop bound of the per-frame handler.
	 */
	protected static int MENUITEMS = 4;
	/**
	 * Levels per world, shown as the denominator of each box's progress text and passed on to the
	 * level menu.
	 */
	protected static int mLevels = 15;

	private HUD hud;
	private Font mFont;
	private Texture mFontTexture;

	private Camera mCamera;

	private Texture mMenuTextureAtlas;

	private TextureRegion mLockTextureRegion;
	private TextureRegion mBackTextureRegion;
	private TextureRegion mMenuRightTextureRegion;
	private TextureRegion mBackgroundTextureRegion;
	private TextureRegion mMenuLeftTextureRegion;
	private TextureRegion mLogoTextureRegion;

	/**
	 * We need a Scrolldetector
	 */
	private SurfaceScrollDetector mScrollDetector;

	/**
	 * We need a ClickDetector
	 */
	private ClickDetector mClickDetector;

	/**
	 * MinimumX Value of the Scene, normally that's always 0
	 */
	private float mMinX = 0;
	/**
	 * Maximimum X value of the scene, that depends on how much space we take in
	 * the scene
	 */
	private float mMaxX = 0;

	/**
	 * mCurrent X is the current Scrollposition, that's the position, which can
	 * be reached with scrolling
	 */
	private float mCurrentX = 0;
	/**
	 * We need to know on what col we have clicked
	 */
	private int iItemClicked = -1;

	/**
	 * One texture region per world
	 */
	private List<TextureRegion> columns = new ArrayList<TextureRegion>();

	private Scene mScene;

	/**
	 * World sprites in column order, so index i holds world number i+1.
	 */
	private ArrayList<Sprite> itemsprites;

	private ChangeableText leveltext;

	/**
	 * Unlock flag per world, indexed like itemsprites; the first world is always unlocked.
	 */
	private boolean[] selectable;

	private Rectangle scrollBar;

	private Sprite menuright;

	private Sprite menuleft;

	private Sprite hud_back;

	private int mChapter = 1;

	/**
	 * Set once a world is launched, so later clicks cannot start a second level menu.
	 */
	private boolean start = false;
	
	final Handler exitHandler = new Handler();
	
	final Runnable exitRunnable = new Runnable() {
		@Override
		public void run() {
			exit();
		}
	};
	
	/**
	 * isFinishing() is true once finish() has run, so a second queued exitRunnable, for example
	 * from the button and then the back key, does not start LoadingScreen again.
	 */
	private void exit() {
		if (isFinishing()) return;
		Intent intent = new Intent(this.getBaseContext(), LoadingScreen.class);
		startActivity(intent);
		reset();
	}
	
	private Sprite Logo;

	/**
	 * Create a HUD
	 */
	private void createHUD() {
		hud = new HUD();
		
		// Placed 5 pixels in from the bottom-right corner and added to the HUD, so it stays put
		// while the camera scrolls.
		hud_back = new Sprite(CAMERA_WIDTH - this.mBackTextureRegion.getWidth()-5, CAMERA_HEIGHT-this.mBackTextureRegion.getHeight()-5, this.mBackTextureRegion) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				
				if (pSceneTouchEvent.isActionDown()) {
					// Touch callbacks run on the update thread (see onLoadEngine), so the scale
					// change and the exit are moved to the UI thread; returning true consumes the
					// touch.
					runOnUiThread(new Runnable() {
						public void run() {
							hud_back.setScale(1.2f);
							exitHandler.post(exitRunnable);
						}});
				} 
				return true;
			}
		};
		 	
		hud.attachChild(hud_back);	
		hud.registerTouchArea(hud_back);
		mCamera.setHUD(hud);
		
		// Attached to the HUD rather than the scene, so the tilted logo does not scroll with the
		// worlds.
		Logo = new Sprite(-10, 10, mLogoTextureRegion);
		Logo.setRotation(-15f);
		hud.attachChild(Logo);
		mCamera.setHUD(hud);

	}

	@Override
	public void onLoadResources() {
		// The base paths must be set before any createFromAsset call, because the file names below
		// are relative to them.
		FontFactory.setAssetBasePath("font/");
		TextureRegionFactory.setAssetBasePath("gfx/");

		
		this.mFontTexture = new Texture(512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mFont = FontFactory.createFromAsset(this.mFontTexture, this,
				"font.ttf", FONT_SIZE, true, Color.WHITE);
		this.mEngine.getTextureManager().loadTextures(this.mFontTexture);
		this.mEngine.getFontManager().loadFonts(this.mFont);
		
		// Loads one 512x512 texture per world from "world0.png" up to "world3.png". The list order
		// becomes the column order, so each image must fit 512 pixels.
		for (int i = 0; i < MENUITEMS; i++) {
			final Texture worldTexture = new Texture(512, 512, 
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			final TextureRegion worldTextureRegion = TextureRegionFactory
					.createFromAsset(worldTexture, this,
							"world" + i + ".png", 0, 0);
			this.mEngine.getTextureManager().loadTexture(worldTexture);
			columns.add(worldTextureRegion);
		}

		// The left arrow sits at x=0 and the right arrow at x=64 in a 128x64 atlas, so each arrow
		// must be at most 64x64 or they overlap.
		this.mMenuTextureAtlas = new Texture(128, 64,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mMenuLeftTextureRegion = TextureRegionFactory.createFromAsset(
				this.mMenuTextureAtlas, this, "menu_left.png", 0, 0 );
		this.mMenuRightTextureRegion = TextureRegionFactory.createFromAsset(
				this.mMenuTextureAtlas, this, "menu_right.png", 64, 0 );
		this.mEngine.getTextureManager().loadTexture(this.mMenuTextureAtlas);
		
		// The atlas field is reused for each new texture; every one is loaded into the texture
		// manager before the field is overwritten.
		this.mMenuTextureAtlas = new Texture(128, 128,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mBackTextureRegion = TextureRegionFactory.createFromAsset(
				this.mMenuTextureAtlas, this, "hud_back.png", 0, 0 );
		this.mEngine.getTextureManager().loadTexture(this.mMenuTextureAtlas);

		this.mMenuTextureAtlas = new Texture(1024, 1024,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mLockTextureRegion = TextureRegionFactory.createFromAsset(
				this.mMenuTextureAtlas, this, "lock.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mMenuTextureAtlas);
		
		this.mMenuTextureAtlas = new Texture(1024, 1024,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mBackgroundTextureRegion = TextureRegionFactory.createFromAsset(
				this.mMenuTextureAtlas, this, "back00.png", 0, 0 );
		this.mEngine.getTextureManager().loadTexture(this.mMenuTextureAtlas);

		this.mMenuTextureAtlas = new Texture(512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mLogoTextureRegion = TextureRegionFactory.createFromAsset(
				this.mMenuTextureAtlas, this, "logo.png", 0, 0 );
		this.mEngine.getTextureManager().loadTexture(this.mMenuTextureAtlas);
	}

	@Override
	public Engine onLoadEngine() {
		this.mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		final EngineOptions engineOptions = new EngineOptions(true,
				EngineOptions.ScreenOrientation.LANDSCAPE,
				new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT),
				this.mCamera);
		// Touch events are handled on the engine's update thread, which is why the touch handlers
		// hand Android work to runOnUiThread.
		engineOptions.getTouchOptions().setRunOnUpdateThread(true);
		engineOptions.setWakeLockOptions(WakeLockOptions.SCREEN_ON);
		return new Engine(engineOptions);
	}

	@Override
	public Scene onLoadScene() {
		itemsprites = new ArrayList<Sprite>();
		selectable = new boolean[MENUITEMS];
		this.mScene = new Scene(2);


		// Create the AutoParallex Background
		final AutoParallaxBackground autoParallaxBackground = new AutoParallaxBackground(
				0, 0, 0, 0);
		// With a change rate and parallax factor of 0, the background is one still image stretched
		// to 800x480.
		autoParallaxBackground
				.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(0,
						new Sprite(0, 0, CAMERA_WIDTH,
								CAMERA_HEIGHT, this.mBackgroundTextureRegion)));
		this.mScene.setBackground(autoParallaxBackground);

		// This ScrollDetector detects on the SurfaceScreen scrolling movements
		// (e.g.
		// Touch and Slide the screen from the left to the right)
		this.mScrollDetector = new SurfaceScrollDetector(this);
		this.mClickDetector = new ClickDetector(this);
		this.mScene.setOnSceneTouchListener(this);
		this.mScene.setTouchAreaBindingEnabled(true);
		this.mScene.setOnAreaTouchListener(this);

		// The HUD and the world boxes need textures from onLoadResources. The boxes also need
		// itemsprites and selectable, which are created at the top of this method.
		createHUD();
		
		// Create the MenuBoxes, that can be clicked
		CreateMenuBoxes();
		

        this.mScene.registerUpdateHandler(new IUpdateHandler() {
                @Override
                public void onUpdate(final float pSecondsElapsed)
                {
                	// Compares each box's fixed scene X, which never changes because only the
                	// camera moves, against the open band from 0 to 150; the last match wins. With
                	// PADDING 100 the first box starts at x=100, and every later box starts at 220
                	// or more.
                	for(int i=0; i<MENUITEMS; i++)
                		if((itemsprites.get(i)).getX()<150 && (itemsprites.get(i)).getX()>0)
                				mChapter = i; 
                }

                @Override
                public void reset()
                {
                }
        });

		return this.mScene;
	}

	
	@Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// Returns false so the touch is not consumed and still reaches onSceneTouchEvent.
		return false;
	}
	
	
	@Override
	public boolean onSceneTouchEvent(final Scene pScene,
			final TouchEvent pSceneTouchEvent) {

		// Map the TouchEvent to the ClickDetector
		this.mClickDetector.onTouchEvent(pSceneTouchEvent);
		// Map the TouchEvent to the ScrollDetector
		this.mScrollDetector.onTouchEvent(pSceneTouchEvent);
		// The world touched is forgotten when the touch ends, so a later tap off the worlds opens
		// nothing.
		if (pSceneTouchEvent.isActionUp()) {
			// This runs after both detectors, so an onClick fired by this same up event still sees
			// the world number.
			this.iItemClicked = -1;
		}
		return true;
	}

	@Override
	public void onScroll(final ScrollDetector pScrollDetector,
			final TouchEvent pTouchEvent, final float pDistanceX,
			final float pDistanceY) {

		// A step that would move mCurrentX outside the range mMinX to mMaxX is dropped whole
		// rather than cut short. For example, with mCurrentX=10 and pDistanceX=20, 10-20=-10 is
		// below 0, so the camera stays 10 pixels from the edge.
		if (mCamera.getMinX() <= 15) {
			menuleft.setVisible(false);
		} else {
			menuleft.setVisible(false);
		}

		if (mCamera.getMinX() > mMaxX - 15) {
			menuright.setVisible(false);
		} else {
			menuright.setVisible(false);
		}

		// Stop from scrolling too much to the left
		if ((mCurrentX - pDistanceX) < this.mMinX) {
		} // Stop from scrolling too much to the right
		else if ((mCurrentX - pDistanceX) > this.mMaxX) {
		} else {
			// Scroll to Left / Right while slide
			mCamera.offsetCenter(-pDistanceX, 0);
			// Memorize new suggested Position
			mCurrentX -= pDistanceX;
			// The scroll bar lives in scene coordinates, so the camera's left edge is added to its
			// on-screen offset. For example, with mMaxX=980 and the left edge at 490, tempX = 490
			// + 490/1780*800 ≈ 710, which shows at screen x≈220.
			float tempX = (this.mCamera.getCenterX() - CAMERA_WIDTH / 2);
            tempX = tempX
                    + ((tempX / (this.mMaxX + CAMERA_WIDTH)) * (CAMERA_WIDTH));
			this.scrollBar.setPosition( tempX,
					this.scrollBar.getY());
			// Pins the arrows to the camera's right and left edges, so they keep their screen
			// place while scrolling.
			this.menuright.setPosition( this.mCamera.getCenterX()
					+ CAMERA_WIDTH / 2 - this.menuright.getWidth(), this.menuright.getY());
			this.menuleft.setPosition(this.mCamera.getCenterX()
					- CAMERA_WIDTH / 2, this.menuleft.getY());
			// Left collision correction
			if (mCamera.getMinX() < 0) {
				mCamera.offsetCenter(0, 0);
				// Memorize new position
				mCurrentX = 0;
			}
		}
	}

	@Override
	public void onClick(final ClickDetector pClickDetector,
			final TouchEvent pTouchEvent) {
		// iItemClicked is 1-based, and -1 means nothing is pressed, so the range check keeps
		// selectable[iItemClicked-1] inside the array.
		if (this.iItemClicked >= 1
				&& this.iItemClicked <= this.selectable.length) {
			if (selectable[this.iItemClicked - 1]) {
				this.itemsprites.get(this.iItemClicked - 1).setScale(1.2f);
				// Passes the 1-based world number, which becomes the "chapter" extra.
				loadLevel(this.iItemClicked);
			}
		}
	}

	/**
	 * Create the Menuboxes
	 */

	private void CreateMenuBoxes() {

		int spriteX = PADDING;
		int spriteY = PADDING;
		int iItem = 1;

		for (int x = 0; x < this.columns.size(); x++) {
			final int itemToLoad = iItem;
			// Records this box's 1-based number but returns false, so the touch continues to the
			// click and scroll detectors.
			final Sprite worldSprite = new Sprite(spriteX, spriteY, columns.get(x)) {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					iItemClicked = itemToLoad;
					return false;
				}
			};

			// Centres the lock image over the world image.
			final Sprite spritelock = new Sprite(spriteX
					+ this.columns.get(x).getWidth() / 2 - mLockTextureRegion.getWidth()/2, spriteY
					+ this.columns.get(x).getHeight() / 2 - mLockTextureRegion.getHeight()/2, this.mLockTextureRegion);

			// World 1 reads the key "currentLevel" and world n>1 reads "currentLevel_chapter"+n; a
			// missing key gives 1.
			mChapter = iItem;
			String extra = "";
			if (mChapter > 1)
				extra = "_chapter" + mChapter;
			SharedPreferences settings = this.getSharedPreferences("BoxPref", MODE_PRIVATE);
			int maxLevel = settings.getInt("currentLevel" + extra, 1);
			
			int displayMax;

			// The stored value is read as the next level to play, so 1 shows 0/15, 7 shows 6/15,
			// and any value above 15 shows 15/15.
			if(maxLevel>mLevels)
				displayMax = mLevels;
			else
				displayMax = maxLevel-1;
			

			selectable[0] = true;

			// The next world unlocks once every level of this one is done
			if (x < this.columns.size() - 1) {
				if (maxLevel > mLevels) {
					// The next world unlocks only when the stored value is above mLevels, for
					// example 16 with 15 levels. The last world is skipped so that x+1 stays
					// inside the array.
					selectable[x+1] = true;
				} else {
					selectable[x+1] = false;
				}
			}

			if (selectable[x])
				worldSprite.setColor(1f,1f,1f);
			else
				worldSprite.setColor(0.5f,0.5f,0.5f);

			iItem++;
			this.itemsprites.add(worldSprite);
			this.mScene.attachChild(worldSprite);
			this.mScene.registerTouchArea(worldSprite);
			spritelock.setVisible(!selectable[x]);
			this.mScene.attachChild(spritelock);
			// The text holds up to 20 characters and sits 200 pixels right of the box's left edge,
			// 10 pixels below the image. The field keeps only the last world's text.
			leveltext = new ChangeableText(spriteX + 200, spriteY
					+ this.columns.get(x).getHeight() + 10, mFont, "0", 20);
			leveltext.setText(displayMax + "/" + mLevels);
			this.mScene.attachChild(leveltext);

			// Each step is 120 pixels plus the image width. For example, 300-pixel images give
			// starts of 100, 520, 940 and 1360 and end at 1780.
			spriteX = (int) (spriteX + (PADDING + 20 + worldSprite.getWidth()));
		}
		// The camera may scroll until its right edge reaches the final spriteX. If that is less
		// than 800, mMaxX is negative and every scroll step is rejected.
		this.mMaxX = spriteX - CAMERA_WIDTH;

		// The bar's width is the visible share of the content: 800*800/spriteX. For example,
		// 800*800/1780 ≈ 360 pixels, which ends exactly at 800 when fully scrolled.
		float scrollbarsize = CAMERA_WIDTH
				/ ((mMaxX + CAMERA_WIDTH) / CAMERA_WIDTH);

		scrollBar = new Rectangle(0, CAMERA_HEIGHT - 6, scrollbarsize, 6);
		scrollBar.setColor(0.5f, 0.5f, 0.5f);
		this.mScene.attachChild(scrollBar);
		
		
		// Both arrows are centred vertically at the screen edges and start hidden, like the scroll
		// bar.
		this.menuleft = new Sprite(0, CAMERA_HEIGHT / 2- this.mMenuLeftTextureRegion.getHeight()/2, mMenuLeftTextureRegion);
		this.menuright = new Sprite(CAMERA_WIDTH - this.mMenuRightTextureRegion.getWidth(),
				CAMERA_HEIGHT / 2- this.mMenuRightTextureRegion.getHeight()/2, mMenuRightTextureRegion);
		
		this.mScene.attachChild(menuright);
		menuleft.setVisible(false);
		this.mScene.attachChild(menuleft);
		scrollBar.setVisible(false);
		menuright.setVisible(false);
		menuleft.setVisible(false);
	}

	@Override
	public void onLoadComplete() {

	}

	private void reset() {
		this.finish();
	}

	private void loadLevel(final int iLevel) {
		// Ignores -1 and any call after the first, then starts the level menu and finishes this
		// activity on the UI thread.
		if (iLevel != -1 && !start) {
			start = true;
			runOnUiThread(new Runnable() {
				public void run() {
					Intent intent = new Intent(WorldMenuScrollerActivity.this
							.getBaseContext(), LevelMenuScrollerActivity.class);
					// The extras carry the 1-based world number and the levels-per-world count.
					intent.putExtra("chapter", iLevel);
					intent.putExtra("levels", mLevels);
					startActivity(intent);
					reset();
					iItemClicked = -1;
				}
			});
		}
	}
	
	@Override
	public void onBackPressed() {	
		
			// Replaces the default back action, so back opens LoadingScreen through the same
			// runnable as the HUD button.
			exitHandler.post(exitRunnable);
		
	}
}
