// Stand-in for the Chartboost ad SDK, which these machines lack: only what the bridge calls.
package com.chartboost.sdk.Model;

public class CBError {
	/**
	 * One value each here; the SDK's enums have many.
	 */
	public enum CBImpressionError { NO_AD_FOUND }

	public enum CBClickError { URI_UNRECOGNIZED }
}
