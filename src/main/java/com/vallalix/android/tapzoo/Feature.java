package com.vallalix.android.tapzoo;

/**
 * Enum representing the togglable features.
 */
public enum Feature {
    /**
     * Neighbor (friends) functionality.
     */
    Neighbor(true),

    /**
     * Show back buttons in popups.
     */
    BackButtons(ZooConfig.store.isNotGoogle()),

    DynamicPlacementIcon(false),

    Clouds(false),

    Waves(true),

    ValuePacks(true),

    LTOs(true),

    /**
     * Invite options via email
     */
    EmailInvite(ZooConfig.store.isNotSamsungPromo()),

    IAPInvite(false),

    HEYZAP_OnLevelUpDialog(true),

    HEYZAP(ZooConfig.store.isGoogle()),

    XPromo(ZooConfig.store.isNotSamsungBilling()),
            
    OFFERWALL(ZooConfig.store.isNotSamsung());

    public boolean enabled;

    /**
     * Each flag is fixed when the enum loads, so later changes to ZooConfig.store don't change it,
     * though the field can still be written.
     */
    private Feature(boolean enabled) {
        this.enabled = enabled;
    }
}
