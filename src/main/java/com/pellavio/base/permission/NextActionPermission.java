package com.pellavio.base.permission;

import java.io.Serializable;

/**
 * An action that waits for a permission: which class asked for it (its canonical name), what to
 * do once the permission is granted, and any data that action needs.
 */
public class NextActionPermission implements Serializable {

    /**
     * The actions that can wait for a permission.
     */
    public enum ActionRequirePermission {
        takePicture, takeVideo, showGallery, openMap, nearMe, searchNear, openNewNearScreen, openDraftReview,
        scanEcoupon, updateScanQRCode, verifyScanQRCode
    }

    private String classRequire;
    private ActionRequirePermission nextAction;
    private transient Object data;

    public NextActionPermission(String classRequire, ActionRequirePermission nextAction) {
        this.classRequire = classRequire;
        this.nextAction = nextAction;
    }

    public String getClassRequire() {
        return classRequire;
    }

    public ActionRequirePermission getNextAction() {
        return nextAction;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
