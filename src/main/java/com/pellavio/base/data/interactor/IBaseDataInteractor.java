/*
 * Contract for a paged data source: reset it, request data or more data (optionally for a view
 * type and position), and register or broadcast result listeners.
 */
package com.pellavio.base.data.interactor;

import java.util.List;

public interface IBaseDataInteractor {

    void reset();

    void onRequestData();

    void onRequestLoadMore();

    void onRequestData(int viewType, int pos);

    void onRequestLoadMore(int viewType, int pos);

    void addOnDataResultListener(OnDataResultListener listener);

    void addListOnDataResultListener(List<OnDataResultListener> listeners);

    void broadCastDataResultListeners(DataResult dataResult);

}
