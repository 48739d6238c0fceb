/*
 * Base for simple alert-style dialogs built from the message_dialog layout. Subclasses supply the
 * message text and may override the title and confirm action. onCreate sets the layout and wires
 * OK to onConfirm and then dismiss, and Cancel to dismiss only. show fills in the title and
 * message after the base show has created the views.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.vallalix.android.tapzoo.R;
import com.vallalix.android.tapzoo.ZooActivity;

public abstract class MessageDialog extends AlertDialog {
    protected ZooActivity activity;

    public MessageDialog(ZooActivity activity) {
        super(activity);
        // Touching outside does not close the dialog, so it closes through its buttons or the back
        // key.
        setCanceledOnTouchOutside(false);
        this.activity = activity;
    }

    private TextView getMessageView() {
        return (TextView) findViewById(R.id.message_dialog_message);
    }

    private void initOkButton() {
        findViewById(R.id.ok).setOnClickListener(new OkClickListener(this));
    }

    private TextView getTitleView() {
        return (TextView) findViewById(R.id.message_dialog_title);
    }

    private void initCancelButton() {
        getCancelButton().setOnClickListener(new CancelClickListener2(this));
    }

    public String getTitleText() {
        return "Message";
    }

    protected void onConfirm() {
        //override if needed
    }

    public void showCancelButton() {
        getCancelButton().setVisibility(View.VISIBLE);
    }

    /**
     * The button is looked up in the content view, so it exists only after onCreate has set the
     * layout, meaning after the first show.
     */
    public View getCancelButton() {
        return findViewById(R.id.cancel);
    }

    /**
     * This needs to handle both HTML and plain text.
     */
    public abstract String getMessageText();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_dialog);
        initOkButton();
        initCancelButton();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is consumed and ignored while the dialog is open.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        super.show();
        // The text always goes through Html.fromHtml, so plain text still works and markup such as
        // <br/> is rendered.
        getMessageView().setText(Html.fromHtml(getMessageText()));
        getTitleView().setText(getTitleText());
    }
}
