/*
 * Full-screen dialog whose content is a JavaScript-enabled WebView loading the offer-wall page
 * built from the device identifiers and the player's experience.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.content.Context;
import android.webkit.WebView;

import com.vallalix.android.tapzoo.server.TapZooServer;
import com.vallalix.android.tapzoo.util.DeviceId;

public class OfferWallDialog extends ClosableDialog {
    private WebView webView;
    private final long experience;

    public OfferWallDialog(final Context context, final long experience) {
        super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        this.experience = experience;
    }

    @Override
    public void show() {
        // A new WebView is created on each show, so the page is loaded again every time the dialog
        // opens.
        webView = new WebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(TapZooServer.offerWallURL(DeviceId.getTapjoyId(),
                DeviceId.getCachedId(), experience));
        setContentView(webView);
        super.show();
    }
}
