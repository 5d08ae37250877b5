// The README's start command runs this: mvn -q test -Dtest=ExampleGame
// It plays the game's part once with each kind of ad and prints the calls that native code received.
package com.example.game;

import com.brivitra.ChartboostBridge.ChartboostBridge;
import com.chartboost.sdk.Chartboost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

	@Test
	public void play() {
		// setup() runs onCreate, so the bridge and its delegate exist before the first ad call.
		ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();

		ChartboostBridge.cacheInterstitial("level_complete");
		ChartboostBridge.showInterstitial("level_complete");
		Chartboost.delegate.didClickInterstitial("level_complete");
		// Goes through GameActivity's back handling; an ad shows, so the bridge closes it and the
		// activity's own back handling is skipped.
		game.get().onBackPressed();

		ChartboostBridge.cacheMoreApps("main_menu");
		ChartboostBridge.showMoreApps("main_menu");
		// No click here, so this ad yields only cache, display, close and dismiss.
		game.get().onBackPressed();

		ChartboostBridge.cacheRewardedVideo("extra_life");
		ChartboostBridge.showRewardedVideo("extra_life");
		Chartboost.delegate.didCompleteRewardedVideo("extra_life", 1);
		game.get().onBackPressed();

		// The lifecycle calls go to Chartboost, not native code, so they add nothing to the
		// printed list.
		game.pause().stop().destroy();
		for (List<Object> call : ShadowChartboostBridge.calls) {
			System.out.println(call);
		}
	}
}
