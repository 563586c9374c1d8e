package com.pellavio.utils.offline.model;

/**
 * A place of the offline collection and whether it is stored yet.
 */
public class OfflineSaveInfo {

    private String resId;
    private OfflineSaveState state = OfflineSaveState.UNSAVED;

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public OfflineSaveState getState() {
        return state;
    }

    public void setState(OfflineSaveState state) {
        this.state = state;
    }
}
