/*
 * Connects one Android activity to the Chartboost ad SDK and relays traffic both ways between the
 * SDK and native code. Native code first calls initChartboostBridge with the activity, which
 * stores it weakly, starts the SDK and registers the delegate. The lifecycle methods then pass the
 * activity's events on to the SDK. The cache and show methods post SDK requests for interstitials,
 * more-apps pages and rewarded videos onto the UI thread. SDK callbacks come back through the
 * delegate, are logged, and are posted to the UI thread before the matching native method runs.
 */
package com.brivitra.ChartboostBridge;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import java.lang.ref.WeakReference;

public class ChartboostBridge  {
	
	private static final String TAG = "ChartboostBridge";
    private static final String sAppId = "YOUR_CHARTBOOST_APP_ID";
    private static final String sAppSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";
	/**
	 * Held weakly, so every reader calls get() and may receive null once the activity is
	 * collected. Only initChartboostBridge assigns it, and runOnUiThread and the lifecycle methods
	 * dereference it without a null check, so initChartboostBridge must run before them.
	 */
	static WeakReference<Activity> s_activity;

	// Logs SDK callbacks and forwards them to native code on the UI thread.
	private static ChartboostDelegate s_chartBoostDelegate = new ChartboostDelegate() {

		// Returning true lets every interstitial request go ahead. Each should-callback in this
		// delegate only logs and returns true; none of them reaches native code.
		@Override
		public boolean shouldRequestInterstitial(String location) {
			Log.i(TAG, "SHOULD REQUEST INTERSTITIAL '" + (location != null ? location : "null"));
			return true;
		}

		@Override
		public boolean shouldDisplayInterstitial(String location) {
			Log.i(TAG, "SHOULD DISPLAY INTERSTITIAL '" + (location != null ? location : "null"));
			return true;
		}

		@Override
		public void didCacheInterstitial(String location) {
			Log.i(TAG, "DID CACHE INTERSTITIAL '" + (location != null ? location : "null"));
			// Copying into a final local lets the anonymous Runnable capture the value. Later
			// callbacks repeat this pattern for their location or uri.
			final String location2 = location;
			runOnUiThread(new Runnable() {
				public void run() {
					ChartboostBridge.didCacheInterstitial(location2);
				}
			});
		}

		@Override
		public void didFailToLoadInterstitial(String location, final CBError.CBImpressionError error) {
			final String location2 = location;
			// error.name() turns the impression error constant into its identifier string. The
			// same string is logged here and handed to native code, since the Runnable calls
			// name() again on the captured error.
			Log.i(TAG, "DID FAIL TO LOAD INTERSTITIAL '" + (location != null ? location : "null") + " Error: " + error.name());
			runOnUiThread(new Runnable() {
				public void run() {
					// Native code receives the error as plain text, not as the SDK enum, so it can
					// compare it against constant names without SDK types.
					ChartboostBridge.didFailToLoadInterstitial(location2, error.name());
				}
			});
		}

		@Override
		public void didDismissInterstitial(String location) {
			final String location2 = location;
			Log.i(TAG, "DID DISMISS INTERSTITIAL: " + (location != null ? location : "null"));
			runOnUiThread(new Runnable() {
				public void run() {
					ChartboostBridge.didDismissInterstitial(location2);
				}
			});
		}

		@Override
		public void didCloseInterstitial(String location) {
			final String location2 = location;
			Log.i(TAG, "DID CLOSE INTERSTITIAL: " + (location != null ? location : "null"));
			runOnUiThread(new Runnable() {
				public void run() {
					ChartboostBridge.didCloseInterstitial(location2);
				}
			});
		}

		@Override
		public void didClickInterstitial(String location) {
			final String location2 = location;
			Log.i(TAG, "DID CLICK INTERSTITIAL: " + (location != null ? location : "null"));
			runOnUiThread(new Runnable() {
				public void run() {
					ChartboostBridge.didClickInterstitial(location2);
				}
			});
		}
		@Override
		public void didDisplayInterstitial(String location) {
			final String location2 = location;
			Log.i(TAG, "DID DISPLAY INTERSTITIAL: " + (location != null ? location : "null"));
			runOnUiThread(new Runnable() {
				public void run() {
					ChartboostBridge.didDisplayInterstitial(location2);
				}
			});
		}
		// The more-apps should-callbacks follow the interstitial ones: they log and return true
		// without reaching native code.
		@Override
		public boolean shouldRequestMoreApps(String location) {
			Log.i(TAG, "SHOULD REQUEST MORE APPS: " + (location != null ? location : "null"));
			return true;
		}

		@Override
		public boolean shouldDisplayMoreApps(String location) {
			Log.i(TAG, "SHOULD DISPLAY MORE APPS: " + (location != null ? location : "null"));
			return true;
		}

		@Override
		public void didFailToLoadMoreApps(String location, final CBError.CBImpressionError error) {
			Log.i(TAG, "DID FAIL TO LOAD MOREAPPS " + (location != null ? location : "null") + " Error: " + error.name());
			final String location2 = location;
			runOnUiThread(new Runnable() {
				public void run() {
					ChartboostBridge.didFailToLoadMoreApps(location2, error.name());
				}
			});
		}

		@Override
		public void didCacheMoreApps(String location) {
			Log.i(TAG, "DID CACHE MORE APPS: " + (location != null ? location : "null"));
			final String location2 = location;
			runOnUiThread(new Runnable() {
				public void run() {
					ChartboostBridge.didCacheMoreApps(location2);
				}
			});
		}

		@Override
		public void didDismissMoreApps(String location) {
			Log.i(TAG, "DID DISMISS MORE APPS " + (location != null ? location : "null"));
			final String location2 = location;
			runOnUiThread(new Runnable() {
				public void run() {
					ChartboostBridge.didDismissMoreApps(location2);
				}
			});
		}

		@Override
		public void didCloseMoreApps(String location) {
			Log.i(TAG, "DID CLOSE MORE APPS: " + (location != null ? location : "null"));
			final String location2 = location;
			runOnUiThread(new Runnable() {
				public void run() {
					ChartboostBridge.didCloseMoreApps(location2);
				}
			});
		}

		@Override
		public void didClickMoreApps(String location) {
			Log.i(TAG, "DID CLICK MORE APPS: " + (location != null ? location : "null"));
			final String location2 = location;
			runOnUiThread(new Runnable() {
				public void run() {
					ChartboostBridge.didClickMoreApps(location2);
				}
			});
		}

		@Override
		public void didDisplayMoreApps(String location) {
			Log.i(TAG, "DID DISPLAY MORE APPS: " + (location != null ? location : "null"));
			final String location2 = location;
			runOnUiThread(new Runnable() {
				public void run() {
					ChartboostBridge.didDisplayMoreApps(location2);
				}
			});
		}

		@Override
		public void didFailToRecordClick(String uri, final CBError.CBClickError error) {
			// Click-recording failures carry a uri and a CBClickError rather than a location and
			// an impression error. The native call receives both as strings, in the same order.
			Log.i(TAG, "DID FAILED TO RECORD CLICK " + (uri != null ? uri : "null") + ", error: " + error.name());
			final String uri2 = uri;
			runOnUiThread(new Runnable() {
				public void run() {
					ChartboostBridge.didFailToRecordClick(uri2, error.name());
				}
			});
		}

		@Override
		public boolean shouldDisplayRewardedVideo(String location) {
			// String.format is used here and in the remaining rewarded-video logs; the '%s'
			// placeholder prints the location or the literal "null".
			Log.i(TAG, String.format("SHOULD DISPLAY REWARDED VIDEO: '%s'", location != null ? location : "null"));
			return true;
		}

		@Override
		public void didCacheRewardedVideo(String location) {
			final String location2 = location;
			Log.i(TAG, String.format("DID CACHE REWARDED VIDEO: '%s'", location != null ? location : "null"));
			runOnUiThread(new Runnable() {
				public void run() {
					ChartboostBridge.didCacheRewardedVideo(location2);
				}
			});
		}

		@Override
		public void didFailToLoadRewardedVideo(String location, final CBError.CBImpressionError error) {
			final String location2 = location;
			Log.i(TAG, String.format("DID FAIL TO LOAD REWARDED VIDEO: '%s', Error:  %s", location != null ? location : "null", error.name()));
			runOnUiThread(new Runnable() {
				public void run() {
					ChartboostBridge.didFailToLoadRewardedVideo(location2, error.name());
				}
			});
		}

		@Override
		public void didDismissRewardedVideo(String location) {
			final String location2 = location;
			Log.i(TAG, String.format("DID DISMISS REWARDED VIDEO '%s'", location != null ? location : "null"));
			runOnUiThread(new Runnable() {
				public void run() {
					ChartboostBridge.didDismissRewardedVideo(location2);
				}
			});
		}

		@Override
		public void didCloseRewardedVideo(String location) {
			final String location2 = location;
			Log.i(TAG, String.format("DID CLOSE REWARDED VIDEO '%s'", location != null ? location : "null"));
			runOnUiThread(new Runnable() {
				public void run() {
					ChartboostBridge.didCloseRewardedVideo(location2);
				}
			});
		}

		@Override
		public void didClickRewardedVideo(String location) {
			final String location2 = location;
			Log.i(TAG, String.format("DID CLICK REWARDED VIDEO '%s'", location != null ? location : "null"));
			runOnUiThread(new Runnable() {
				public void run() {
					ChartboostBridge.didClickRewardedVideo(location2);
				}
			});
		}

		@Override
		public void didCompleteRewardedVideo(String location, final int reward) {
			final String location2 = location;
			Log.i(TAG, String.format("DID COMPLETE REWARDED VIDEO '%s' FOR REWARD %d", location != null ? location : "null", reward));
			runOnUiThread(new Runnable() {
				public void run() {
					ChartboostBridge.didCompleteRewardedVideo(location2, reward);
				}
			});
		}

		@Override
		public void didDisplayRewardedVideo(String location)
		{
			final String location2 = location;
			Log.i(TAG, String.format("DID DISPLAY REWARDED VIDEO '%s' FOR REWARD", location));
			runOnUiThread(new Runnable() {
				public void run() {
					ChartboostBridge.didDisplayRewardedVideo(location2);
				}
			});
		}
		
		@Override
		public void willDisplayVideo(final String location)
		{
			// The parameter is declared final, so the Runnable captures it directly without a
			// local copy.
			Log.i(TAG, String.format("WILL DISPLAY VIDEO '%s", location));
			runOnUiThread(new Runnable() {
				public void run() {
					ChartboostBridge.willDisplayVideo(location);
				}
			});
		}
	
	};

