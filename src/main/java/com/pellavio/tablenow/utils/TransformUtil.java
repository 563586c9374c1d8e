/*
 * Maps each element of a list to a new type through a caller-supplied ITransformClass, building a
 * new ArrayList in input order; the transformer runs once per element and its result is added as
 * returned, null included.
 */
package com.pellavio.tablenow.utils;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class TransformUtil {

    @NonNull
    public static <T, D> List<T> transformList(@NonNull List<D> listData, @NonNull ITransformClass<T, D> tranferClass){
        List<T> results = new ArrayList<T>();
        for (D data:listData) {
            results.add(TransformUtil.<T, D>transformData(data, tranferClass));
        }
        return results;
    }

    @NonNull
    public static <T, D> T transformData(@NonNull D data, @NonNull ITransformClass<T, D> tranferClass)
    {
        return tranferClass.transform(data);
    }


    public interface ITransformClass<T, D>{
        T transform(D data);
    }
}
