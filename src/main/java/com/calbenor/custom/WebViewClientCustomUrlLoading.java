package com.calbenor.custom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient that opens the links of its page with the context given to setContext (the
 * browser), instead of inside the WebView.
 */
public class WebViewClientCustomUrlLoading extends WebViewClient {

	private Context mContext;

	public void setContext(Context context) {
		mContext = context;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		return true;
	}
}
