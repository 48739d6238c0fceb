/*
 * Holds a server-sent alert: a default message, a separate Amazon-store message, and an optional
 * button title and URL. show picks the Amazon message first and the default second, each only if
 * it reports itself relevant for the configured store, and opens a ServerAlertDialog with it; when
 * neither applies, nothing is shown.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.dialogs.MessageDialog;
import com.vallalix.android.tapzoo.server.ServerMessage;

public class ServerAlert {
    private final ServerMessage defaultMessage;
    final String buttonUrl;
    private final ServerMessage amazonMessage;
    final String buttonTitle;

    /**
     * Builds both messages from null text, so isPresent then depends only on what ServerMessage
     * reports for that.
     */
    public ServerAlert() {
        this(null, null, null, null);
    }

    public ServerAlert(String defaultMessage, String amazonMessage,
            String buttonTitle, String buttonUrl) {
        this.defaultMessage = new ServerMessage(defaultMessage);
        this.buttonUrl = buttonUrl;
        this.amazonMessage = new ServerMessage(amazonMessage);
        this.buttonTitle = buttonTitle;
    }

    public void show(ZooActivity activity) {
        String message;

        if (amazonMessage.isRelevant(ZooConfig.store ==  Store.AMAZON)) {
            message = amazonMessage.getText();
        } else if (defaultMessage.isRelevant(ZooConfig.store == Store.AMAZON)) {
            message = defaultMessage.getText();
        } else {
            return;
        }


        MessageDialog dialog = new ServerAlertDialog(this, activity, message);
        dialog.show();
        // A non-empty URL adds a cancel button next to the confirm action.
        if (buttonUrl != null && buttonUrl.length() != 0) {
            dialog.showCancelButton();
        }
    }

    public boolean isPresent() {
        return buttonUrl != null || defaultMessage.isPresent();
    }

}
