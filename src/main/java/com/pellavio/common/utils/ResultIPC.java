package com.pellavio.common.utils;

import android.util.SparseArray;

/**
 * Hands large objects from one screen to the next inside the process, where an Intent could not
 * carry them: the sender stores the object and puts the returned code in the Intent under id(),
 * the receiver takes the object by that code and recycles it.
 */
public class ResultIPC {
    private static final ResultIPC INSTANCE = new ResultIPC();
    private static final String ID = "bigdata:synccode";

    private final SparseArray<Object> store = new SparseArray<>();
    private int nextCode = 1;

    public static ResultIPC get() {
        return INSTANCE;
    }

    /**
     * The Intent extra name for the code.
     */
    public static String id() {
        return ID;
    }

    public synchronized int setLargeData(Object data) {
        int code = nextCode++;
        store.put(code, data);
        return code;
    }

    public synchronized Object getLargeData(int code) {
        return store.get(code);
    }

    public synchronized void recycle(int code) {
        store.remove(code);
    }
}
