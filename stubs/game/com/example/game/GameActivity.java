// Stand-in for the game's Android activity, which these machines lack: it starts the bridge and
// forwards its lifecycle and back presses to it, as the game does. It has no layout.
package com.example.game;

import android.app.Activity;
import android.os.Bundle;

import com.brivitra.ChartboostBridge.ChartboostBridge;

public class GameActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ChartboostBridge.initChartboostBridge(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		ChartboostBridge.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ChartboostBridge.onResume();
	}

	@Override
	protected void onPause() {
		ChartboostBridge.onPause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		ChartboostBridge.onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		ChartboostBridge.onDestroy();
		super.onDestroy();
	}

	/** An ad that shows takes the back press; otherwise the game does its own back handling. */
	@Override
	public void onBackPressed() {
		if (!ChartboostBridge.onBackPressed()) {
			super.onBackPressed();
		}
	}
}
