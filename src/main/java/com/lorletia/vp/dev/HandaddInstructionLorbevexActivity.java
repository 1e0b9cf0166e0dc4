/*
 * Help page screen that picks one of two fixed help URLs from the country of the device locale and
 * loads it in a WebView with JavaScript enabled. The header back control and the hardware back key
 * both use the WebView's history first. They leave the screen only when there is no page to go
 * back to, and they drop the WebView reference before doing so.
 */
package com.lorletia.vp.dev;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.lorletia.vp.R;

import java.util.Locale;

public class HandaddInstructionLorbevexActivity extends Activity implements View.OnClickListener {

	private WebView webView;
	private RelativeLayout backLayout;
	private Context context;

	private String cnUrl = "https://help.example/iOS_add/cn/Add.html";
	private String enUrl = "https://help.example/iOS_add/en/Add.html";
	private String currentURL;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_handadd_instruction);
		context = this;
		findViews();
		loadPage();
		setClickListeners();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void loadPage() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		Configuration config = this.getResources().getConfiguration();

		Locale locale = config.locale;

		// getCountry returns the region code, not the language: "CN" selects the first URL, and
		// any other region, including an empty one, selects the second.
		String language = locale.getCountry();

		if (null != language) {
			if (language.trim().equals("CN")) {
				currentURL = cnUrl;
			} else {
				currentURL = enUrl;
			}
		}

		webView.loadUrl(currentURL);
			
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
			}
		});

		webView.setWebViewClient(new WebViewClient() {
			//重写onReceivedSslError()方法，处理证书问题：
			@Override
			public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
			}
		});
	}

	private void findViews() {
		backLayout = findViewById(R.id.cloudStoreBackLayout);
		webView = findViewById(R.id.handadd_webview_in_handadd_instrions);
	}

	private void setClickListeners() {
		backLayout.setOnClickListener(this);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cloudStoreBackLayout:
			// With history, back steps one page back; without it, the reference is cleared and the
			// activity finishes.
			if (webView != null && webView.canGoBack()) {
				webView.goBack();
			} else {
				if (webView != null) {
					webView = null;
				}
				finish();
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {

		if (webView != null) {
			webView = null;
		}
		super.onDestroy();
	}
	
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // Back with history is consumed here by returning true, so the screen stays open.
        if(keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()){
        	webView.goBack();
            return true;  
        }
		// When there is no history left, back clears the reference and then falls through to
		// normal back handling in the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK && null !=webView){
			webView = null;
		}
        return super.onKeyDown(keyCode, event);
    }  
	
}
