/*
 * Help and FAQ screen that shows one web page chosen by the "help_type" extra, which defaults to
 * 6. loadHelpPage builds the address from url, baseUrl and the language suffixes, using
 * AppModeChecker.isChineseVersion and, for type 4, the locale's country. It then loads the page
 * with JavaScript on and a client that cancels pages with certificate errors. The back row and the
 * back key both step back through the page history first, and close the screen only when none is
 * left.
 */
package com.lorletia.vp.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LorbevexFAQActivity extends Activity implements View.OnClickListener {
    private RelativeLayout backLayout;
    private Context context;
    private int helpType;
    private TextView titleText;
    private WebView webView;
    /**
     * Starting address, changed in place by loadHelpPage. Types 1 to 3 outside the Chinese build
     * append a page number to it, type 6 appends a language folder, and an unlisted type loads it
     * unchanged.
     */
    private String url = "https://app-faq.vendor.example/faq/";
    private String baseUrl = "https://faq-mobile.vendor.example";
    private String englishSuffix = "/en";
    private String chineseSuffix = "/zh";
    private String koreanSuffix = "/ko";

    @SuppressLint({"SetJavaScriptEnabled"})
    private void loadHelpPage() {
        // loadHelpPage runs once per onCreate, so the edits below start from the initial url each
        // time the activity is created.
        this.helpType = getIntent().getIntExtra("help_type", 6);
        this.webView.getSettings().setJavaScriptEnabled(true);
        String country = getResources().getConfiguration().locale.getCountry();
        // Worked case: type 4 on a non-Chinese build with country "KR" sets url to baseUrl plus
        // koreanSuffix, then adds "/279". Type 5 has no Korean branch and falls back to
        // englishSuffix.
        if (this.helpType == 1) {
            if (AppModeChecker.isChineseVersion()) {
                this.url = this.baseUrl + this.chineseSuffix;
            }
            this.url += "/393";
        } else if (this.helpType == 2) {
            if (AppModeChecker.isChineseVersion()) {
                this.url = this.baseUrl + this.chineseSuffix;
            }
            this.url += "/389";
        } else if (this.helpType == 3) {
            if (AppModeChecker.isChineseVersion()) {
                this.url = this.baseUrl + this.chineseSuffix;
            }
            this.url += "/383";
        } else if (this.helpType == 4) {
            if (AppModeChecker.isChineseVersion()) {
                this.url = this.baseUrl + this.chineseSuffix;
            } else if (country.trim().equals("KR")) {
                this.url = this.baseUrl + this.koreanSuffix;
            } else {
                this.url = this.baseUrl + this.englishSuffix;
            }
            this.url += "/279";
        } else if (this.helpType == 5) {
            if (AppModeChecker.isChineseVersion()) {
                this.url = this.baseUrl + this.chineseSuffix;
            } else {
                this.url = this.baseUrl + this.englishSuffix;
            }
            this.url += "/265";
        } else if (this.helpType == 6) {
            // Only type 6 sets the title to the FAQ string; other types keep the layout title.
            this.titleText.setText(R.string.faq);
            if (AppModeChecker.isChineseVersion()) {
                this.url += "cn/";
            } else {
                this.url += "en/";
            }
        }
        this.webView.loadUrl(this.url);
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
            }
        });
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView webView, final SslErrorHandler sslErrorHandler, SslError sslError) {
                // The load is cancelled before the dialog shows, so the page with the bad
                // certificate never displays. OK only dismisses the dialog.
                sslErrorHandler.cancel();
                AlertDialog.Builder builder = new AlertDialog.Builder(LorbevexFAQActivity.this.context);
                builder.setTitle(R.string.notification);
                builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                builder.setPositiveButton(LorbevexFAQActivity.this.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                });
                builder.create().show();
            }
        });
    }

    private void initViews() {
        this.backLayout = findViewById(R.id.rl_back);
        this.titleText = findViewById(R.id.tv_title);
        this.webView = findViewById(R.id.wv_faq);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() != R.id.rl_back) {
            return;
        }
        // With history left, the back row moves one page back and the screen stays open. Otherwise
        // the field is cleared and the activity finishes.
        if (this.webView != null && this.webView.canGoBack()) {
            this.webView.goBack();
            return;
        }
        if (this.webView != null) {
            this.webView = null;
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.context = this;
        setContentView(R.layout.activity_lorbevex_faq_layout);
        initViews();
        loadHelpPage();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        // Only the field reference is cleared, before the superclass teardown runs.
        if (this.webView != null) {
            this.webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // A back key with no history left clears webView; other keys leave it.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.webView != null && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && this.webView != null) {
            this.webView = null;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    private void bindListeners() {
        this.backLayout.setOnClickListener(this);
    }
}
