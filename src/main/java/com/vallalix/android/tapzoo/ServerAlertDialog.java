/*
 * Message dialog for a ServerAlert: it shows the text chosen by the alert, uses the alert's button
 * title as its title when that is non-empty, and turns the confirm press into an action chosen by
 * the alert's URL.
 */
package com.vallalix.android.tapzoo;

import android.content.Intent;
import android.net.Uri;

import com.vallalix.android.tapzoo.dialogs.MessageDialog;
import com.vallalix.android.tapzoo.dialogs.OfferWallDialog;

class ServerAlertDialog extends MessageDialog {
    final ServerAlert alert;
    final String messageText;

    ServerAlertDialog(ServerAlert alert, ZooActivity zooActivity, String text) {
        super(zooActivity);
        this.alert = alert;
        this.messageText = text;
    }

    @Override
    public String getTitleText() {
        if (alert.buttonTitle != null && alert.buttonTitle.length() != 0) {
            return alert.buttonTitle;
        } else {
            return super.getTitleText();
        }
    }

    @Override
    protected void onConfirm() {
        if (alert.buttonUrl != null && alert.buttonUrl.length() != 0) {
            // Two URL values act as commands rather than links: one opens the invite chooser, the
            // other an offer wall built with the player's experience; any other value is opened
            // with a view intent.
            if ("showfriendreferral".equals(alert.buttonUrl)) {
                InviteHelper inviteHelper = new InviteHelper(activity);
                inviteHelper.showChooser();
            } else if ("showOfferwall".equals(alert.buttonUrl)) {
                new OfferWallDialog(activity, activity.getPlayer()
                        .getExperience()).show();
            } else if (alert.buttonUrl != null) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse(alert.buttonUrl)));
            }
        } else {
            // Only an alert without a URL calls dismiss on confirm.
            dismiss();
        }
    }

    @Override
    public String getMessageText() {
        return messageText;
    }
}
