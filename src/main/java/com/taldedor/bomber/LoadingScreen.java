/*
 * Start-screen activity that sets up an 800x480 landscape engine, shows a pulsing logo and a
 * two-frame play button over a still background, and lays a banner ad over the bottom of the game
 * view. During the engine's resource phase it also fills the static texture maps, the texture
 * holder list and the sound fields of ParticlyActivity, textures first and then sounds. The first
 * press on the play button hands control from the engine's update thread to the UI thread, which
 * starts WorldMenuScrollerActivity and finishes this activity. The back key shows the board
 * attached to the camera HUD instead of leaving.
 */
package com.taldedor.bomber;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.audio.sound.SoundManager;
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
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public class LoadingScreen extends BaseGameActivity implements Scene.IOnAreaTouchListener {

	public static final int CAMERA_WIDTH = 800;
	public static final int CAMERA_HEIGHT = 480;

	protected Camera mCamera;

	private Texture mTexture;
	private Texture mBackTexture;
	private TextureRegion mLogoRegion;
	private TiledTextureRegion mPlayRegion;
	protected TextureRegion mBackTextureRegion;
	private Scene mScene;
	/**
	 * Set by the first press on the play button and never cleared, so any later press does
	 * nothing.
	 */
	private boolean start = false;

	private Sprite mLogo;
	private AnimatedSprite mPlay;

	/**
	 * Lives on the HUD, not in the scene, so it stays fixed to the camera.
	 */
	private ADBoard10 mADboard;
	private HUD hud;

	public static AdView adView;
	private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

	/**
	 * A Handler made with no Looper argument binds to the thread that builds the activity, so
	 * exitRunnable runs exit() on that thread.
	 */
	final Handler exitHandler = new Handler();
	final Runnable exitRunnable = new Runnable() {
		@Override
		public void run() {
			exit();
		}
	};

	private void createHUD() {
		hud = new HUD();
		// The 800x128 board is placed at y = 480, its top edge on the bottom edge of the 800x480
		// camera view, so it starts just below the visible area.
		mADboard = new ADBoard10(0, 0, CAMERA_WIDTH, 128);
		mADboard.setPosition(0, LoadingScreen.CAMERA_HEIGHT);
		// Needs mEngine and mCamera, so this can only run after onLoadEngine.
		mADboard.init(hud, mEngine, this);
		hud.attachChild(mADboard);
		mCamera.setHUD(hud);
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed() is not called, so the default finish on back never happens here.
		mADboard.show();
	}

	@Override
	protected void onSetContentView() {

		// Create layoutParams for RelativeLayout
		final RelativeLayout relativeLayout = new RelativeLayout(this);
		// The outer layout fills the whole window; the game surface and the ad are both children
		// of it.
		FrameLayout.LayoutParams relativeLayoutLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(AD_UNIT_ID);
		adView.refreshDrawableState();
		adView.setVisibility(AdView.VISIBLE);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		adView.setBackgroundColor(0x00000000);
		// Because onSetContentView is overridden, the render surface must be created and bound to
		// the engine here or nothing would be drawn.
		this.mRenderSurfaceView = new RenderSurfaceView(this);
		this.mRenderSurfaceView.setRenderer(this.mEngine);
		// Starts from the base class's surface layout parameters and centres the surface in the
		// parent.
		RelativeLayout.LayoutParams surfaceViewLayoutParams = new RelativeLayout.LayoutParams(
				super.createSurfaceViewLayoutParams());
		surfaceViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		// Reuses the surface parameters only as a base; the rules and sizes that follow turn them
		// into a full-width, wrap-height strip pinned to the bottom.
		final RelativeLayout.LayoutParams adViewLayoutParams = new RelativeLayout.LayoutParams(
				super.createSurfaceViewLayoutParams());
		adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adViewLayoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		adViewLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		// The surface is added before the ad, so the ad is drawn over the lower edge of the game
		// view.
		relativeLayout.addView(this.mRenderSurfaceView, surfaceViewLayoutParams);
		relativeLayout.addView(adView, adViewLayoutParams);
		this.setContentView(relativeLayout, relativeLayoutLayoutParams);
	}

	private void exit() {

		// finish() after startActivity removes this screen from the back stack, so back from the
		// next activity does not return here.
		Intent intent = new Intent(getBaseContext(),
				WorldMenuScrollerActivity.class);
		startActivity(intent);
		finish();

	}

	@Override
	public Engine onLoadEngine() {
		mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);

		// Full screen in landscape; the ratio policy keeps the 800:480 (5:3) shape on any display
		// and leaves unused bands instead of stretching.
		final EngineOptions engineOptions = new EngineOptions(true,
				EngineOptions.ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(
						CAMERA_WIDTH, CAMERA_HEIGHT), mCamera);
		// Touch callbacks run on the engine's update thread, which is why the play button hands
		// its work to the UI thread.
		engineOptions.getTouchOptions().setRunOnUpdateThread(true);
		engineOptions.setWakeLockOptions(WakeLockOptions.SCREEN_ON);
		return new Engine(engineOptions);
	}

	@Override
	public void onLoadResources() {
		// Every asset name below is looked up under gfx/.
		TextureRegionFactory.setAssetBasePath("gfx/");

		// The 512x512 texture holds the logo at its top-left corner and is loaded before the field
		// is reused.
		this.mTexture = new Texture(512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mLogoRegion = TextureRegionFactory.createFromAsset(this.mTexture,
				this, "logo.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mTexture);

		// mTexture is overwritten with a new texture; the first one was already handed to the
		// texture manager, so only the field is reused.
		this.mTexture = new Texture(512, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Two columns by one row gives two frames of the play button, each half of play.png's
		// width.
		this.mPlayRegion = TextureRegionFactory
				.createTiledFromAsset(this.mTexture, this, "play.png", 0, 0, 2,
						1);
		this.mEngine.getTextureManager().loadTexture(this.mTexture);

		this.mBackTexture = new Texture(1024, 1024,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mBackTextureRegion = TextureRegionFactory.createFromAsset(
				this.mBackTexture, this, "bg.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mBackTexture);

		// Runs inside the resource phase, so the shared textures and sounds exist before
		// onLoadScene builds anything.
		load();

	}

	@Override
	public Scene onLoadScene() {
		this.mScene = new Scene(2);

		// With a change rate of 0 and one entity whose parallax factor is 0.0, the background
		// sprite never scrolls.
		AutoParallaxBackground autoParallaxBackground = new AutoParallaxBackground(
				0, 0, 0, 0);
		autoParallaxBackground
				.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(0.0f,
						new Sprite(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT,
								this.mBackTextureRegion)));
		this.mScene.setBackground(autoParallaxBackground);

		this.mLogo = new Sprite(5, 5, this.mLogoRegion);
		// A loop count of -1 repeats forever; each pass scales 1 to 1.02 over one second and back
		// over one second, a two-second pulse.
		IEntityModifier logoModifier = new LoopEntityModifier(null, -1, null,
				new SequenceEntityModifier(new ScaleModifier(1, 1, 1.02f),
						new ScaleModifier(1, 1.02f, 1)));
		this.mLogo.registerEntityModifier(logoModifier);
		this.mScene.attachChild(this.mLogo);

		this.mPlay = new AnimatedSprite(325, 180, this.mPlayRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					// Only the first action-down gets past this guard; later presses still return
					// true and are swallowed.
					if (!LoadingScreen.this.start) {
						LoadingScreen.this.start = true;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Enlarges the button by 2% as feedback, then queues exit()
								// through the handler rather than calling it inside this runnable.
								LoadingScreen.this.mPlay.setScale(1.02f);
								exitHandler.post(exitRunnable);
							}
						});
					}
				}
				// Returning true marks every touch on the button as handled, whether or not it
				// started the exit.
				return true;
			}
		};
		// Frames 0 and 1 shown for 500 ms each, looping, so the button alternates once every half
		// second.
		this.mPlay.animate(new long[] { 500, 500 }, 0, 1, true);
		this.mScene.attachChild(this.mPlay);
		// Without this registration the scene would not deliver touches to the button's
		// onAreaTouched.
		this.mScene.registerTouchArea(this.mPlay);
		// The activity's own listener returns false, so it handles no touch itself.
		this.mScene.setOnAreaTouchListener(this);

		// Called last so the HUD is set on the camera once the scene content is built.
		createHUD();

		return this.mScene;
	}

	@Override
	public void onLoadComplete() {

	}

	@Override
	public void onResumeGame() {
		super.onResumeGame();
	}

	@Override
	public void onPauseGame() {
		super.onPauseGame();
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		// Reports every area touch as unhandled at the activity level.
		return false;
	}

	/**
	 * Order matters: loadTextures creates the sHitVoiceSounds array that loadSounds then fills.
	 */
	private void load() {
		loadTextures();
		loadSounds();
	}

	private void loadTextures() {

		// New collections replace the old ones on each call, so entries from an earlier load are
		// dropped.
		ParticlyActivity.sTextures = new HashMap<String, TextureRegion>();
		ParticlyActivity.sTiledTextures = new HashMap<String, TiledTextureRegion>();
		ParticlyActivity.sTextureHolders = new ArrayList<Texture>();
		// Sized 4 to match the hitvoice1 to hitvoice4 files loaded in loadSounds.
		ParticlyActivity.sHitVoiceSounds = new Sound[4];

		{ // particle points
			TextureRegionFactory.setAssetBasePath("gfx/");
			// Replaces the active buffer object manager with a fresh instance before any shared
			// region is created.
			BufferObjectManager.setActiveInstance(new BufferObjectManager());
			// The 32x128 atlas stacks four regions at y offsets 0, 32, 64 and 96, so each image
			// must fit in a 32-pixel band or it overlaps the next.
			Texture texture = new Texture(32, 128,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			// Point + Launcher Particle
			ParticlyActivity.sTextures
					.put("particle", TextureRegionFactory.createFromAsset(
							texture, this, "particle_point.png", 0, 0));
			ParticlyActivity.sTextures
					.put("particleWaypoint", TextureRegionFactory
							.createFromAsset(texture, this,
									"particle_waypoint.png", 0, 32));
			ParticlyActivity.sTextures
					.put("particleLauncher", TextureRegionFactory
							.createFromAsset(texture, this,
									"particle_launcher.png", 0, 64));
			ParticlyActivity.sTextures.put("arrow", TextureRegionFactory
					.createFromAsset(texture, this, "arrow.png", 0, 96));
			// Textures built in this method go into sTextureHolders and are not passed to the
			// texture manager here.
			ParticlyActivity.sTextureHolders.add(texture);
		}

		{ // entities
			// Each character atlas holds one sheet cut into two columns and one row, giving two
			// frames.
			Texture texture = new Texture(128, 256,
					TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
			ParticlyActivity.sTiledTextures.put("mgoodguy",
					TextureRegionFactory.createTiledFromAsset(texture, this,
							"mgoodguy.png", 0, 0, 2, 1));
			ParticlyActivity.sTextureHolders.add(texture);
			texture = new Texture(512, 128,
					TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
			ParticlyActivity.sTiledTextures.put("mbadguy1",
					TextureRegionFactory.createTiledFromAsset(texture, this,
							"mbadguy.png", 0, 0, 2, 1));
			ParticlyActivity.sTextureHolders.add(texture);
			texture = new Texture(512, 128,
					TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
			ParticlyActivity.sTiledTextures.put("mbadguy2",
					TextureRegionFactory.createTiledFromAsset(texture, this,
							"mbadguy2.png", 0, 0, 2, 1));
			ParticlyActivity.sTextureHolders.add(texture);
			texture = new Texture(512, 128,
					TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
			ParticlyActivity.sTiledTextures.put("mbadguy3",
					TextureRegionFactory.createTiledFromAsset(texture, this,
							"mbadguy3.png", 0, 0, 2, 1));
			ParticlyActivity.sTextureHolders.add(texture);
			texture = new Texture(512, 128,
					TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
			ParticlyActivity.sTiledTextures.put("mbadguy4",
					TextureRegionFactory.createTiledFromAsset(texture, this,
							"mbadguy4.png", 0, 0, 2, 1));
			ParticlyActivity.sTextureHolders.add(texture);
		}

		{ // menus
			// Regions in this atlas sit at hand-picked offsets (x 0, 128, 256, 384 on the top row,
			// then y 128, 328 and 512), so resizing any image means checking that its neighbours'
			// offsets still clear it.
			Texture texture = new Texture(512, 1024,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			ParticlyActivity.sTextures
					.put("menuReset", TextureRegionFactory.createFromAsset(
							texture, this, "menu_reset.png", 0, 0));
			ParticlyActivity.sTextures
					.put("menuNext", TextureRegionFactory.createFromAsset(
							texture, this, "menu_next.png", 128, 0));
			ParticlyActivity.sTextures.put("menuSelect", TextureRegionFactory
					.createFromAsset(texture, this, "menu_select.png", 256, 0));
			// One column by two rows gives two frames stacked vertically.
			ParticlyActivity.sTiledTextures.put("menuWin", TextureRegionFactory
					.createTiledFromAsset(texture, this, "menu_win.png", 0,
							128, 1, 2));
			ParticlyActivity.sTiledTextures.put("menuSound",
					TextureRegionFactory.createTiledFromAsset(texture, this,
							"menu_sound.png", 0, 328, 2, 1));
			ParticlyActivity.sTextures.put("menuMain", TextureRegionFactory
					.createFromAsset(texture, this, "menu_main.png", 384, 0));

			ParticlyActivity.sTextures.put("menuBomb", TextureRegionFactory
					.createFromAsset(texture, this, "bomb.png", 0, 512));

			// Sits 35 pixels right of the bomb image on the same row, so the bomb image must be at
			// most 35 pixels wide.
			ParticlyActivity.sTextures.put("menuHugeBomb_thumb",
					TextureRegionFactory.createFromAsset(texture, this,
							"hugebomb_thumb.png", 35, 512));

			ParticlyActivity.sTextureHolders.add(texture);
		}

		{ // Glow
			Texture texture = new Texture(128, 128,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			ParticlyActivity.sTextures.put("largeStarGlow", TextureRegionFactory
					.createFromAsset(texture, this, "large_star_glow.png", 0, 0));
			ParticlyActivity.sTextureHolders.add(texture);
		}

		{ // home
			Texture texture = new Texture(128, 128,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			ParticlyActivity.sTextures.put("menuHome", TextureRegionFactory
					.createFromAsset(texture, this, "home.png", 0, 0));
			ParticlyActivity.sTextureHolders.add(texture);
		}

		{ // floor
			Texture texture = new Texture(1024, 128,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			ParticlyActivity.sTextures.put("floor", TextureRegionFactory
					.createFromAsset(texture, this, "floor.png", 0, 0));
			ParticlyActivity.sTextureHolders.add(texture);
		}

		{ // launch
			Texture texture = new Texture(256, 128,
					TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
			ParticlyActivity.sTiledTextures.put("launch",
					TextureRegionFactory.createTiledFromAsset(texture, this,
							"launch.png", 0, 0, 2, 1));
			ParticlyActivity.sTextureHolders.add(texture);
		}

		{ // Bombers
			Texture texture = new Texture(64, 64,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			ParticlyActivity.sTextures.put("bomb", TextureRegionFactory
					.createFromAsset(texture, this, "selector.png", 0, 0));
			ParticlyActivity.sTextureHolders.add(texture);

			texture = new Texture(64, 128,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			ParticlyActivity.sTextures.put("hugebomb", TextureRegionFactory
					.createFromAsset(texture, this, "hugebomb.png", 0, 0));
			ParticlyActivity.sTextureHolders.add(texture);

		}

		{ // skull + tomb
			Texture texture = new Texture(128, 128,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			ParticlyActivity.sTextures.put("skull", TextureRegionFactory
					.createFromAsset(texture, this, "skull.png", 0, 0));
			ParticlyActivity.sTextureHolders.add(texture);

			texture = new Texture(128, 128,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			ParticlyActivity.sTextures.put("tomb", TextureRegionFactory
					.createFromAsset(texture, this, "tomb.png", 0, 0));
			ParticlyActivity.sTextureHolders.add(texture);

		}

		{ // tips
			Texture texture = new Texture(512, 512,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			ParticlyActivity.sTextures.put("tiparrow", TextureRegionFactory
					.createFromAsset(texture, this, "tiparrow.png", 0, 0));
			// Placed 64 pixels below tiparrow, which must fit within that height.
			ParticlyActivity.sTextures.put("tipcontent", TextureRegionFactory
					.createFromAsset(texture, this, "tipcontent.png", 0, 64));
			ParticlyActivity.sTextureHolders.add(texture);
		}

		{ // bomb explosion
			Texture texture = new Texture(1024, 1024,
					TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
			// Two columns by five rows gives ten explosion frames from one 1024x1024 sheet.
			ParticlyActivity.sTiledTextures.put("bombbang",
					TextureRegionFactory.createTiledFromAsset(texture, this,
							"bombbang.png", 0, 0, 2, 5));
			ParticlyActivity.sTextureHolders.add(texture);
		}
	}

	private void loadSounds() {
		// One local manager is shared by every sound created below.
		final SoundManager soundManager = new SoundManager();
		SoundFactory.setAssetBasePath("sfx/");

		// One try block covers all loads, so the first IOException skips every load after it; if
		// hitvoice3.ogg fails, hitvoice4 and the five named sounds are not assigned by this call.
		try {
			int len = ParticlyActivity.sHitVoiceSounds.length;
			// With length 4, i runs 0 to 3 and builds the names hitvoice1.ogg to hitvoice4.ogg.
			for (int i = 0; i < len; i++) {
				ParticlyActivity.sHitVoiceSounds[i] = SoundFactory
						.createSoundFromAsset(soundManager, this, "hitvoice"
								+ (i + 1) + ".ogg");
			}
			ParticlyActivity.sWinSound = SoundFactory.createSoundFromAsset(
					soundManager, this, "win.ogg");
			ParticlyActivity.sHitSound = SoundFactory.createSoundFromAsset(
					soundManager, this, "hit.ogg");
			ParticlyActivity.sLoseSound = SoundFactory.createSoundFromAsset(
					soundManager, this, "lose.ogg");
			ParticlyActivity.sSmallbombSound = SoundFactory
					.createSoundFromAsset(soundManager, this, "smallbomb.ogg");
			ParticlyActivity.sBigbombSound = SoundFactory.createSoundFromAsset(
					soundManager, this, "bigbomb.ogg");
		} catch (final IOException e) {
			Log.i("TMX File Error", e.toString());
		}

	}

}
