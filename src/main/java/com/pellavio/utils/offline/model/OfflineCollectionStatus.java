package com.pellavio.utils.offline.model;

/**
 * How much of the user's offline collection is stored: ok when every place is.
 */
public class OfflineCollectionStatus {

    private boolean ok;
    private int numSuccess;
    private int numError;

    public boolean isOk() {
        return ok;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }

    public int getNumSuccess() {
        return numSuccess;
    }

    public void setNumSuccess(int numSuccess) {
        this.numSuccess = numSuccess;
    }

    public int getNumError() {
        return numError;
    }

    public void setNumError(int numError) {
        this.numError = numError;
    }
}
