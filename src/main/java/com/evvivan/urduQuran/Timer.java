/*
 * Polls a SurahActivity's media player on a CountDownTimer and, once playback passes the current
 * ayah's end time, either replays that ayah or moves to the next one. Polling begins only after
 * startTimer; stopTimer cancels the countdown so no further ticks fire.
 */
package com.evvivan.urduQuran;

import android.os.CountDownTimer;
import android.util.Log;

import com.evvivan.urduQuran.activities.SurahActivity;

public class Timer {

	public MyCount counter;
	public SurahActivity surahActivity;
	public long length = 10000;
	public long interval = 10;
	public long startTime = 0;

	public Timer(long length, long interval, SurahActivity surahActivity) {
		// Set Timer Length
		// Set Interval Length

		this.surahActivity = surahActivity;
		this.length = length;
		this.interval = interval;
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

		/**
		 * Acts only when the position has reached Endtime and playback isn't paused. A checkRepeat
		 * of 0 or 12 advances, 11 replays without counting down, other values above 1 count down
		 * and replay, and 1 or below resets to repeatValue and advances. With checkRepeat 3 it
		 * replays at 2, replays at 1, then resets and advances, so the ayah plays three times.
		 */
		@Override
		public void onTick(long millisUntilFinished) {
			if (surahActivity.player.getCurrentPosition() >= surahActivity.Endtime
					&& !surahActivity.isPaused ) {
				if (surahActivity.checkRepeat == 0 || surahActivity.checkRepeat == 12) {
					surahActivity.NextAyah();
					Log.d("tagStart", "1 if");
				} else if (surahActivity.checkRepeat != 12
						&& surahActivity.checkRepeat == 11) {

					surahActivity.player.stop();
					surahActivity.PlayAudio();
					Log.d("tagStart", "2 if");
				} else if (surahActivity.checkRepeat != 12
						&& surahActivity.checkRepeat > 1) {

					surahActivity.checkRepeat--;
					surahActivity.player.stop();
					surahActivity.PlayAudio();
					Log.d("tagStart", "3 if");
				} else {

					surahActivity.checkRepeat = surahActivity.repeatValue;
					Log.v("Timer", "" + surahActivity.checkRepeat);

					surahActivity.NextAyah();
					Log.d("tagStart", "4 if");
				}
			}
		}

	}
}
