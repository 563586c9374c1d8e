// Stand-in for TheFinestArtist's DisplayUtil (not served by a registry): the size of the default display.
package com.thefinestartist.utils.ui;

import android.graphics.Point;

import com.thefinestartist.utils.service.ServiceUtil;

public final class DisplayUtil {

    private DisplayUtil() {
    }

    private static Point size() {
        Point size = new Point();
        ServiceUtil.getWindowManager().getDefaultDisplay().getSize(size);
        return size;
    }

    /** Width of the display in pixels. */
    public static int getWidth() {
        return size().x;
    }

    /** Height of the display in pixels. */
    public static int getHeight() {
        return size().y;
    }
}
