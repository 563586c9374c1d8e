package com.pellavio.base.data.interactor;

/**
 * Gets the results that a data interactor broadcasts.
 */
public interface OnDataResultListener<T> {

    void handeCallBackDataResult(DataResult<T> dataResult);
}
