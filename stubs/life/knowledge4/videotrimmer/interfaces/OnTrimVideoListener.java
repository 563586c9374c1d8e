// Stand-in for k4l-video-trimmer's OnTrimVideoListener (not served by a registry).
package life.knowledge4.videotrimmer.interfaces;

import android.net.Uri;

public interface OnTrimVideoListener {

    /** The trimmed file, or null when trimming failed. */
    void getResult(Uri uri);

    void cancelAction();
}
