/*
 * Keeps the install referrer and a generated device id as strings in one private
 * shared-preferences file. Writes open an editor on the given context and commit it, reporting any
 * failure instead of throwing it; reads and removals go through a preferences object taken once
 * from the application context and cached.
 */
package com.vallalix.android.tapzoo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.vallalix.android.tapzoo.util.ErrorReporter;
import com.vallalix.android.tapzoo.util.Logger;

public class ReferrerPrefs {
    private final Context context;

    public ReferrerPrefs(Context context) {
        this.context = context;
    }

    private void putString(String key, String value) {
        // Catches every Throwable, so a failed write is reported and never reaches the caller.
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(
                    "com.vallalix.android.tapzoo", Context.MODE_PRIVATE).edit();
            editor.putString(key, value);
            editor.commit();
        } catch (Throwable e) {
            ErrorReporter.handle(new RuntimeException(
                    "error trying to save key " + key + " and value " + value,
                    e));
        }
    }

    protected SharedPreferences prefs;

    private SharedPreferences getPrefs() {
        // Created on first use and reused after that by getString2 and removeKey.
        if (prefs == null) {
            prefs = context.getApplicationContext().getSharedPreferences(
                    "com.vallalix.android.tapzoo", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    private String getString2(String key) {
        // Yields null when the key was never stored or has since been removed.
        return getPrefs().getString(key, null);
    }

    private void removeKey(String key) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.remove(key); // delete item
        editor.commit();
    }

    public void storeReferrer(Intent installReferrerIntent) {
        // If the intent carries no referrer extra, getStringExtra yields null and that null is
        // what gets stored.
        putString("REFERRER", installReferrerIntent.getStringExtra("referrer"));
    }

    public String getReferrer() {
        String referrer = getString2("REFERRER");
        Logger.logDebugMessage("InstallReferrerInPrefs", referrer);
        return referrer;
    }

    public void clearReferrer() {
        removeKey("REFERRER");
    }

    public String getGeneratedUdid() {
        return getString2("GENERATED_UDID");

    }

    public void setGeneratedUdid(String udid) {
        putString("GENERATED_UDID", udid);
    }

}