	/**
	 * Runs the action on the activity's UI thread. Once the activity has been collected, an SDK
	 * callback or bridge call that still arrives is posted to the main looper, the same thread.
	 */
	private static void runOnUiThread(Runnable action) {
		// Reading the reference once into a local keeps the null check and the call on the same
		// object, because the referent can be cleared between two get() calls.
		Activity activity = s_activity.get();
		if (activity != null) {
			activity.runOnUiThread(action);
		} else {
			new Handler(Looper.getMainLooper()).post(action);
		}
	}

	public static void initChartboostBridge(Activity activity) {
		// Replaces any earlier reference, so calling this again points every later lifecycle call
		// and UI post at the new activity.
		s_activity = new WeakReference<Activity>(activity);
		// The SDK is started with the app id and signature, then the delegate is set, and onCreate
		// comes last. All of these steps use the activity that was just stored.
		Chartboost.startWithAppId(s_activity.get(), sAppId, sAppSignature);
        // Level.ALL makes the SDK log at its most verbose level, in addition to this class's own
        // logging.
        Chartboost.setLoggingLevel(CBLogging.Level.ALL);
        Chartboost.setDelegate(s_chartBoostDelegate);
        Chartboost.onCreate(s_activity.get());
	}
	
	/**
	 * Each lifecycle method should be called from the matching callback of the same activity. It
	 * passes whatever the weak reference holds at that moment.
	 */
	public static void onStart()
	{
		Chartboost.onStart(s_activity.get());
	}
	
