// Stand-in for the Chartboost ad SDK, which these machines lack: only what the bridge calls.
package com.chartboost.sdk.Libraries;

public class CBLogging {
	/**
	 * Only ALL here; the SDK's enum has other levels.
	 */
	public enum Level { ALL }
}
