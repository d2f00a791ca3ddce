package com.evvivan.urduQuran;

import android.os.CountDownTimer;
import android.util.Log;

import com.evvivan.urduQuran.activities.SurahActivity;

public class Timer {

	public MyCount counter;
	public SurahActivity myClass;
	public long length = 10000;
	public long interval = 10;
	public long startTime = 0;

	public Timer(long lenght, long interv, SurahActivity myclass) {
		// Set Timer Length
		// Set Interval Length

		this.myClass = myclass;
		this.length = lenght;
		this.interval = interv;
		counter = new MyCount(this.length, this.interval);
	}

	public void startTimer() {
		startTime = System.currentTimeMillis();
		counter.start();
	}

	public void stopTimer() {
		counter.cancel();
	}

	public class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {

		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Runs every tick, but acts only once playback has reached the current ayah's Endtime
			// and is not paused.
			if (myClass.player.getCurrentPosition() >= myClass.Endtime
					&& !myClass.isPaused ) {
				// checkRepeat 0 or 12 advances at once. 11 replays with no countdown. Above 1
				// counts down and replays. 1 or less resets to repeatValue and advances. For
				// example, 3 plays the ayah three times in all.
				if (myClass.checkRepeat == 0 || myClass.checkRepeat == 12) {
					myClass.NextAyah();
					Log.d("tagStart", "1 if");
				} else if (myClass.checkRepeat != 12
						&& myClass.checkRepeat == 11) {

					myClass.player.stop();
					myClass.PlayAudio();
					Log.d("tagStart", "2 if");
				} else if (myClass.checkRepeat != 12
						&& myClass.checkRepeat > 1) {

					myClass.checkRepeat--;
					myClass.player.stop();
					myClass.PlayAudio();
					Log.d("tagStart", "3 if");
				} else {

					myClass.checkRepeat = myClass.repeatValue;
					Log.v("Timer", "" + myClass.checkRepeat);

					myClass.NextAyah();
					Log.d("tagStart", "4 if");
				}
			}
		}

	}
}
