/*
 * Web page screen that loads the "url" extra with JavaScript enabled and keeps link navigation
 * inside the same WebView. It shows each received page title in the header text view. The progress
 * dialog is dismissed when a page finishes or the activity is destroyed.
 */
package com.lorletia.vp.dev;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lorletia.vp.R;
import com.lorletia.vp.my.AppLog;

public class CommentWebActivity extends Activity {
	private ProgressDialog pd;
	private WebView webView;
	private String url;
	private TextView textView;
	
	/**
	 * The null and isShowing checks let onPageFinished and onDestroy both call this, in any order
	 * and more than once.
	 */
	private void dismissProgress() {
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_web);
		//设置沉浸式
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		initWebView();
		initBackButton();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissProgress();
	}
	
	public void initWebView() {
		webView = findViewById(R.id.wv_test_activity);
		textView = findViewById(R.id.web_title);
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		AppLog.print("web ip is:   " + url);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				dismissProgress();
			}
		});
		WebChromeClient webChromeClient = new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// Each new title, including those of later pages, replaces the header text.
				textView.setText(title);
			}
		};
		webView.setWebChromeClient(webChromeClient);
		webView.loadUrl(url);
	}
	
	public void initBackButton() {
		findViewById(R.id.iv_back_comment_activity)
			.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
	}
	
}
