package com.pellavio.materialintroview.shape;

/**
 * How much of the target the focus shape uncovers: the smaller side (MINIMUM), its whole size
 * (ALL), or its whole size stretched to the left edge of the screen (FULL).
 */
public enum Focus {
    MINIMUM, ALL, FULL
}
