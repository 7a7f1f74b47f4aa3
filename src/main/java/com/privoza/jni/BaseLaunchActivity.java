/*
 * Shows a launch screen and then opens GameActivity. onCreate schedules message 3 after 1.5
 * seconds, and the handler turns that message, or message 1 or 2, into forwardTo, which starts
 * GameActivity and finishes this activity.
 */
package com.privoza.jni;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.VideoView;

import com.fenvovio.eatblock.GameActivity;

public class BaseLaunchActivity extends Activity {
	public static final String TAG = "eatblock";
	public static BaseLaunchActivity instance;
	private VideoView videoView;
	/**
	 * Messages 1, 2 and 3 all lead to forwardTo: SendMessage1 sends 1, SendMessage2 sends 2, and
	 * the timer in onCreate sends 3.
	 */
	public Handler myhandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				forwardTo();
				break;
			case 2:
				forwardTo();
				break;
			case 3:
				forwardTo();
			}
		}
	};
	/**
	 * Blocks whichever thread runs it for two seconds and then forwards. If that thread is
	 * interrupted, the interrupt flag is restored and it forwards early.
	 */
	Runnable logo = new Runnable() {
		@Override
		public void run() {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				e.printStackTrace();
			}
			forwardTo();
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		// The handler is created on the main thread, so message 3, and with it forwardTo, runs
		// there after 1500 ms.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				myhandler.sendEmptyMessage(3);
			}
		}, 1500);
	}

	public void onInitLogo() {
		instance.initMain();
	}

	public void SendMessage1() {
		myhandler.sendEmptyMessage(1);
	}

	public void SendMessage2() {
		myhandler.sendEmptyMessage(2);
	}

	public void initMain() {
	}

	public void forwardTo() {
		Intent intent = new Intent(BaseLaunchActivity.this,
				GameActivity.class);
		startActivity(intent);
		finish();
	}

	public void onResume() {
		super.onResume();
	}

	public void onPause() {
		super.onPause();
	}

	protected void onStop() {
		super.onStop();
		// Because the activity finishes on stop, leaving the app never brings this screen back.
		finish();
	}

}
