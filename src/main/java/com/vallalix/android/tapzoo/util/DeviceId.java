package com.vallalix.android.tapzoo.util;

import android.content.Context;

import com.tapjoy.TapjoyConnectCore;

import java.math.BigInteger;

public class DeviceId {
    private final DeviceIdentifiers source;

    /**
     * Static and shared by all instances; the no-argument constructor reads it when called.
     */
    private static Context context;

    // Cached result of getCachedId(); cleared by setContext().
    static private String cachedId = null;

    /** Uses the Android Context provided to setContext() as the ID source. */
    public DeviceId() {
        // Requires setContext first, otherwise the source is built with a null Context.
        this(new DeviceIdentifiers(context));
    }

    protected DeviceId(DeviceIdentifiers source) {
        this.source = source;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Not synchronized; concurrent first calls may each build an ID, last write wins.
     */
    public static String getCachedId() {
        if (cachedId == null) {
            cachedId = (new DeviceId()).getID();
        }
        return cachedId;
    }

    public static String getTapjoyId() {
        return TapjoyConnectCore.getDeviceID();
    }

    /**
     * This must be called prior to instantiating a DeviceId object w/o
     * explicitly providing a source.
     */
    public static void setContext(Context context) {
        DeviceId.context = context;
        // The cached ID is cleared so the next getCachedId call reads from the new context.
        cachedId = null;
    }

    /** Returns true if the input is a usable, unique ID value. */
    protected boolean isValidId(String id) {
        // Rejects null, two known placeholder values, and all-zero strings of any length.
        return id != null
                && !id.equals("9774d56d682e549c")
                && !id.equals("unknown")
                && !id.matches("0+");
    }

    /**
     * Returns the first valid identifier from the source, falling back to a
     * generated UUID.
     */
    public String getID() {
        // Order of preference: generated ID, Android ID, IMEI, then a fresh UUID.
        String id = source.getGeneratedId();
        if (!isValidId(id)) {
            id = source.getAndroidId();
            if (!isValidId(id)) {
                id = source.getImei();
                if (!isValidId(id)) {
                    id = source.generateUuid();
                }
            }
        }
        return id;
    }

    public BigInteger getIdAsBigInteger() {
        // Assumes the ID is hexadecimal once dashes are removed; other characters throw
        // NumberFormatException.
        return new BigInteger(getID().replace("-", ""), 16);
    }
}
