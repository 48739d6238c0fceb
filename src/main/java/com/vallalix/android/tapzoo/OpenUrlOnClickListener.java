/*
 * Yes-button handler for the new-game prompt that dismisses the dialog and then opens a promo URL
 * with its placeholders filled in.
 */
package com.vallalix.android.tapzoo;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.vallalix.android.tapzoo.dialogs.DialogClickAdapter;
import com.vallalix.android.tapzoo.util.DeviceId;

class OpenUrlOnClickListener extends DialogClickAdapter {
    final NewGamePromptDialogFactory prompt;
    final ZooActivity activity;

    OpenUrlOnClickListener(NewGamePromptDialogFactory prompt,
            ZooActivity activity) {
        this.prompt = prompt;
        this.activity = activity;
    }

    @Override
    public void onAction(DialogInterface di) {
        di.dismiss();
        String packName = "com.vallalix.android.tapzoo";
        // Takes the segment after the last dot, so the fixed package name yields "tapzoo" for the
        // referring-game placeholder.
        int indexOfLastDot = packName.lastIndexOf(".");
        String packName2 = packName.substring(indexOfLastDot + 1);
        // Only the third promo URL is used, so the array needs at least three entries or this line
        // throws.
        String url = prompt.promoUrls[2];
        url = url.replace("<adv_referring_game>", packName2);
        url = url.replace("<UDID>", DeviceId.getCachedId());
        url = url.replace("<SOURCESTORE>", ZooConfig.store.name);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(goToMarket);
    }
}
