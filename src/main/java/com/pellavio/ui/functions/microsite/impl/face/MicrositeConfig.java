/*
 * Feature switches for the microsite, held as two lazily built shared instances. The offline
 * instance turns off every block and action except the phone action; the online instance turns all
 * of them on. Fields are private and assigned only inside the two static factories, so callers
 * read the flags through getters. Each factory builds its instance on the first call and returns
 * that same object on every later call.
 */
package com.pellavio.ui.functions.microsite.impl.face;

public class MicrositeConfig {
    private boolean isOtherActionWork;
    private boolean isPhoneActionWork;
    private boolean isDisplayBranchBlock;
    private boolean isDisplayNotificationBlock;
    private boolean isDisplayVideoBlock;

    private boolean isDisplayMenu;
    private boolean isDisplayReviewBlock;
    private boolean isDisplayNearByBlock;
    private boolean isDisplayMoreBlock;
    /**
     * Both caches are null until their factory is first called.
     */
    private static MicrositeConfig configOffline;
    private static MicrositeConfig config;
    private boolean isDisplayTableNowReserve;
    private boolean isReportFacilities;
    private boolean isLoadTopOrder;
    /**
     * Of the twelve flags, only isPhoneActionWork is set to true here.
     */
    static public MicrositeConfig getOfflineConfig() {
        // Built once; every later call returns this same object, so all callers share it.
        if (configOffline == null) {
            configOffline = new MicrositeConfig();
            configOffline.isOtherActionWork = false;
            configOffline.isPhoneActionWork = true;
            configOffline.isDisplayMenu = false;
            configOffline.isDisplayBranchBlock = false;
            configOffline.isDisplayNotificationBlock = false;
            configOffline.isDisplayReviewBlock = false;
            configOffline.isDisplayVideoBlock = false;
            configOffline.isDisplayNearByBlock = false;
            configOffline.isDisplayMoreBlock = false;
            configOffline.isDisplayTableNowReserve = false;
            configOffline.isReportFacilities = false;
            configOffline.isLoadTopOrder = false;
        }
        return configOffline;
    }

    /**
     * All twelve flags are set to true here.
     */
    static public MicrositeConfig getConfig() {
        if (config == null) {
            config = new MicrositeConfig();
            config.isOtherActionWork = true;
            config.isPhoneActionWork = true;
            config.isDisplayMenu = true;
            config.isDisplayBranchBlock = true;
            config.isDisplayNotificationBlock = true;
            config.isDisplayReviewBlock = true;
            config.isDisplayVideoBlock = true;
            config.isDisplayNearByBlock = true;
            config.isDisplayMoreBlock = true;
            config.isDisplayTableNowReserve = true;
            config.isReportFacilities = true;
            config.isLoadTopOrder = true;
        }
        return config;
    }

    /**
     * There are no setters, so the flags of each shared instance stay as their factory set them.
     */
    public boolean isOtherActionWork() {
        return isOtherActionWork;
    }

    public boolean isPhoneActionWork() {
        return isPhoneActionWork;
    }

    public boolean isDisplayBranchBlock() {
        return isDisplayBranchBlock;
    }

    public boolean isDisplayNotificationBlock() {
        return isDisplayNotificationBlock;
    }

    public boolean isDisplayVideoBlock() {
        return isDisplayVideoBlock;
    }

    public boolean isDisplayReviewBlock() {
        return isDisplayReviewBlock;
    }

    public boolean isDisplayNearByBlock() {
        return isDisplayNearByBlock;
    }

    public boolean isDisplayMoreBlock() {
        return isDisplayMoreBlock;
    }

    public boolean isDisplayMenu() {
        return isDisplayMenu;
    }

    public boolean isLoadTopOrder() {
        return isLoadTopOrder;
    }

    public boolean isDisplayTableNowReserve() {
        return isDisplayTableNowReserve;
    }

    public boolean isReportFacilities() {
        return isReportFacilities;
    }
}
