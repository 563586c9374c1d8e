package com.pellavio.utils.offline.listdata;

import java.util.List;

/**
 * Storage of one list of items keyed by id.
 */
public interface DataProvider<T> {

    void insert(T data);

    List<T> getAll(String sortCol, Sort sort);

    T getById(String id);

    void remove(String id);

    /**
     * Keeps the newest limit items and removes the rest; gives the ids removed.
     */
    List<String> removeAllOverLimit(int limit);

    /**
     * Gives the ids removed.
     */
    List<String> removeAll();

    void update(T data);

    void insertOrUpdate(T data);
}
