/*
 * Trampoline activity shown when a push notification is tapped. It copies each extra of the
 * incoming intent into one JSON string and puts that string on a launch intent for this app's own
 * package. It then starts that intent and finishes itself at once.
 */
package com.lorletia.push.oppo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.Objects;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class OppoPushCallBackActivity extends Activity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e("oppopush","PushCallbackActivity oncreate");
        //设置返回的Intent, 用于控制跳转页面和点击反馈
        Intent mIntent = new Intent(Intent.ACTION_MAIN);
        mIntent.setPackage(getPackageName());
        mIntent.addCategory(Intent.CATEGORY_DEFAULT);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent intent = getIntent();
        Bundle bundles = intent.getExtras();

        if (bundles != null) {

            Log.e("oppopush","oppo 收到点击消息 bundle:" + bundles.toString());

            Set<String> keys = bundles.keySet();
            JSONObject jsonObject = new JSONObject();
            for(String key : keys) {
                try {
                    // Each value becomes its string form, so an extra "id" → 5 yields {"id":"5"};
                    // a null value gives null, which JSONObject.put treats as removing the key, so
                    // null extras are left out.
                    jsonObject.put(key, Objects.toString(bundles.get(key), null));
                } catch (JSONException e) {
	                e.printStackTrace();
                }
            }
            String messageOppo = jsonObject.toString();
            Log.e("oppopush","oppo 收到点击消息 Bundle messageOppo"+ messageOppo);
	    
            // The JSON text is at least "{}", so when a bundle exists both extras get the same
            // payload.
            if(null != messageOppo && messageOppo.length() != 0){

                mIntent.putExtra("content",messageOppo);
                mIntent.putExtra("key_message", messageOppo);
            }
		
        } else {

            Log.e("oppopush","oppo 收到点击消息 Bundle null");
        }
        //通过intent传到主Activity
        startActivity(mIntent, getIntent().getExtras());
        finish();
    }
}
