/*
 * Builds an optional advertising view for a country. Only a country whose ISO code is "PT" gets a
 * WebView showing the bundled page pt_advertising.html. Every other case, including a null
 * country, returns null, so callers must check the result before adding it to a layout.
 */
package com.calbenor.util;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import androidsource.dashboard.R;

import com.calbenor.custom.WebViewClientCustomUrlLoading;
import com.calbenor.model.MyCountry;

public class AdvertisingFactory
{
    
    public static View getViewAdvertisingByCountry(Context context, MyCountry myCountry){
        View destView = null;
        if(myCountry != null){
            if(myCountry.getISO().equals("PT")){
                // The WebView gets a transparent background, JavaScript and the custom client
                // before the asset page is loaded, so these settings are already in place when the
                // page first renders.
                destView = new WebView(context);
                
                WebViewClientCustomUrlLoading webViewClientCustom = new WebViewClientCustomUrlLoading();
                webViewClientCustom.setContext(context);
                ((WebView) destView).setBackgroundColor(context.getResources().getColor(R.color.transparent));
                ((WebView) destView).getSettings().setJavaScriptEnabled(true);
                ((WebView) destView).setWebViewClient(webViewClientCustom);
                ((WebView) destView).loadUrl("file:///android_asset/pt_advertising.html");
            }
        }
        
        return destView;
    
    }
}
