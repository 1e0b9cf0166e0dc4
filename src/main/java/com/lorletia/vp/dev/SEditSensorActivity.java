/*
 * Sensor name editor. onCreate reads the current description, device id, sensor id and an edit
 * flag from the launching intent, then initViews wires the views, fills the name field and keeps a
 * live length counter beside it. On save the trimmed text is compared with the original
 * description. A changed name goes to saveName and back to the caller as the "name" extra with
 * result code 502, and the screen closes either way. A Handler built in the constructor turns
 * preset codes 0 to 5 into label strings.
 */
package com.lorletia.vp.dev;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletia.vp.R;
import com.lorletia.vp.my.AppLog;

public class SEditSensorActivity extends Activity implements View.OnClickListener {

   public LinearLayout nameContainer;
   public TextView countView;
   public EditText nameEdit;
   public Button saveButton;
   private RelativeLayout clearLayout;

   public String desc;
   private String uid;
   public int sensorId;
   /**
    * Used only for a debug log in onCreate; false when the editname extra is absent.
    */
   private boolean editName = false;
   private RelativeLayout sectionLayout;
   private TextView presetView;

   private Sensor mSensor;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_edit_sensor);

   	// 传递参数
      Intent intent = getIntent();
      desc = intent.getStringExtra("desc");
      intent.getIntExtra("pos", -1);
      uid = intent.getStringExtra("did");
      sensorId = intent.getIntExtra("sensorid", -1);
      editName = intent.getBooleanExtra("editname", false);

      if (editName) {
         AppLog.debug("mSensor ----isEditName");
      }
      AppLog.debug("sensorid" + sensorId);
      // initViews has to run before the two setVisibility calls below, because it assigns
      // sectionLayout and saveButton.
      initViews();
      AppLog.debug("uid" + uid);

      sectionLayout.setVisibility(View.VISIBLE);
      saveButton.setVisibility(View.VISIBLE);

   }


   //获取当前屏幕的大小
   private void logScreenSize() {
      int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
      int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
   }

   @Override
   public void onClick(View v) {
      switch (v.getId()) {
         case R.id.nick_name_container:
            finish();
            break;
         case R.id.btn_sure_name:
            String nickName = nameEdit.getText().toString().trim();

            // An unchanged name sets no result, so the caller gets the default RESULT_CANCELED;
            // for example desc "Door" and input " Door " trim to equal values and nothing is
            // returned.
            if (!desc.equals(nickName)) {
               saveName(nickName);
               Intent intent = new Intent();
               intent.putExtra("name", nickName);
               setResult(502, intent);
            }
            finish();
            break;
         case R.id.cameralayout_clear:
            logScreenSize();
            break;
      }
   }

   public SEditSensorActivity() {
      // The handler is created while the activity is constructed on the main thread, so its
      // messages are handled on that thread.
      new Handler(){
         @Override
         public void handleMessage(Message msg) {
            String s = (String) msg.obj;
            //  输出日志
            AppLog.infoWithTag("info","presetHandler:" + s);
            // msg.obj must be a String holding an integer, since Integer.valueOf throws on other
            // text; "3" shows R.string.remote, and codes outside 0 to 5 leave the label as it is.
            int preset = Integer.valueOf(s);
            if (preset == 0) {
               presetView.setText(SEditSensorActivity.this.getString(R.string.outside));
            } else if (preset == 1) {
               presetView.setText(SEditSensorActivity.this.getString(R.string.indoor));
            } else if (preset == 2) {
               presetView.setText(SEditSensorActivity.this.getString(R.string.emergency));
            } else if (preset == 3) {
               presetView.setText(SEditSensorActivity.this.getString(R.string.remote));
            } else if (preset == 4) {
               presetView.setText(SEditSensorActivity.this.getString(R.string.door_magnet_alarm));
            } else if (preset == 5) {
               presetView.setText(SEditSensorActivity.this.getString(R.string.whole_effect));
            }
         }
      };
   }

   private void initViews() {
      nameContainer = findViewById(R.id.nick_name_container);
      nameContainer.setOnClickListener(this);
      countView = findViewById(R.id.tv_nick_name_count);
      nameEdit = findViewById(R.id.logSizeEditText);
      saveButton = findViewById(R.id.btn_sure_name);
      saveButton.setOnClickListener(this);
      nameEdit.addTextChangedListener(new TextWatcher() {
         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count) {
            AppLog.trace("onTextChanged");
         }

         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            AppLog.trace("beforeTextChanged");
         }

         @Override
         public void afterTextChanged(Editable s) {
            AppLog.trace("----size:" + nameEdit.getText().length());
            // Counts the characters of the whole text, not just the change.
            countView.setText("" + nameEdit.getText().length());
         }
      });
      // The watcher is attached before this setText, so the counter already shows the
      // description's length when the screen opens; "Door" shows 4.
      nameEdit.setText(desc);
      clearLayout = findViewById(R.id.cameralayout_clear);
      clearLayout.setOnClickListener(this);

      presetView = findViewById(R.id.nick_name_preset);
      sectionLayout = findViewById(R.id.nick_name_section);
   }

   private void saveName(final String name){
      // Without a sensor object the save stops here after a debug log.
      if(mSensor == null){
         AppLog.debug("mSensor -===null=---mSensor");
         return;
      }
      String pwd = "555";
      AppLog.log("获取密码:" + pwd);
      new Handler().postDelayed(new Runnable() {

         @Override
         public void run() {
         }
      }, 300);

   }


}
