/*
 * Password entry screen for one camera. It reads the camera id, name and status from the launching
 * intent and holds a service binding, made with an intent naming SmartGlobalActivity, from
 * onCreate to onDestroy. Confirming a non-empty password shows a success toast and sends message 1
 * to the handler. One second later the handler broadcasts the camera details and the new password
 * as "object.ipcam.client.camerainforeceiver".
 */
package com.lorletia.vp.dev;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.lorletia.vp.R;
import com.lorletia.vp.my.AppLog;
import com.lorletia.vp.my.ToastHelper;

public class CDeviceWeakPwdSettingActivity extends Activity implements View.OnClickListener {
	private EditText cameraPwdEditText;
	private RelativeLayout backLayout;
	private String cameraName;
	private String cameraId;
	private String cameraPush;
	/**
	 * Sent as camera_user in the broadcast; nothing on this screen changes it.
	 */
	private String cameraUser = "admin";

	/**
	 * Taken from the pppp_status extra with default 1; any value other than 2 triggers the wake
	 * log in onCreate.
	 */
	private int pppStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_weak_pwd_set);
		readIntent();
		initViews();
		// serviceConnection is a field initialiser, so it already exists when bindService runs
		// here; onDestroy unbinds the same object.
		Intent intent = new Intent(this, SmartGlobalActivity.class);
		bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		if (pppStatus != 2) {
			AppLog.logWithTag("common", "Lowpower：awaken low devices did=" + cameraId);
		}
	}

	private ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_back_layout:
			finish();

			break;

		case R.id.btn_sure_name:
			// Kept in a field because the handler reads it later when it builds the broadcast.
			pwd = cameraPwdEditText.getText().toString().trim();

			// An empty or whitespace-only entry does nothing: no toast and no broadcast.
			if (pwd.length() == 0) {
				return;
			}
			AppLog.logWithTag("common", "Lowpower：get low status did=" + cameraId);
			// The normal path and the catch path both show the toast and call cmdLen8, so the
			// broadcast is queued either way.
			try {
				releaseResources();
				AppLog.logWithTag("common", "Lowpower：awaken low devices did=" + cameraId);
				ToastHelper.show(this, R.string.setting_success);
				cmdLen8();
			} catch (Exception e) {
				releaseResources();
				ToastHelper.show(this, R.string.setting_success);
				AppLog.logWithTag("set", "---sendCGi--- 6");
				cmdLen8();
			}

			break;
		}

	}

	private void releaseResources() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppLog.logWithTag("common", "Lowpower：keep low devices did=" + cameraId);
		// Unbind from the service
		unbindService(serviceConnection);
	}

	@Override
	protected void onPause() {
		overridePendingTransition(R.anim.activity_pop_in, R.anim.pop_out);
		super.onPause();
	}

	private void initViews() {
		EditText userEditText = findViewById(R.id.tv_user);
		cameraPwdEditText = findViewById(R.id.et_pwd);
		backLayout = findViewById(R.id.set_back_layout);

		backLayout.setOnClickListener(this);
		findViewById(R.id.btn_sure_name).setOnClickListener(this);

	}

	/**
	 * Last confirmed password; null until the confirm button is pressed with non-empty text.
	 */
	String pwd = null;

	/**
	 * The handler binds to the looper of the thread that builds the activity, the main thread, so
	 * handleMessage and the delayed broadcast run there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
				case 1:
					AppLog.logWithTag("set", "mHandler 1 did" + cameraId + ", type=ad");
					AppLog.logWithTag("set", "mHandler 1 updateCameraInfo did" + cameraId);
					// camera_old_id repeats cameraId, camera_option is 5, and camera_push2 carries
					// cameraPush, which no code here assigns, so it is null.
					final Intent inforeceiver = new Intent("object.ipcam.client.camerainforeceiver");
					inforeceiver.putExtra("camera_name", cameraName);
					inforeceiver.putExtra("cameraid", cameraId);
					inforeceiver.putExtra("camera_user", cameraUser);
					inforeceiver.putExtra("camera_pwd", pwd);
					inforeceiver.putExtra("camera_old_id", cameraId);
					inforeceiver.putExtra("camera_option", 5);
					inforeceiver.putExtra("camera_push2", cameraPush);
					// The broadcast goes out 1000 ms after the message; the intent is final so the
					// runnable can capture it.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							sendBroadcast(inforeceiver);
						}
					},1000);
					break;
			}
		}
	};

	private void readIntent() {
		Intent intent = getIntent();
		cameraId = intent.getStringExtra("cameraid");
		String cameraPwd = intent.getStringExtra("camera_pwd");
		cameraName = intent.getStringExtra("camera_name");
		// A missing pppp_status defaults to 1, which still counts as "not 2" in onCreate.
		pppStatus = intent.getIntExtra("pppp_status", 1);

		int isSupportEntry = pppStatus;
	}


	/**
	 * Message 1 is what makes the handler build and schedule the broadcast.
	 */
	private void cmdLen8() {


		AppLog.logWithTag("set", "type555, did=" + cameraId);
		releaseResources();
		handler.sendEmptyMessage(1);
	}
}
