// Stand-in for the TSnackbar library's R class (not served by a registry): the id of the message view.
package com.androidadvance.topsnackbar;

import android.view.View;

public final class R {

    public static final class id {
        /** Id of the TextView that shows a TSnackbar's message. */
        public static final int snackbar_text = View.generateViewId();

        private id() {
        }
    }

    private R() {
    }
}
