/*
 * Shows up to six numbered feature rows for one camera and opens a detail screen for the row the
 * user taps. onCreate sets the layout, then bindViews stores the back button and the six
 * layout/text pairs. Next, populateItems reads the launch extras and reveals the rows whose digit
 * appears in "summary_en", and bindClicks routes every click to onClick. That order matters,
 * because populateItems and bindClicks dereference the views that bindViews stores. onClick sends
 * the tapped row's fixed number as "choose_type", together with the stored date and camera id, to
 * SmartGlobalActivity.
 */
package com.lorletia.vp.dev;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletia.vp.R;
import com.lorletia.vp.my.AppModeChecker;

public class SEquipmentDescriptionActivity extends Activity implements View.OnClickListener {

    /**
     * Set to this in onCreate before populateItems runs, since populateItems reads label strings
     * through it; onClick also uses it to build intents.
     */
    private Context context;
    private ImageView backButton;
    private RelativeLayout item1Layout;
    private TextView item1Text;
    private RelativeLayout item2Layout;
    private TextView item2Text;
    private RelativeLayout item3Layout;
    private TextView item3Text;
    private RelativeLayout item4Layout;
    private TextView item4Text;
    private RelativeLayout item5Layout;
    private TextView item5Text;
    private RelativeLayout item6Layout;
    private TextView item6Text;
    /**
     * cameraId and showDate are filled from the launch extras by populateItems and only read later
     * in onClick, which forwards them unchanged in every row's intent.
     */
    private String cameraId;
    private String summaryEn;
    private String showDate;

    /**
     * The back button and all six rows share this activity as listener; onClick tells them apart
     * by view id.
     */
    private void bindClicks() {
        backButton.setOnClickListener(this);
        item1Layout.setOnClickListener(this);
        item2Layout.setOnClickListener(this);
        item3Layout.setOnClickListener(this);
        item4Layout.setOnClickListener(this);
        item5Layout.setOnClickListener(this);
        item6Layout.setOnClickListener(this);
    }

    // Each digit in summary_en shows the matching item; shown items are numbered in order.
    private void populateItems() {
        cameraId = getIntent().getStringExtra("cameraid");
        getIntent().getStringExtra("summary_cn");
        summaryEn = getIntent().getStringExtra("summary_en");
        showDate = getIntent().getStringExtra("showDt");
        // Each row's label number counts only the rows shown so far, so the numbering has no gaps.
        // With summary_en "135", rows 1, 3 and 5 appear labelled "1.", "2." and "3.". indexOf
        // matches a digit at any position, so "11" still shows row 1 once, and characters other
        // than 1 to 6 select nothing.
        int idx;
        // Rows change only when AppModeChecker reports one of the two modes; otherwise every row
        // keeps the visibility and text set in the layout. Both blocks set the same rows and
        // labels, and idx restarts at 1 in each, so a second pass writes the same result again.
        if (AppModeChecker.isPrimaryMode()) {
            idx = 1;

            if (summaryEn.indexOf("1") != -1) {
                item1Layout.setVisibility(View.VISIBLE);
                item1Text.setText(idx + "." + context.getResources().getString(R.string.message));
                idx++;
            }
            if (summaryEn.indexOf("2") != -1) {
                item2Layout.setVisibility(View.VISIBLE);
                item2Text.setText(idx + "." + context.getResources().getString(R.string.dev_link_ai));
                idx++;
            }

            if (summaryEn.indexOf("3") != -1) {
                item3Layout.setVisibility(View.VISIBLE);
                item3Text.setText(idx + "." + context.getResources().getString(R.string.cloud_storage));
                idx++;
            }
            if (summaryEn.indexOf("4") != -1) {
                item4Layout.setVisibility(View.VISIBLE);
                item4Text.setText(idx + "." + context.getResources().getString(R.string.card_storage));
                idx++;
            }
            if (summaryEn.indexOf("5") != -1) {
                item5Layout.setVisibility(View.VISIBLE);
                item5Text.setText(idx + "." + context.getResources().getString(R.string.setting));
                idx++;
            }
            if (summaryEn.indexOf("6") != -1) {
                item6Layout.setVisibility(View.VISIBLE);
                // No increment here, because row 6 is the last row and nothing reads idx after it.
                item6Text.setText(idx + "." + context.getResources().getString(R.string.infomation));
            }

        }
        if (AppModeChecker.isSecondaryMode()) {
            idx = 1;
            if (summaryEn.indexOf("1") != -1) {
                item1Layout.setVisibility(View.VISIBLE);
                item1Text.setText(idx + "." + context.getResources().getString(R.string.message));
                idx++;
            }
            if (summaryEn.indexOf("2") != -1) {
                item2Layout.setVisibility(View.VISIBLE);
                item2Text.setText(idx + "." + context.getResources().getString(R.string.dev_link_ai));
                idx++;
            }

            if (summaryEn.indexOf("3") != -1) {
                item3Layout.setVisibility(View.VISIBLE);
                item3Text.setText(idx + "." + context.getResources().getString(R.string.cloud_storage));
                idx++;
            }
            if (summaryEn.indexOf("4") != -1) {
                item4Layout.setVisibility(View.VISIBLE);
                item4Text.setText(idx + "." + context.getResources().getString(R.string.card_storage));
                idx++;
            }
            if (summaryEn.indexOf("5") != -1) {
                item5Layout.setVisibility(View.VISIBLE);
                item5Text.setText(idx + "." + context.getResources().getString(R.string.setting));
                idx++;
            }
            if (summaryEn.indexOf("6") != -1) {
                item6Layout.setVisibility(View.VISIBLE);
                item6Text.setText(idx + "." + context.getResources().getString(R.string.infomation));
            }

        }

    }

