/*
 * Shows a modal message with an image and an OK button, built either from explicit text and an
 * image path or from an achievement's completion description and image. Text and image are applied
 * in show(), after the layout exists, and OK goes through onDismissRequested, which subclasses may
 * override, before dismissing.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalix.android.tapzoo.R;
import com.vallalix.android.tapzoo.ZooActivity;

public class BookDialog extends AlertDialog {
  protected ZooActivity activity;
  private String messageText;
  private String filePath;

  public BookDialog(ZooActivity activity,
                    com.vallalix.android.tapzoo.model.Achievement2 goal) {
    this(activity,
         goal.getDefinition().getCompletionDescription(),
         goal.getDefinition().getCompletionImagePath());
  }

  public BookDialog(ZooActivity activity, String message, String imagePath) {
    super(activity);
    this.setCanceledOnTouchOutside(false);
    this.activity = activity;
    // Turns each literal backslash-n sequence into an HTML line break, because the text is later
    // rendered with Html.fromHtml; a null message throws here.
    messageText = message.replace("\\n", "<br/>");
    filePath = imagePath;
  }

  private void setupOkButton() {
    View view = findViewById(R.id.ok);
    view.setOnClickListener(new BookDialogOkListener(this));
  }

  protected void onDismissRequested() {
  }

  public TextView getMessageView() {
    return (TextView) findViewById(R.id.book_dialog_message);
  }

  public ImageView getImageView() {
    return (ImageView) findViewById(R.id.book_dialog_src);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.book_dialog);
    setupOkButton();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_MENU) {
      // Swallow the event.
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void show() {
    super.show();
    // The layout is set in onCreate, which Dialog runs on the first show, so these views can only
    // be found after super.show().
    getMessageView().setText(Html.fromHtml(messageText));
    com.vallalix.android.tapzoo.util.ResourceLoader
        .getInstance().loadIntoImageView(getImageView(), filePath, false);
  }
}