	public static void onResume()
	{
		Chartboost.onResume(s_activity.get());
	}
	
	public static void onPause()
	{
		Chartboost.onPause(s_activity.get());
	}
	
	public static void onStop()
	{
		Chartboost.onStop(s_activity.get());
	}
	
	public static void onDestroy()
	{
		Chartboost.onDestroy(s_activity.get());
	}

    /**
     * Returns the SDK's answer unchanged. It is the only lifecycle forwarder that does not read
     * s_activity.
     */
    public static boolean onBackPressed() {
        return Chartboost.onBackPressed();
    }
	
	/**
	 * Returns at once: the SDK call runs later on the UI thread. The outcome therefore arrives
	 * only through delegate callbacks such as didCacheInterstitial or didFailToLoadInterstitial.
	 */
	public static void cacheInterstitial(final String location) {
		// String concatenation prints a null location as "null", so logging never fails on a
		// missing location.
		Log.v(TAG, "cacheInterstitial(\"" + location + "\") is called...");
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				Chartboost.cacheInterstitial(location);
			}
		});
	}
	
	/**
	 * Like cacheInterstitial, this posts the request and returns; display, click, dismiss and
	 * close events come back later through the delegate.
	 */
	public static void showInterstitial(final String location) {
		Log.v(TAG, "showInterstitial(\"" + location + "\") is called...");
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				Chartboost.showInterstitial(location);
			}
		});
	}
	
	/**
	 * The more-apps requests use the same post-and-return pattern. Their results come back through
	 * the more-apps callbacks, such as didCacheMoreApps or didFailToLoadMoreApps.
	 */
	public static void cacheMoreApps(final String location) {
		Log.v(TAG, "cacheMoreApps(\"" + location + "\") is called...");
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				Chartboost.cacheMoreApps(location);
			}
		});
	}
	
	public static void showMoreApps(final String location) {
		Log.v(TAG, "showMoreApps(\"" + location + "\") is called...");
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				Chartboost.showMoreApps(location);
			}
		});
	}

	/**
	 * Posts the request to the UI thread. A cached video is reported through
	 * didCacheRewardedVideo, and a failure through didFailToLoadRewardedVideo with the error name.
	 */
	public static void cacheRewardedVideo(final String location)
	{
		Log.v(TAG, "cacheRewardedVideo(\"" + location + "\") is called...");
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				Chartboost.cacheRewardedVideo(location);
			}
		});
	}

	/**
	 * After the video plays, the reward reaches native code through didCompleteRewardedVideo as
	 * the int the SDK reported.
	 */
	public static void showRewardedVideo(final String location)
	{
		Log.v(TAG, "showRewardedVideo(\"" + location + "\") is called...");
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				Chartboost.showRewardedVideo(location);
			}
		});
	}

	/**
	 * Bodies live in native code and are bound by name when first invoked. The package-private
	 * ones are called from the delegate's Runnables on the UI thread.
	 */
	private static native void shouldRequestInterstitial(String location);
	private static native void shouldDisplayInterstitial(String location);
	/**
	 * Each receives the location exactly as the SDK passed it, which may be null; the log lines
	 * substitute "null" only in their own text.
	 */
	static native void didCacheInterstitial(String location);
	/**
	 * The error argument is the enum constant's name, produced by name() in the delegate.
	 */
	static native void didFailToLoadInterstitial(String location, String error);
	static native void didDismissInterstitial(String location);
	static native void didCloseInterstitial(String location);
	static native void didClickInterstitial(String location);
	static native void didDisplayInterstitial(String location);
	
	private static native void shouldRequestMoreApps(String location);
	private static native void shouldDisplayMoreApps(String location);
	static native void didFailToLoadMoreApps(String location, String error);
	static native void didCacheMoreApps(String location);
	static native void didDismissMoreApps(String location);
	static native void didCloseMoreApps(String location);
	static native void didClickMoreApps(String location);
	static native void didDisplayMoreApps(String location);
	
	private static native void shouldDisplayRewardedVideo(String location);
	static native void didCacheRewardedVideo(String location);
	static native void didFailToLoadRewardedVideo(String location, String error);
	static native void didDismissRewardedVideo(String location);
	static native void didCloseRewardedVideo(String location);
	static native void didClickRewardedVideo(String location);
	/**
	 * Takes the reward count unchanged from didCompleteRewardedVideo.
	 */
	static native void didCompleteRewardedVideo(String location, int reward);
	static native void didDisplayRewardedVideo(String location);
	static native void willDisplayVideo(String location);
	/**
	 * Receives the uri of the failed click rather than a location, together with the click error's
	 * constant name.
	 */
	static native void didFailToRecordClick(String uri, String error);
}
