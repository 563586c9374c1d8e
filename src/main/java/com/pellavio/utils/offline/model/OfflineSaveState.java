package com.pellavio.utils.offline.model;

/**
 * Whether a place of the user's offline collection is stored on the device yet.
 */
public enum OfflineSaveState {
    SAVED, UNSAVED
}
