package com.pellavio.deliverynow.common.manager.cacherecentview;

/**
 * A cache of recently viewed items, stored by key and read back page by page.
 */
public interface ICacheManager<T> {
    void insertOrUpdate(T data);
    void delete(String id);
    T get(String key);
    WrapperPaging getPaging(int pageNumber);
}
