/*
 * Checks ChartboostBridge under Robolectric: GameActivity starts the bridge and forwards its
 * lifecycle, the bridge drives Chartboost and handles its delegate events, and
 * ShadowChartboostBridge records each event that reaches a native method. Tests call the bridge's
 * ad methods or raise viewer events through Chartboost.delegate, then compare the ordered native
 * calls, so event order is part of what is checked. Both recorders are static lists shared by
 * every test.
 */
package com.brivitra.ChartboostBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.example.game.GameActivity;
import com.example.game.ShadowChartboostBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChartboostBridgeTest {

	private ActivityController<GameActivity> game;

	@Before
	public void startGame() {
		// Reset must come before setup, because setup's onCreate installs the new delegate and
		// records the startup calls, which a later reset would wipe.
		Chartboost.reset();
		ShadowChartboostBridge.calls.clear();
		// setup() runs create, start and resume, which is why the first test expects onCreate
		// through onResume before any pause.
		game = Robolectric.buildActivity(GameActivity.class).setup();
	}

	private static List<Object> call(Object... call) {
		return Arrays.asList(call);
	}

	/**
	 * With no arguments this asserts that no native call has been made yet.
	 */
	private static void assertNativeCalls(List<?>... expected) {
		assertEquals(Arrays.asList(expected), ShadowChartboostBridge.calls);
	}

	@Test
	public void startsTheSdkAndForwardsTheActivityLifecycle() {
		// Taken before destroy so the expected entries can hold the same activity instance.
		Activity activity = game.get();
		game.pause().stop().destroy();
		assertNotNull(Chartboost.delegate);
		assertEquals(Arrays.asList(
				call("startWithAppId", activity, "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE"),
				call("setLoggingLevel", CBLogging.Level.ALL),
				call("setDelegate", Chartboost.delegate),
				call("onCreate", activity), call("onStart", activity), call("onResume", activity),
				call("onPause", activity), call("onStop", activity), call("onDestroy", activity)),
				Chartboost.calls);
	}

	@Test
	public void interstitialIsCachedShownClickedAndClosedByBack() {
		ChartboostBridge.cacheInterstitial("level");
		ChartboostBridge.showInterstitial("level");
		Chartboost.delegate.didClickInterstitial("level");
		// Back closes the interstitial that shows, which raises close then dismiss, and answers
		// true.
		assertTrue(ChartboostBridge.onBackPressed());
		// Never cached, so the show fails with NO_AD_FOUND, which native code receives as the
		// enum's name.
		ChartboostBridge.showInterstitial("never");
		// The shadow records only the did and will events, so the should-request and
		// should-display checks leave no entry.
		assertNativeCalls(call("didCacheInterstitial", "level"), call("didDisplayInterstitial", "level"),
				call("didClickInterstitial", "level"), call("didCloseInterstitial", "level"),
				call("didDismissInterstitial", "level"), call("didFailToLoadInterstitial", "never", "NO_AD_FOUND"));
	}

	@Test
	public void moreAppsIsCachedShownClickedAndClosedByBack() {
		ChartboostBridge.cacheMoreApps("menu");
		ChartboostBridge.showMoreApps("menu");
		Chartboost.delegate.didClickMoreApps("menu");
		assertTrue(ChartboostBridge.onBackPressed());
		ChartboostBridge.showMoreApps("never");
		assertNativeCalls(call("didCacheMoreApps", "menu"), call("didDisplayMoreApps", "menu"),
				call("didClickMoreApps", "menu"), call("didCloseMoreApps", "menu"),
				call("didDismissMoreApps", "menu"), call("didFailToLoadMoreApps", "never", "NO_AD_FOUND"));
	}

	@Test
	public void rewardedVideoIsCachedShownCompletedAndClosedByBack() {
		ChartboostBridge.cacheRewardedVideo("bonus");
		ChartboostBridge.showRewardedVideo("bonus");
		Chartboost.delegate.didClickRewardedVideo("bonus");
		Chartboost.delegate.didCompleteRewardedVideo("bonus", 50);
		assertTrue(ChartboostBridge.onBackPressed());
		ChartboostBridge.showRewardedVideo("never");
		// willDisplayVideo comes before didDisplayRewardedVideo, in the order the show raises
		// them.
		assertNativeCalls(call("didCacheRewardedVideo", "bonus"), call("willDisplayVideo", "bonus"),
				call("didDisplayRewardedVideo", "bonus"), call("didClickRewardedVideo", "bonus"),
				call("didCompleteRewardedVideo", "bonus", 50), call("didCloseRewardedVideo", "bonus"),
				call("didDismissRewardedVideo", "bonus"), call("didFailToLoadRewardedVideo", "never", "NO_AD_FOUND"));
	}

	@Test
	public void failedClickRecordReachesNativeCodeWithTheErrorName() {
		Chartboost.delegate.didFailToRecordClick("https://ads.example/1", CBError.CBClickError.URI_UNRECOGNIZED);
		assertNativeCalls(call("didFailToRecordClick", "https://ads.example/1", "URI_UNRECOGNIZED"));
	}

	@Test
	public void callsFromOtherThreadsWaitForTheUiThread() throws InterruptedException {
		Thread other = new Thread(() -> {
			ChartboostBridge.cacheInterstitial("level");
			Chartboost.delegate.didClickMoreApps("menu");
		});
		other.start();
		other.join();
		// join only ends the other thread; the work waits on the main looper, which Robolectric
		// runs only on idle(), so Chartboost has not yet seen the cache call.
		assertFalse(Chartboost.calls.contains(call("cacheInterstitial", "level")));
		assertNativeCalls();
		shadowOf(Looper.getMainLooper()).idle();
		// Posted work runs in the order it was posted: the cache's event, then the click.
		assertNativeCalls(call("didCacheInterstitial", "level"), call("didClickMoreApps", "menu"));
	}

	@Test
	public void eventsAfterTheActivityIsCollectedStillReachTheUiThread() {
		// Empties s_activity first; the assertion requires the call still to reach the main looper
		// without it.
		ChartboostBridge.s_activity.clear();
		ChartboostBridge.cacheInterstitial("level");
		shadowOf(Looper.getMainLooper()).idle();
		assertNativeCalls(call("didCacheInterstitial", "level"));
	}

	@Test
	public void backWithNoAdShowingLeavesItToTheGame() {
		// Nothing shows, so Chartboost answers false and the bridge passes that on, leaving
		// GameActivity to do its own back handling.
		assertFalse(ChartboostBridge.onBackPressed());
	}
}
