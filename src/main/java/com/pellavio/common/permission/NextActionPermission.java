package com.pellavio.common.permission;

import java.io.Serializable;

/**
 * What a screen meant to do when it had to ask for a permission first: the screen's class, the
 * action to go on with once the permission is granted, and the data that the action needs.
 */
public class NextActionPermission implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The actions that wait for a permission.
     */
    public enum ActionRequirePermission {
        takePicture, takeVideo, showGallery, openMap, nearMe, searchNear, openNewNearScreen,
        openDraftReview, scanEcoupon, updateScanQRCode, verifyScanQRCode
    }

    private String classRequire;
    private ActionRequirePermission nextAction;
    private Object data;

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
