package com.lorletia.vp.message;

import android.app.Activity;
import android.os.Bundle;

import com.lorletia.vp.R;

public class LorbevexCenterMsgActivity extends Activity {

    private void initContent() {}

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature 1 is FEATURE_NO_TITLE. It must be requested before setContentView.
        requestWindowFeature(1);
        setContentView(R.layout.center_msg_activity_layout);
        initContent();
    }
}
