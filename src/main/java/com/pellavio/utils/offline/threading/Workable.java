/*
 * Callback that receives a finished task's result.
 */
package com.pellavio.utils.offline.threading;

public interface Workable<V> {
    void work(V result);
}
