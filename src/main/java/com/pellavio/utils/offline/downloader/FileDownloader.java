/*
 * Declares downloading a URL into a file, returning whether it succeeded.
 */
package com.pellavio.utils.offline.downloader;

import android.support.annotation.NonNull;

import java.io.File;

public interface FileDownloader {
    boolean downloadFile(@NonNull String url, @NonNull File file2Save, boolean isReplace);
}
