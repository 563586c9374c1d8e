package com.pellavio.common.utils;

import android.os.Environment;
import android.os.StatFs;

/**
 * Facts about the device's storage.
 */
public class EnvironmentUtils {

    /**
     * Free bytes on the external storage, or 0 when it is not mounted.
     */
    public static long getAvailableExternalMemorySize() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return 0;
        }
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }
}
