// Stand-in for AndroidSwipeLayout's Attributes (not served by a registry).
package com.daimajia.swipe.util;

public class Attributes {

    /**
     * Single: opening one row closes the others; Multiple: rows open independently.
     */
    public enum Mode {
        Single, Multiple
    }
}
