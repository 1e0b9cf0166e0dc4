/*
 * Camera message screen: on create it shows the message list and hides the empty-state text, and
 * the back button and the delete text both close it. onCreate binds the views and listeners, then
 * reads the launch intent through readIntentExtras. onNewIntent replaces the stored intent first,
 * so the same method then reads the new extras.
 */
package com.lorletia.vp.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletia.vp.R;

public class AlarmLorbevexActivity extends Activity implements View.OnClickListener {

    private ImageView backButton;
    private ListView messageList;
    private TextView emptyText;
    private TextView closeText;
    private void loadAlarms() {}

    private void bindViews() {
        this.backButton = findViewById(R.id.tv_home);
        this.messageList = findViewById(R.id.camera_message_list);
        this.emptyText = findViewById(R.id.txt_no_message);
        this.closeText = findViewById(R.id.txt_setting_log_delete);
        // The delete text gets its listener here, and the back button gets its listener in
        // bindClickListeners; onClick handles both ids by finishing.
        this.closeText.setOnClickListener(this);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        intent.getIntExtra("camera_type", 0);
        intent.getIntExtra("stream_type", 0);
        intent.getStringExtra("cameraid");
        intent.getStringExtra("camera_name");
        intent.getStringExtra("camera_pwd");
        loadAlarms();
    }

    private void bindClickListeners() {
        this.backButton.setOnClickListener(this);
    }

    public void onClick(View v) {
        // Both handled ids finish the screen; clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.tv_home:
                finish();
                return;
            case R.id.txt_setting_log_delete:
                finish();
                return;
            default:
                return;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_message);
        bindViews();
        bindClickListeners();
        this.messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            }
        });
        readIntentExtras();
        // The list is made visible and the empty text hidden regardless of what readIntentExtras
        // found.
        this.messageList.setVisibility(View.VISIBLE);
        this.emptyText.setVisibility(View.GONE);
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first, or getIntent inside readIntentExtras would still return the
        // intent that first launched the screen.
        setIntent(intent);
        readIntentExtras();
    }
}
