// Stand-in for TheFinestArtist's Res (not served by a registry): resources of the application context.
package com.thefinestartist.utils.content;

import com.thefinestartist.Base;

public final class Res {

    private Res() {
    }

    public static int getColor(int colorRes) {
        return Base.getContext().getColor(colorRes);
    }

    public static int[] getIntArray(int arrayRes) {
        return Base.getContext().getResources().getIntArray(arrayRes);
    }
}
