package com.pellavio.common.plugins.oldgallery;

/**
 * Hears a thumbnail being made for the item at position; result is the thumbnail's path, null
 * when it could not be made.
 */
public interface ThumbListener {
    void doPreExecute();

    void doPostExecute(int position, String result);
}
