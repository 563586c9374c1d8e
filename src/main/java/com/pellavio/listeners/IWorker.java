package com.pellavio.listeners;

/**
 * Result of a piece of work: the object made and a message, or the reason it failed.
 */
public interface IWorker<T> {

    void onSuccess(T obj, String msg);

    void onFail(String errorMessage);
}