    /**
     * Each id is looked up in activity_edq_discription, so this must run after setContentView; an
     * id absent from that layout leaves its field null.
     */
    private void bindViews() {
        backButton = findViewById(R.id.dev_list_top_back);
        item1Layout = findViewById(R.id.dev_discription_item_1_layout);
        item1Text = findViewById(R.id.dev_discription_item_1_text);
        item2Layout = findViewById(R.id.dev_discription_item_2_layout);
        item2Text = findViewById(R.id.dev_discription_item_2_text);
        item3Layout = findViewById(R.id.dev_discription_item_3_layout);
        item3Text = findViewById(R.id.dev_discription_item_3_text);
        item4Layout = findViewById(R.id.dev_discription_item_4_layout);
        item4Text = findViewById(R.id.dev_discription_item_4_text);
        item5Layout = findViewById(R.id.dev_discription_item_5_layout);
        item5Text = findViewById(R.id.dev_discription_item_5_text);
        item6Layout = findViewById(R.id.dev_discription_item_6_layout);
        item6Text = findViewById(R.id.dev_discription_item_6_text);
    }

    /**
     * choose_type is the row's fixed position, not its displayed number. With summary_en "135",
     * the row labelled "2." is row 3 and sends choose_type 3.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dev_list_top_back:
                finish();
                break;

            case R.id.dev_discription_item_1_layout: {
                Intent intent = new Intent(context, SmartGlobalActivity.class);
                intent.putExtra("choose_type", 1);
                intent.putExtra("choose_dt", showDate);
                intent.putExtra("cameraid", cameraId);
                startActivity(intent);
            }
            break;

            case R.id.dev_discription_item_2_layout: {
                Intent intent = new Intent(context, SmartGlobalActivity.class);
                intent.putExtra("choose_type", 2);
                intent.putExtra("choose_dt", showDate);
                intent.putExtra("cameraid", cameraId);
                startActivity(intent);
            }
            break;
            case R.id.dev_discription_item_3_layout: {
                Intent intent = new Intent(context, SmartGlobalActivity.class);
                intent.putExtra("choose_type", 3);
                intent.putExtra("choose_dt", showDate);
                intent.putExtra("cameraid", cameraId);
                startActivity(intent);
            }
            break;
            case R.id.dev_discription_item_4_layout: {
                Intent intent = new Intent(context, SmartGlobalActivity.class);
                intent.putExtra("choose_type", 4);
                intent.putExtra("choose_dt", showDate);
                intent.putExtra("cameraid", cameraId);
                startActivity(intent);
            }
            break;
            case R.id.dev_discription_item_5_layout: {
                Intent intent = new Intent(context, SmartGlobalActivity.class);
                intent.putExtra("choose_type", 5);
                intent.putExtra("choose_dt", showDate);
                intent.putExtra("cameraid", cameraId);
                startActivity(intent);
            }
            break;
            case R.id.dev_discription_item_6_layout: {
                Intent intent = new Intent(context, SmartGlobalActivity.class);
                intent.putExtra("choose_type", 6);
                intent.putExtra("choose_dt", showDate);
                intent.putExtra("cameraid", cameraId);
                startActivity(intent);
            }
            break;
        }
    }

    /**
     * context is assigned before populateItems, which calls context.getResources(); bindViews must
     * also run first so that the views exist.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_edq_discription);
        bindViews();
        populateItems();
        bindClicks();
    }
}
