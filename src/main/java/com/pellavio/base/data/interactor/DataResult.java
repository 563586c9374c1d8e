package com.pellavio.base.data.interactor;

/**
 * Data handed to the listeners of an interactor, and whether getting it succeeded.
 */
public class DataResult<T> {

    private T data;
    private boolean success = true;

    public DataResult(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
