/*
 * Loads the page from the "URL" extra in a WebView and shows the "Title" extra in the title bar.
 * The plain WebViewClient keeps link navigation inside this view instead of handing it to an
 * external browser.
 */
package com.fenvizo.pay.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ftkjd.fcshop.R;

/**
 * 网页：extra "URL" 的页面，标题为 extra "Title"
 */
public class WebViewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_activity);
		initBaseView();
		mTvTitle.setText(getIntent().getStringExtra("Title"));
		WebView webView = (WebView) findViewById(R.id.wv_web_view);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("URL"));
	}
}
