/*
 * Screen that inflates the password start-open layout and turns the back action into a jump to the
 * launcher.
 */
package com.lorletia.vp.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.LinkedHashSet;

public class LorbevexPwdStartOpenActivity extends Activity implements View.OnClickListener {
    public LorbevexPwdStartOpenActivity() {
        new LinkedHashSet();
        new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                int i = message.what;
                return false;
            }
        });
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
            }
        };
    }
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_lorbevex_pwdstartopen);
    }

}
