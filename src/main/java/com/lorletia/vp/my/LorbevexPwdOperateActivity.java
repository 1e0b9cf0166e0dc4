/*
 * Lock-options screen. onCreate inflates the layout and makes this activity the click listener for
 * the fast-lock and password-lock buttons, the progress area and the background image. It then
 * stores the "lock" extra in lockState, and the back key closes the screen only when that value is
 * 2.
 */
package com.lorletia.vp.my;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.LinkedHashSet;

public class LorbevexPwdOperateActivity extends Activity implements View.OnClickListener {
    /**
     * Static, so every instance shares it and the most recently created one overwrites it. It is
     * -1 when the starting intent lacks "lock".
     */
    public static int lockState;
    private ImageView lockImage;
    private TextView confirmText;
    private RelativeLayout rootLayout;
    private TextView pwdText;

    public LorbevexPwdOperateActivity() {
        new LinkedHashSet<>();
        new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                int i = message.what;
                return false;
            }
        });
    }

    public int getLockFromIntent() {
        return getIntent().getIntExtra("lock", -1);
    }

    public void initViews() {
        this.rootLayout = findViewById(R.id.rl_lock_progress);
        this.lockImage = findViewById(R.id.iv_lock_bg);
        this.pwdText = findViewById(R.id.btn_fastLock);
        this.confirmText = findViewById(R.id.btn_pwd_lock);
        LinearLayout linearLayout = findViewById(R.id.btn_fingerprint_lock);
        this.pwdText.setOnClickListener(this);
        this.confirmText.setOnClickListener(this);
        this.rootLayout.setOnClickListener(this);
        this.lockImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_lorbevex_pwd_operate);
        initViews();
        // Read after initViews, so lockState still holds the previous instance's value while the
        // views are set up.
        lockState = getLockFromIntent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With other lock states, including the missing-extra -1, the key goes straight to the
            // superclass without this finish call.
            if (lockState == 2) {
                finish();
            }
        }
        return super.onKeyDown(keyCode, keyEvent);
    }
}
