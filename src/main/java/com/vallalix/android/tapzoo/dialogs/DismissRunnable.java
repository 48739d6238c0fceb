/*
 * Closes two nested dialogs: first the dialog held by the listener's owner, then that dialog's own
 * owner.
 */
package com.vallalix.android.tapzoo.dialogs;

class DismissRunnable implements Runnable {
    final AnimalItemClickListener holder;

    DismissRunnable(final AnimalItemClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.owner.dismiss();
        holder.owner.owner.dismiss();
    }
}
