/*
 * Stand-in for the one-key sign-in SDK's auth page (not served): the custom view, a one-key login
 * button and the privacy box, as b.a.a.a.c.a_2 configured them.
 */
package com.cmic.gen.sdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import b.a.a.a.c.a_2;

public class AuthActivity extends Activity {
    public Button loginButton;
    public CheckBox privacyBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final a_2 helper = a_2.current();
        final c_2 config = helper.config();
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        if (config.customView != null) {
            if (config.customView.getParent() != null) {
                ((ViewGroup) config.customView.getParent()).removeView(config.customView);
            }
            page.addView(config.customView);
        }
        loginButton = new Button(this);
        loginButton.setText("One-key login");
        page.addView(loginButton);
        privacyBox = new CheckBox(this);
        privacyBox.setText("I agree to the user agreement and the privacy policy");
        privacyBox.setChecked(config.privacyChecked);
        privacyBox.setOnCheckedChangeListener((box, checked) -> {
            if (config.privacyListener != null) {
                config.privacyListener.a(checked);
            }
        });
        page.addView(privacyBox);
        loginButton.setOnClickListener(v -> helper.login(this, privacyBox.isChecked()));
        setContentView(page);
        helper.shown(this);
    }
}
