/*
 * Full-screen dialog that loads a URL into a JavaScript-enabled WebView and has a close button,
 * but only when the XPromo feature is on. All setup happens in show() rather than onCreate, so the
 * content view and WebView are set up again on each call.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.vallalix.android.tapzoo.Feature;
import com.vallalix.android.tapzoo.R;

public class AdWebDialog extends ClosableDialog {

    private WebView webView;
    private final String url;

    public AdWebDialog(Context context, String url) {
        super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        this.url = url;
    }

    @Override
    public void show() {
        // With XPromo off, show() returns without calling super.show(), so the dialog never
        // appears.
        if(Feature.XPromo.enabled) {
            setContentView(R.layout.full_screen_ad);
            webView = (WebView) findViewById(R.id.webview);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(url);
            webView.getSettings().setUseWideViewPort(true);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setHorizontalScrollbarOverlay(false);
            webView.setVerticalScrollBarEnabled(false);
            webView.setVerticalScrollbarOverlay(false);
            // A scale of 1 percent, together with the wide viewport, lets the WebView zoom out to
            // fit the page to the screen width.
            webView.setInitialScale(1);

            findViewById(R.id.close_ad).setOnClickListener(
                    new CloseAdClickListener(this));
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
            super.show();
        }
    }
}
