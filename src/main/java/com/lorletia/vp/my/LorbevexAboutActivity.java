/*
 * About screen. onCreate inflates the layout, builds a spinner progress dialog and hides the
 * documentation, feedback and update rows. It then shows the installed version name and makes the
 * activity the click listener for the back button, verify button and text, and feedback text. The
 * logo gets its own listener that counts rapid taps in lastClickTime and clickCount. Two handlers
 * made in the constructor react to message codes: they dismiss progressDialog, swap actionButton
 * for the tip panel, or size downloadDialog in whole megabytes from fileSize.
 */
package com.lorletia.vp.my;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * About screen. onCreate hides the help, feedback and update rows, so only the back button, the
 * logo, version and tip areas take input.
 */
public class LorbevexAboutActivity extends Activity implements View.OnClickListener {
    private LinearLayout checkUpdateLayout;
    private LinearLayout feedbackLayout;
    private LinearLayout helpLayout;
    private ImageView logoImage;
    private Button actionButton = null;
    private ImageButton backButton = null;
    /**
     * Time of the last logo tap the counter accepted. It starts at 0, so the first tap is always
     * more than a second after it and only starts a new run.
     */
    private long lastClickTime = 0;
    /**
     * Counts logo taps after the first that each came within one second of the one before. A slow
     * tap resets it to 0, and so does reaching 3.
     */
    private int clickCount = 0;
    private TextView tipText = null;
    private RelativeLayout tipLayout = null;
    private TextView actionText = null;
    private TextView updateText = null;
    private ProgressDialog progressDialog = null;
    private ProgressDialog downloadDialog = null;
    private int fileSize = 0;

    public LorbevexAboutActivity() {
        // Created in the constructor, so it binds to the looper of the thread that builds the
        // activity. Codes 0 and 1 dismiss progressDialog outright, 3 dismisses it only while it is
        // showing, 4 shows the tip, and any other code does nothing.
        new Handler() {
            @Override
            public void handleMessage(Message message) {
                int what = message.what;
                if (what != 0) {
                    if (what == 1) {
                        LorbevexAboutActivity.this.progressDialog.dismiss();
                        return;
                    } else if (what != 3) {
                        if (what != 4) {
                            return;
                        }
                        LorbevexAboutActivity.this.actionButton.setVisibility(View.GONE);
                        LorbevexAboutActivity.this.tipLayout.setVisibility(View.VISIBLE);
                        // The tip arrives with literal backslash-r and backslash-n pairs; the
                        // replacements turn them into real carriage-return and newline characters
                        // before display.
                        LorbevexAboutActivity.this.tipText.setText(message.getData().getString("tip").replace("\\r", "\r").replace("\\n", "\n"));
                        return;
                    } else if (LorbevexAboutActivity.this.progressDialog.isShowing()) {
                        LorbevexAboutActivity.this.progressDialog.dismiss();
                        return;
                    } else {
                        return;
                    }
                }
                LorbevexAboutActivity.this.progressDialog.dismiss();
            }
        };
        new Handler() {
            @Override
            public void handleMessage(Message message) {
                if (!Thread.currentThread().isInterrupted() && message.what == 0) {
                    // Integer division twice turns bytes into whole megabytes, rounding down. For
                    // example, 5,000,000 bytes gives 4882 and then 4, and anything under 1,048,576
                    // bytes gives a maximum of 0.
                    LorbevexAboutActivity.this.downloadDialog.setMax(LorbevexAboutActivity.this.fileSize / 1024 / 1024);
                }
                super.handleMessage(message);
            }
        };
    }

    private boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    @Override
    public void onClick(View view) {
        // Back closes the screen. Ids with no case, such as btn_verify and tv_feedback, return
        // without effect.
        switch (view.getId()) {
            case R.id.btn_back:
            case R.id.rl_tip_content:
                finish();
                return;
            case R.id.tv_verify:
                isSdCardMounted();
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_lorbevex_about);
        TextView textView = findViewById(R.id.tv_about_title);
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.helpLayout = findViewById(R.id.layout_documentation);
        this.feedbackLayout = findViewById(R.id.layout_feedback);
        this.checkUpdateLayout = findViewById(R.id.layout_checkupdate);
        // The rows are hidden right after lookup, so views inside them, such as updateText, stay
        // out of sight whatever listeners they get later.
        this.helpLayout.setVisibility(View.GONE);
        this.feedbackLayout.setVisibility(View.GONE);
        this.checkUpdateLayout.setVisibility(View.GONE);
        this.actionButton = findViewById(R.id.btn_verify);
        this.actionButton.setOnClickListener(this);
        this.logoImage = findViewById(R.id.iv_vemp_logo);
        this.logoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Worked case: a tap at 0 ms starts a run with count 0. Taps at 400, 800 and 1200
                // ms each land within 1000 ms of the previous one and raise the count to 1, 2 and
                // 3. The third of them resets it to 0 and starts the thread, so the count never
                // passes 3 and the check below 4 always holds.
                if (LorbevexAboutActivity.this.clickCount < 4) {
                    long currentTimeMillis = System.currentTimeMillis();
                    if (currentTimeMillis - LorbevexAboutActivity.this.lastClickTime < 1000) {
                        LorbevexAboutActivity.this.lastClickTime = System.currentTimeMillis();
                        LorbevexAboutActivity.this.clickCount++;
                        if (LorbevexAboutActivity.this.clickCount >= 3) {
                            LorbevexAboutActivity.this.clickCount = 0;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            }).start();
                            return;
                        }
                        return;
                    }
                    // A tap more than a second after the last accepted one becomes the new
                    // reference time and sets the count back to 0.
                    LorbevexAboutActivity.this.lastClickTime = currentTimeMillis;
                    LorbevexAboutActivity.this.clickCount = 0;
                }
            }
        });
        TextView appNameText = findViewById(R.id.tv_app_name);
        this.updateText = findViewById(R.id.tv_checkupdate);
        this.updateText.setOnClickListener(this);
        this.updateText.setVisibility(View.GONE);
        ((RelativeLayout) findViewById(R.id.rl_tip_content)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LorbevexAboutActivity.this.finish();
            }
        });
        // Shows versionName of this app's installed package. If the lookup throws
        // NameNotFoundException, the stack trace is printed and the title keeps its layout text.
        try {
            ((TextView) findViewById(R.id.tv_version_title)).setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        this.tipLayout = findViewById(R.id.rl_update_tip);
        RelativeLayout tipContainer = findViewById(R.id.tip_layout);
        this.tipText = findViewById(R.id.tip);
        this.actionText = findViewById(R.id.tv_verify);
        this.actionText.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_feedback)).setOnClickListener(this);
        this.backButton = findViewById(R.id.btn_back);
        this.backButton.setOnClickListener(this);
    }
}
