/*
 * Screen that inflates the flow-count layout in onCreate, then calls setupViews before
 * setupListeners; clicks routed to onClick only read the view id.
 */
package com.lorletia.vp.my;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class LorbevexFlowCountActivity extends Activity implements View.OnClickListener {
    private void setupListeners() {
    }

    private void setupViews() {
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_lorbevex_flowcount);
        getApplicationContext();
        setupViews();
        setupListeners();
    }
}
