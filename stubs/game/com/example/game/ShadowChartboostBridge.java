// Stand-in for the game's native (C/C++) side, which these machines lack: a Robolectric shadow
// whose methods take the place of the game's JNI functions for the bridge's native methods. Each
// records its call, name then arguments, in order.
package com.example.game;

import com.brivitra.ChartboostBridge.ChartboostBridge;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Implements(ChartboostBridge.class)
public class ShadowChartboostBridge {

	/** Every native call, in order: the method's name, then its arguments. */
	public static final List<List<Object>> calls = new ArrayList<>();

	private static void record(Object... call) {
		calls.add(Arrays.asList(call));
	}

	@Implementation protected static void didCacheInterstitial(String location) { record("didCacheInterstitial", location); }
	@Implementation protected static void didFailToLoadInterstitial(String location, String error) { record("didFailToLoadInterstitial", location, error); }
	@Implementation protected static void didDismissInterstitial(String location) { record("didDismissInterstitial", location); }
	@Implementation protected static void didCloseInterstitial(String location) { record("didCloseInterstitial", location); }
	@Implementation protected static void didClickInterstitial(String location) { record("didClickInterstitial", location); }
	@Implementation protected static void didDisplayInterstitial(String location) { record("didDisplayInterstitial", location); }

	@Implementation protected static void didFailToLoadMoreApps(String location, String error) { record("didFailToLoadMoreApps", location, error); }
	@Implementation protected static void didCacheMoreApps(String location) { record("didCacheMoreApps", location); }
	@Implementation protected static void didDismissMoreApps(String location) { record("didDismissMoreApps", location); }
	@Implementation protected static void didCloseMoreApps(String location) { record("didCloseMoreApps", location); }
	@Implementation protected static void didClickMoreApps(String location) { record("didClickMoreApps", location); }
	@Implementation protected static void didDisplayMoreApps(String location) { record("didDisplayMoreApps", location); }

	@Implementation protected static void didCacheRewardedVideo(String location) { record("didCacheRewardedVideo", location); }
	@Implementation protected static void didFailToLoadRewardedVideo(String location, String error) { record("didFailToLoadRewardedVideo", location, error); }
	@Implementation protected static void didDismissRewardedVideo(String location) { record("didDismissRewardedVideo", location); }
	@Implementation protected static void didCloseRewardedVideo(String location) { record("didCloseRewardedVideo", location); }
	@Implementation protected static void didClickRewardedVideo(String location) { record("didClickRewardedVideo", location); }
	@Implementation protected static void didCompleteRewardedVideo(String location, int reward) { record("didCompleteRewardedVideo", location, reward); }
	@Implementation protected static void didDisplayRewardedVideo(String location) { record("didDisplayRewardedVideo", location); }
	@Implementation protected static void willDisplayVideo(String location) { record("willDisplayVideo", location); }
	@Implementation protected static void didFailToRecordClick(String uri, String error) { record("didFailToRecordClick", uri, error); }
}
