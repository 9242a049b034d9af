package com.taldedor.bomber;

import static org.junit.Assert.*;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void allLevels() throws Exception {
		LoadingScreen loading = Play.start(LoadingScreen.class, new Intent());
		Play.tap(loading, 400, 230);
		Play.idle(0.2);
		WorldMenuScrollerActivity world = Play.next(loading, WorldMenuScrollerActivity.class);
		Play.tap(world, 250, 230);
		Play.idle(0.2);
		LevelMenuScrollerActivity levels = Play.next(world, LevelMenuScrollerActivity.class);
		StringBuilder report = new StringBuilder();
		for (int c = 1; c <= 4; c++) for (int l = 1; l <= 15; l++) {
			Intent i = new Intent(RuntimeEnvironment.getApplication(), ParticlyActivity.class).putExtra("chapter", c).putExtra("levels", 15).putExtra("level", l);
			ParticlyActivity game = Play.start(ParticlyActivity.class, i);
			Play.idle(1.5);
			BadGuySprite bad = game.mBadguy.get(0);
			float bx = bad.getX(), by = bad.getY();
			Play.tap(game, 185, 20);
			int n = game.bombs;
			for (int k = 0; k < n; k++) { Play.tap(game, bx - 20, by + 50); Play.idle(0.6); }
			Play.tap(game, 740, 420);
			Play.idle(6);
			report.append(c + "-" + l + " bombs " + n + " bad y " + game.mBadguy.get(0).getY() + " good y " + game.mGoodguy.get(0).getY() + " menu " + game.mScene.hasChildScene() + " win " + (game.mScene.hasChildScene() ? ((org.anddev.andengine.entity.sprite.AnimatedSprite) ((CustomMenuScene) game.mScene.getChildScene()).mItems.get("menuWin")).getCurrentTileIndex() : -1) + " wp " + game.mWayPoints + "\n");
			game.finish();
		}
		System.out.println(report);
	}
}
