package com.pellavio.listeners;

/**
 * A piece of work to run later.
 */
public interface IDoWork {

    void doWork();
}
