// Stand-in for the Chartboost ad SDK, which these machines lack: it serves no ads. It records what
// it is called with and plays the SDK's part that the bridge relies on: a location is cached when
// the delegate lets it be requested, shown when cached and the delegate lets it be displayed, and
// closed by back while it shows. Clicks and completed videos come from a viewer: raise them through
// the delegate field.
package com.chartboost.sdk;

import android.app.Activity;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError.CBImpressionError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Chartboost {

	/** Every call, in order: the method's name, then its arguments. */
	public static final List<List<Object>> calls = new ArrayList<>();
	public static ChartboostDelegate delegate;

	private static final Set<String> interstitials = new HashSet<>();
	private static final Set<String> moreApps = new HashSet<>();
	private static final Set<String> rewardedVideos = new HashSet<>();
	/** Closes and dismisses the ad that shows; null while none shows. */
	private static Runnable showing;

	private static void record(Object... call) {
		calls.add(Arrays.asList(call));
	}

	/** Forgets all calls, cached locations, the ad that shows and the delegate. */
	public static void reset() {
		calls.clear();
		interstitials.clear();
		moreApps.clear();
		rewardedVideos.clear();
		showing = null;
		delegate = null;
	}

	public static void startWithAppId(Activity activity, String appId, String appSignature) {
		record("startWithAppId", activity, appId, appSignature);
	}

	public static void setLoggingLevel(CBLogging.Level level) {
		record("setLoggingLevel", level);
	}

	public static void setDelegate(ChartboostDelegate chartboostDelegate) {
		record("setDelegate", chartboostDelegate);
		delegate = chartboostDelegate;
	}

	public static void onCreate(Activity activity) { record("onCreate", activity); }
	public static void onStart(Activity activity) { record("onStart", activity); }
	public static void onResume(Activity activity) { record("onResume", activity); }
	public static void onPause(Activity activity) { record("onPause", activity); }
	public static void onStop(Activity activity) { record("onStop", activity); }
	public static void onDestroy(Activity activity) { record("onDestroy", activity); }

	/** Closes the ad that shows and answers true; with none showing answers false. */
	public static boolean onBackPressed() {
		record("onBackPressed");
		Runnable close = showing;
		showing = null;
		if (close == null) {
			return false;
		}
		close.run();
		return true;
	}

	/**
	 * Caches at once with no network fetch, so it never reports a load failure, unlike the SDK,
	 * whose caching can end in didFailToLoadInterstitial.
	 */
	public static void cacheInterstitial(String location) {
		record("cacheInterstitial", location);
		// With no delegate set this throws NullPointerException, unlike the SDK, where the
		// delegate is optional.
		if (delegate.shouldRequestInterstitial(location)) {
			interstitials.add(location);
			delegate.didCacheInterstitial(location);
		}
	}

	public static void showInterstitial(String location) {
		record("showInterstitial", location);
		if (!interstitials.contains(location)) {
			delegate.didFailToLoadInterstitial(location, CBImpressionError.NO_AD_FOUND);
		} else if (delegate.shouldDisplayInterstitial(location)) {
			interstitials.remove(location);
			showing = () -> {
				delegate.didCloseInterstitial(location);
				delegate.didDismissInterstitial(location);
			};
			delegate.didDisplayInterstitial(location);
		}
	}

	public static void cacheMoreApps(String location) {
		record("cacheMoreApps", location);
		if (delegate.shouldRequestMoreApps(location)) {
			moreApps.add(location);
			delegate.didCacheMoreApps(location);
		}
	}

	public static void showMoreApps(String location) {
		record("showMoreApps", location);
		if (!moreApps.contains(location)) {
			delegate.didFailToLoadMoreApps(location, CBImpressionError.NO_AD_FOUND);
		} else if (delegate.shouldDisplayMoreApps(location)) {
			moreApps.remove(location);
			showing = () -> {
				delegate.didCloseMoreApps(location);
				delegate.didDismissMoreApps(location);
			};
			delegate.didDisplayMoreApps(location);
		}
	}

	/**
	 * Always caches and never fails, unlike the SDK, whose caching can end in
	 * didFailToLoadRewardedVideo.
	 */
	public static void cacheRewardedVideo(String location) {
		record("cacheRewardedVideo", location);
		rewardedVideos.add(location);
		delegate.didCacheRewardedVideo(location);
	}

	public static void showRewardedVideo(String location) {
		record("showRewardedVideo", location);
		if (!rewardedVideos.contains(location)) {
			delegate.didFailToLoadRewardedVideo(location, CBImpressionError.NO_AD_FOUND);
		} else if (delegate.shouldDisplayRewardedVideo(location)) {
			rewardedVideos.remove(location);
			showing = () -> {
				delegate.didCloseRewardedVideo(location);
				delegate.didDismissRewardedVideo(location);
			};
			delegate.willDisplayVideo(location);
			delegate.didDisplayRewardedVideo(location);
		}
	}
}
