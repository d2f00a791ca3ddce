/*
 * Shows the splash layout without a title bar for _splashTime milliseconds, then opens
 * HomeActivity and finishes itself.
 */
package com.evvivan.urduQuran.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Window;
import android.view.animation.Animation;

import com.evvivan.urduQuran.R;

public class SplashActivity extends Activity {
	// Splash screen timer

	protected boolean _active = true;
	protected int _splashTime = 500;
	protected final static String TAG = null;
	Animation fadeInAnimation;
	CountDownTimer cdt;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.splash);

		cdt = new CountDownTimer(_splashTime, 250) {

			public void onTick(long millisUntilFinished) {}

			// Only onFinish acts. Calling finish() removes the splash from the back stack, so Back
			// can't return to it.
			public void onFinish() {

				Intent intent = new Intent(getApplicationContext(),
						HomeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();

			}
		}.start();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here stops a pending onFinish from launching HomeActivity after the splash is
		// already gone.
		cdt.cancel();
	}

}
