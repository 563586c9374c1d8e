package com.pellavio.common;

/**
 * The last known state of the connection, as the application's network receiver records it:
 * 1 online, 0 offline.
 */
public class InternetStatus {
    private static int internetStatus = 1;

    public static void setInternetStatus(int status) {
        internetStatus = status;
    }
}
