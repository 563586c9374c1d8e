package com.pellavio.common.utils;

/**
 * Where a photo to upload comes from: the device or the internet.
 */
public enum From {
    LOCAL, INTERNET
}
