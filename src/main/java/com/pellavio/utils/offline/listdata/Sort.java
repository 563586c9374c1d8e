package com.pellavio.utils.offline.listdata;

/**
 * Order of a sorted read.
 */
public enum Sort {
    ASCENDING, DESCENDING
}
