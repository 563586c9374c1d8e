package com.pellavio.materialintroview.shape;

/**
 * Shape of the hole the intro cuts in its mask.
 */
public enum FocusShapeType {
    CIRCLE, REC
}
