package com.pellavio.materialintroview.shape;

/**
 * Where on the target the focus is centred.
 */
public enum FocusGravity {
    LEFT, CENTER, RIGHT
}
