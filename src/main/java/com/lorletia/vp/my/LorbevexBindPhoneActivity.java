/*
 * Screen for setting or changing the account's phone number. readIntent picks the mode from the
 * "type" extra: 1 sets a number and 2 changes one, with the current number passed in "phoneBind".
 * Get-code taps validate the typed number and, in change mode, reject the bound one. handler turns
 * result codes into toasts and drives the resend countdown. Code 1005 starts countdownTask on a
 * worker thread, which shares countingDown and countdownSeconds with the handler and posts a tick
 * each second until the handler or onDestroy clears countingDown. Code 1003 returns the number to
 * the caller and closes the screen.
 */
package com.lorletia.vp.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public class LorbevexBindPhoneActivity extends Activity implements View.OnClickListener {
    /**
     * 1 sets a new number and 2 changes the bound one. It is 0 when the extra is missing, and then
     * get-code taps stop after validation.
     */
    private int bindType;
    /**
     * Number already bound, read only in change mode and compared with the typed number before a
     * code is requested.
     */
    private String boundPhone;
    private Context context;
    private EditText codeEdit;
    private Button getCodeButton;
    private EditText phoneEdit;
    private TextView tipText;
    private Button submitButton;
    private ImageView backImage;
    private TextView titleText;
    /**
     * Trimmed phone text, saved at each get-code tap before validation, so a rejected number still
     * replaces it; returnResult sends whatever it holds.
     */
    private String phoneNumber;
    private String verifyCode;

    /**
     * When true, the next startCountdown call zeroes countdownSeconds. Each accepted get-code tap
     * sets it to true first, so every such tap restarts the count.
     */
    private boolean firstInput = true;
    /**
     * Loop flag for countdownTask, read on the worker thread and written on the main thread by the
     * handler and onDestroy.
     */
    boolean countingDown = false;

    protected Handler handler = new Handler() {
        // Overrides dispatchMessage rather than handleMessage, so every message, including any
        // posted with a Runnable callback, goes through these branches.
        @Override
        public void dispatchMessage(Message message) {
            int what = message.what;
            // 200 is the once-per-second countdown tick
            if (what == 200) {
                // A count of 60 or more re-enables the button and stops the loop. Any lower
                // count shows the button disabled.
                if (LorbevexBindPhoneActivity.this.countdownSeconds >= 60) {
                    LorbevexBindPhoneActivity.this.countingDown = false;
                    LorbevexBindPhoneActivity.this.getCodeButton.setClickable(true);
                    LorbevexBindPhoneActivity.this.getCodeButton.setBackgroundResource(R.drawable.eye4_button_red_selector);
                    return;
                }
                LorbevexBindPhoneActivity.this.getCodeButton.setClickable(false);
                LorbevexBindPhoneActivity.this.getCodeButton.setBackgroundResource(R.drawable.gray_frame_btn_bg);
                return;
            }
            // Codes 1000 (account missing), 1001 (bind failed) and 1006 (number already bound)
            // each clear countingDown, so a running countdown stops after its current second. Code
            // 1004 only shows a toast and leaves any countdown running.
            if (what == 1000) {
                LorbevexBindPhoneActivity.this.countingDown = false;
                ToastHelper.show(LorbevexBindPhoneActivity.this.context, LorbevexBindPhoneActivity.this.getString(R.string.tip_account_not_exist));
                return;
            }
            if (what == 1001) {
                LorbevexBindPhoneActivity.this.countingDown = false;
                ToastHelper.show(LorbevexBindPhoneActivity.this.context, LorbevexBindPhoneActivity.this.getResources().getString(R.string.phone_bind_fail));
                return;
            }
            if (what == 1004) {
                ToastHelper.show(LorbevexBindPhoneActivity.this.context, LorbevexBindPhoneActivity.this.getResources().getString(R.string.reset_phone_fail));
                return;
            }
            if (what == 1005) {
                LorbevexBindPhoneActivity.this.countingDown = true;
                // A new countdownTask thread starts each time 1005 arrives, counting on from the
                // value the last startCountdown call left.
                new Thread(LorbevexBindPhoneActivity.this.countdownTask).start();
                ToastHelper.show(LorbevexBindPhoneActivity.this.context, LorbevexBindPhoneActivity.this.getResources().getString(R.string.reset_success));
                return;
            }
            if (what != 1006) {
                switch (what) {
                    case 1002:
                        ToastHelper.show(LorbevexBindPhoneActivity.this.context, LorbevexBindPhoneActivity.this.getResources().getString(R.string.phone_bind_success));
                        return;
                    case 1003:
                        ToastHelper.show(LorbevexBindPhoneActivity.this.context, LorbevexBindPhoneActivity.this.getResources().getString(R.string.phone_verify_sucess));
                        // returnResult runs before finish so the RESULT_OK intent is in place when
                        // the caller gets the result.
                        LorbevexBindPhoneActivity.this.returnResult();
                        LorbevexBindPhoneActivity.this.finish();
                        return;
                    default:
                        return;
                }
            }
            LorbevexBindPhoneActivity.this.countingDown = false;
            ToastHelper.show(LorbevexBindPhoneActivity.this.context, LorbevexBindPhoneActivity.this.getResources().getString(R.string.phone_is_bound));
        }
    };
    /**
     * Seconds since the countdown began. The worker thread raises it, the main thread compares it
     * with 60, and only startCountdown zeroes it.
     */
    private int countdownSeconds = 0;
    /**
     * Each pass adds one, sleeps one second, then posts tick 200, so the tick after the n-th sleep
     * sees a count of at least n. The loop ends only when countingDown turns false: at a count of
     * 60 or more, on an error code, or in onDestroy. An interrupted sleep is swallowed and the
     * pass continues.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            while (LorbevexBindPhoneActivity.this.countingDown) {
                LorbevexBindPhoneActivity.this.countdownSeconds++;
                try {
                    Thread.sleep(1000L);
                } catch (Exception unused) {
                }
                LorbevexBindPhoneActivity.this.handler.sendEmptyMessage(200);
            }
        }
    };

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back_btn) {
            finish();
            return;
        }
        if (id == R.id.get_code_btn) {
            this.phoneNumber = this.phoneEdit.getText().toString().trim();
            // Empty input shows phone_is_null, and a number failing PhoneUtils.isValidPhone shows
            // one_phone_error; neither starts the countdown.
            if (PhoneUtils.isEmpty(this.phoneNumber)) {
                ToastHelper.show(this.context, getResources().getString(R.string.phone_is_null));
                return;
            }
            if (!PhoneUtils.isValidPhone(this.phoneNumber)) {
                ToastHelper.show(this.context, getResources().getString(R.string.one_phone_error));
                return;
            }
            if (this.bindType == 1) {
                this.firstInput = true;
                startCountdown(this.phoneNumber);
                return;
            } else {
                if (this.bindType == 2) {
                    // In change mode, a number that PhoneUtils.isSamePhone matches to boundPhone
                    // is refused with the bind-failure toast.
                    if (PhoneUtils.isSamePhone(this.phoneNumber, this.boundPhone)) {
                        ToastHelper.show(this.context, getResources().getString(R.string.phone_bind_fail));
                        return;
                    } else {
                        this.firstInput = true;
                        startCountdown(this.phoneNumber);
                        return;
                    }
                }
                return;
            }
        }
        if (id == R.id.btn_next_step) {
            // The code is trimmed before the emptiness check, so surrounding spaces never become
            // part of what is submitted.
            this.verifyCode = this.codeEdit.getText().toString().trim();
            if (PhoneUtils.isEmpty(this.verifyCode)) {
                ToastHelper.show(this.context, getResources().getString(R.string.verity_code_is_null));
            } else {
                submitCode();
            }
        }
    }

    /**
     * The result is RESULT_OK with "bindPhone" set to the number from the last accepted
     * get-code tap.
     */
    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("bindPhone", this.phoneNumber);
        setResult(RESULT_OK, intent);
    }

    /**
     * Zeroes countdownSeconds once per firstInput cycle, then clears the flag so later calls leave
     * the count alone until a tap sets it again.
     */
    private void startCountdown(String phone) {
        if (this.firstInput) {
            this.countdownSeconds = 0;
            this.firstInput = false;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.context = this;
        setContentView(R.layout.activity_lorbevex_bindphone);
        // initViews must run before readIntent, which writes titleText and tipText.
        initViews();
        readIntent();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag ends countdownTask after its current sleep, but that pass still posts
        // one last tick 200 to the handler.
        this.countingDown = false;
    }

    private void initListeners() {
        this.backImage.setOnClickListener(this);
        this.getCodeButton.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
        this.phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        });
    }

    private void readIntent() {
        Intent intent = getIntent();
        // Types other than 1 and 2 leave the layout's title and tip unchanged.
        this.bindType = intent.getIntExtra("type", 0);
        if (this.bindType == 1) {
            this.titleText.setText(getString(R.string.setting_phone_number));
        } else if (this.bindType == 2) {
            this.titleText.setText(getString(R.string.change_phone_number));
            this.boundPhone = intent.getStringExtra("phoneBind");
            this.tipText.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        this.backImage = findViewById(R.id.back_btn);
        this.titleText = findViewById(R.id.title_text);
        this.tipText = findViewById(R.id.set_phone_pwd_tip);
        this.getCodeButton = findViewById(R.id.get_code_btn);
        this.phoneEdit = findViewById(R.id.edit_phone);
        this.submitButton = findViewById(R.id.btn_next_step);
        this.codeEdit = findViewById(R.id.edit_verity_code);
    }

    private void submitCode() {
    }
}
