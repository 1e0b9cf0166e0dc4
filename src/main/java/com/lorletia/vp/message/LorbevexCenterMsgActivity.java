/*
 * Shows center_msg_activity_layout in a window with no title bar, and calls initContent once that
 * layout is in place.
 */
package com.lorletia.vp.message;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.lorletia.vp.R;

public class LorbevexCenterMsgActivity extends Activity {

    private void initContent() {}

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.center_msg_activity_layout);
        initContent();
    }
}
