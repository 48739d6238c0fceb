/*
 * Lists the stores a build can target. Each constant keeps a lowercase name and its original-case
 * display name. The helper checks compare the current constant by identity, and the three
 * isNotSamsung variants give the same answer for every constant.
 */
package com.vallalix.android.tapzoo;

public enum Store {
    GOOGLE("Google"),
    AMAZON("Amazon"),
    SAMSUNG("Samsung");

    public final String name;
    public final String displayName;

    Store(String name) {
        this.name = name.toLowerCase();
        this.displayName = name;
    }

    public boolean isNotSamsung() {
        return Store.this != SAMSUNG;
    }

    public boolean isGoogle() {
        return Store.this == GOOGLE;
    }

    public boolean isNotGoogle() {
        return Store.this != GOOGLE;
    }

    public boolean isNotSamsungPromo() {
        return Store.this != SAMSUNG;
    }

    public boolean isNotSamsungBilling() {
        return Store.this != SAMSUNG;
    }

    public boolean isNotAmazon() {
        return Store.this != AMAZON;
    }
}
