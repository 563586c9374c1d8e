/*
 * Builds a new list by passing each element of the input list through a caller-supplied transform,
 * optionally skipping elements a filter rejects. transformList is the unfiltered form of
 * transformListFilter, and each kept element goes through transformData.
 */
package com.pellavio.utils;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class FTransformUtil {
    @FunctionalInterface
    public interface IFilter<D> {
        boolean valid(D d);
    }

    @FunctionalInterface
    public interface ITransform<T, D> {
        T transform(D d);
    }

    @NonNull
    public static <T, D> List<T> transformList(@NonNull List<D> listData, @NonNull ITransform<T, D> iTransform) {
        return transformListFilter(listData, null, iTransform);
    }

    @NonNull
    public static <T, D> List<T> transformListFilter(@NonNull List<D> listData, IFilter<D> iFilter, @NonNull ITransform<T, D> iTransform) {
        List<T> results = new ArrayList<>();
        for (D data : listData) {
            // A null filter keeps every element; otherwise only elements for which valid returns
            // true are transformed, keeping input order.
            if (iFilter != null && !iFilter.valid(data)) {
                continue;
            }
            T result = transformData(data, iTransform);
            results.add(result);
        }
        return results;
    }

    @NonNull
    public static <T, D> T transformData(@NonNull D data, @NonNull ITransform<T, D> iTransform) {
        return iTransform.transform(data);
    }
}
