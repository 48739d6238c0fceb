package com.vallalix.android.tapzoo;

public class ZooConfig {
    public static boolean online = false;
    public static boolean offline = false;

    public static boolean testMode = false;
    public static boolean debugBuild = false;
    public static boolean showErrorDialogs = false;
    public static boolean flagsDisabled = false;

    /**
     * Base URL of the game's server, for example "http://127.0.0.1:8080". When set, TapZooServer
     * sends every call, downloadable content included, there in place of its fixed hosts.
     */
    public static String serverUrl = null;
    
    public static Store store = Store.GOOGLE;

    public static int startMapId = 3;
    public static int timeoutSeconds = 60;

    private ZooConfig() {
    }

    public static boolean isOnlineEnabled() {
        // Offline overrides online, so both flags set means not online.
        return !offline && online;
    }

    public static String getStoreName() {
        return store.name;
    }
}
