package com.pellavio.utils.offline.model;

/**
 * Outcome of syncing the offline collection: how many places were saved now, and how many are
 * still not stored.
 */
public class SyncResult {

    private int numSync;
    private int numRemain;

    public int getNumSync() {
        return numSync;
    }

    public void setNumSync(int numSync) {
        this.numSync = numSync;
    }

    public int getNumRemain() {
        return numRemain;
    }

    public void setNumRemain(int numRemain) {
        this.numRemain = numRemain;
    }
}
