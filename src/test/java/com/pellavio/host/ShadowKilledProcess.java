package com.pellavio.host;

import android.os.Process;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowProcess;

/**
 * The device's Process.killProcess for the start (AppStart's Config): the app's own pid ends the
 * app's process there, as System.exit does (the app's language change, CustomApplication.restart),
 * and the device brings the app back (AppStart.keepForRestart); another pid is only noted, as
 * Robolectric's ShadowProcess does.
 */
@Implements(Process.class)
public class ShadowKilledProcess extends ShadowProcess {

    @Implementation
    protected static void killProcess(int pid) {
        ShadowProcess.killProcess(pid);
        if (pid == myPid()) {
            System.exit(1);
        }
    }
}
