/*
 * Message dialog that shows an achievement's completion title and description. It swaps the dialog
 * background for the achievement's completion image when one is defined.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.view.View;

import com.vallalix.android.tapzoo.R;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.model.Achievement2;
import com.vallalix.android.tapzoo.util.ResourceLoader;

/**
 * Used to display info popups.
 */
public class InfoDialog extends MessageDialog {
    private final Achievement2 info;

    /**
     * Constructor.
     *
     * @param activity
     * @param info
     *            The achievement we are showing the popup for.
     */
    public InfoDialog(ZooActivity activity, Achievement2 info) {
        super(activity);
        this.info = info;
    }

    @Override
    public String getTitleText() {
        return info.getDefinition().getCompletionTitle();
    }

    @Override
    public String getMessageText() {
        // Literal backslash-n sequences become HTML breaks because MessageDialog renders the text
        // through Html.fromHtml, which would otherwise collapse plain line breaks.
        return info.getDefinition().getDescription().replace("\\n", "<br/>");
    }

    @Override
    public void show() {
        // super.show must run first: the first show triggers onCreate, which sets the layout this
        // lookup needs.
        super.show();
        View background = findViewById(R.id.message_dialog_wrapper);
        background.setTag(null);

        String backgroundResource = info.getDefinition().getCompletionImagePath();
        // Without a completion image, the default prompt_4 drawable is used as the background.
        if (backgroundResource != null) {
            ResourceLoader.getInstance().loadIntoView(background,
                                                      backgroundResource,
                                                      false);
        } else {
            background.setBackgroundResource(R.drawable.prompt_4);
        }
    }
}
