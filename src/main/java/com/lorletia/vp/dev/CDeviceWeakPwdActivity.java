/*
 * Device list screen. Tapping a row opens CDeviceWeakPwdSettingActivity with fixed camera extras
 * and a slide-in-from-right transition. Either back control finishes with RESULT_OK and an empty
 * intent.
 */
package com.lorletia.vp.dev;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lorletia.vp.R;

public class CDeviceWeakPwdActivity extends Activity implements View.OnClickListener {

	private ImageView backIcon;
	private Context context;
	private RelativeLayout backLayout;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cdevice_weak_pwd);
		context = this;
		readIntent();
		initViews();
	}

	private void readIntent() {
		Intent intent = getIntent();
	}

	private void initViews() {
		backLayout = findViewById(R.id.backLayout);
		backIcon = findViewById(R.id.backIcon);
		listView = findViewById(R.id.cdevice_listview);
		backIcon.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		// Every row sends the same values whatever its position; "1" parses to pppp_status 1,
		// which the settings screen compares against 2.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, CDeviceWeakPwdSettingActivity.class);
				intent.putExtra("camera_pwd", "a");
				intent.putExtra("cameraid", "a");
				intent.putExtra("camera_name", "a");
				intent.putExtra("pppp_status",Integer.parseInt("1"));
				context.startActivity(intent);
				((Activity)context).overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backIcon:
			setResult(RESULT_OK, new Intent());
			finish();
			break;
		case R.id.backLayout:
			setResult(RESULT_OK, new Intent());
			finish();
			break;
		}
	}
}
