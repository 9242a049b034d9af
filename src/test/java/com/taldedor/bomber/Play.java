/*
 * Drives the game's activities under Robolectric as a player would: activities are built from the
 * intents their predecessors started, down, move and up events go to the first RenderSurfaceView
 * in the window, and the main Looper's clock is advanced so the engine's update ticks run. Taps
 * end with an idle so callers read state after the engine has handled them; swipes do not.
 * Coordinates are screen pixels, to which the engine adds the camera offset before the scene sees
 * them.
 */
package com.taldedor.bomber;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.physics.box2d.Body;

import java.time.Duration;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Drives the game as a player does: starts screens the way the game starts them, touches, waits. */
final class Play {
	private Play() {
	}

	static <T extends Activity> T start(final Class<T> type, final Intent intent) {
		// setup runs create, start, postCreate and resume and makes the activity visible before it
		// is returned.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the activity that the given one started last, as Android would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(final Activity from, final Class<T> expected) throws ClassNotFoundException {
		// getNextStartedActivity takes the intent off the queue, unlike peekNextStartedActivity,
		// so each started activity is followed once; the intent, extras and all, then builds the
		// new activity.
		final Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
			throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
		}
		return start(expected, intent);
	}

	static ParticlyActivity level(final int level) throws ClassNotFoundException {
		return level(1, level);
	}

	/** From the start screen through the world menu, scrolled to the chapter, and its level menu into the level. */
	static ParticlyActivity level(final int chapter, final int level) throws ClassNotFoundException {
		final LoadingScreen loading = start(LoadingScreen.class, new Intent());
		tap(loading, 400, 230);
		final WorldMenuScrollerActivity worlds = next(loading, WorldMenuScrollerActivity.class);
		// Worlds are 420 px apart from scene x 250: chapter 3 sits at 1090, so 400 px swipes move
		// the camera until that point is within 700 px of its left edge.
		final float world = 250 + (chapter - 1) * 420;
		while (world - worlds.getEngine().getCamera().getMinX() > 700) {
			swipe(worlds, 700, 240, 300, 240);
		}
		tap(worlds, world - worlds.getEngine().getCamera().getMinX(), 230);
		final LevelMenuScrollerActivity levels = next(worlds, LevelMenuScrollerActivity.class);
		// Five levels to a row, 80 px apart from x 52 and 108 px apart from y 172: level 7 is
		// column 1, row 1, tapped at (132, 280).
		tap(levels, 52 + (level - 1) % 5 * 80, 172 + (level - 1) / 5 * 108);
		final ParticlyActivity game = next(levels, ParticlyActivity.class);
		// The new level gets a second of engine updates before the caller acts.
		idle(1);
		return game;
	}

	/** Arms the small bomb, places one at each point, then presses and releases the launch button. */
	static void bomb(final ParticlyActivity game, final float... points) {
		tap(game, 185, 22);
		// Points are x, y pairs, and an odd count throws on the last x; each placement gets 0.6 s
		// of updates before the next.
		for (int i = 0; i < points.length; i += 2) {
			tap(game, points[i], points[i + 1]);
			idle(0.6);
		}
		tap(game, 730, 400);
	}

	/** Saves a level as reached under the given progress key, as won rounds do. */
	static void reached(final String key, final int level) {
		// commit writes synchronously, so the value is stored before the next activity is started.
		RuntimeEnvironment.getApplication().getSharedPreferences("BoxPref", Context.MODE_PRIVATE).edit().putInt(key, level).commit();
	}

	/** The entity of the given name in the level's open round menu. */
	static Shape menuItem(final ParticlyActivity game, final String name) {
		// Only valid while a CustomMenuScene is open as the scene's child; otherwise this throws.
		return ((CustomMenuScene) game.mScene.getChildScene()).mItems.get(name);
	}

	/** Puts the body at the given point in metres, wakes it and lets the game run for the given time. */
	static void move(final Body body, final float x, final float y, final double seconds) {
		// The angle is reset to 0, and the body is woken so the next physics steps move it.
		body.setTransform(x, y, 0);
		body.setAwake(true);
		idle(seconds);
	}

	static Object field(final Object owner, final String name) throws ReflectiveOperationException {
		// Only fields declared on the runtime class itself are found; an inherited one throws
		// NoSuchFieldException.
		final java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	static void idle(final double seconds) {
		// Advancing Robolectric's clock runs every task that falls due, the engine's 16 ms ticks
		// included: 0.05 s runs three. The cast truncates, so under a millisecond does nothing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** Screen pixels; the 800x480 window maps 1:1 onto the 800x480 camera. */
	static void touch(final Activity activity, final int action, final float x, final float y, final long downTime) {
		// Every event of one gesture carries the same downTime; each event is recycled once
		// dispatched.
		final MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		// The render surface is found depth-first, first in child order; a window without one
		// throws a NullPointerException here.
		surface(activity.getWindow().getDecorView()).dispatchTouchEvent(event);
		event.recycle();
	}

	static void tap(final Activity activity, final float x, final float y) {
		final long downTime = SystemClock.uptimeMillis();
		touch(activity, MotionEvent.ACTION_DOWN, x, y, downTime);
		// Each half of the tap gets 50 ms of updates, three engine ticks.
		idle(0.05);
		touch(activity, MotionEvent.ACTION_UP, x, y, downTime);
		idle(0.05);
	}

	static void swipe(final Activity activity, final float fromX, final float fromY, final float toX, final float toY) {
		final long downTime = SystemClock.uptimeMillis();
		touch(activity, MotionEvent.ACTION_DOWN, fromX, fromY, downTime);
		// Ten moves 40 ms apart cover the path in even steps: 700 to 100 is 60 px a step, 400 ms
		// in all.
		for (int i = 1; i <= 10; i++) {
			idle(0.04);
			touch(activity, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, fromY + (toY - fromY) * i / 10, downTime);
		}
		touch(activity, MotionEvent.ACTION_UP, toX, toY, downTime);
	}

	private static View surface(final View view) {
		if (view instanceof RenderSurfaceView) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				final View found = surface(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
