/*
 * Maps lists element by element through a one-method functional interface, producing a new
 * ArrayList in input order. The specific helpers either wrap each model in a new list-item
 * wrapper, or set an item view type on the existing objects and return those same instances. In
 * the second case the input objects are changed and shared with the result. Helpers that set a
 * view type or a delivery count dereference each element, so their lists must hold no null
 * entries.
 */
package com.pellavio.deliverynow.common.utils;

import android.support.annotation.NonNull;

import com.pellavio.common.model.City;
import com.pellavio.common.model.DnCategory;
import com.pellavio.common.model.Property;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.models.OrderDish;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.models.WrapperCity;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.models.WrapperDnCategory;
import com.pellavio.deliverynow.deliverynow.funtions.imagepicker.models.Image;
import com.pellavio.deliverynow.deliverynow.funtions.reportorder.uploadimage.UploadImage;
import com.pellavio.deliverynow.deliverynow.models.DeliveryDeal;
import com.pellavio.deliverynow.deliverynow.models.WrapperDeliveryCancelOption;
import com.pellavio.deliverynow.deliverynow.models.WrapperSortType;

import java.util.ArrayList;
import java.util.List;

public class TransformUtil {
    /**
     * Contract for converting one input D into one output T; the helpers below supply it as
     * lambdas.
     */
    public interface ITransformClass<T,D>{
        T transform(D data);
    }
    @NonNull
    public static <T, D> List<T> transformList(@NonNull List<D> listData, @NonNull ITransformClass<T, D> tranferClass){
        List<T> results = new ArrayList<>();
        for (D data : listData){
            results.add(transformData(data, tranferClass));
        }
        return results;
    }

    @NonNull
    public static <T, D> T transformData(@NonNull D data,@NonNull ITransformClass<T,D> tranferClass) {
        return tranferClass.transform(data);
    }

    /**
     * Sets view type 15 on each deal in place; the returned list holds the same objects.
     */
    public static List<DeliveryDeal> transformDeliveryDeal(@NonNull List<DeliveryDeal> listData){
        return transformList(listData, data -> {
            data.setItemViewType(15);
            return data;
        });
    }

    /**
     * Sets view type 18 on each delivery in place and returns the same instances.
     */
    public static List<ResDelivery> transformTopOrder(@NonNull List<ResDelivery> listData){
        return transformList(listData, data -> {
            data.setItemViewType(18);
            return data;
        });
    }

    public static List<WrapperDnCategory> transformWrapperDnCategory(@NonNull List<DnCategory> listData){
        return transformList(listData, data -> {
            WrapperDnCategory category = new WrapperDnCategory();
            category.setData(data);
            return category;
        });
    }

    /**
     * Also writes into each City the delivery count looked up from the DNGlobalData singleton, so
     * the input cities change as well as being wrapped.
     */
    public static List<WrapperCity> transformWrapperCity(@NonNull List<City> listData){
        return transformList(listData, data -> {
            WrapperCity wrapperCity = new WrapperCity();
            data.setDeliveryCount(DNGlobalData.getInstance().getDeliveryCountOfCity(data));
            wrapperCity.setData(data);
            return wrapperCity;
        });
    }

    public static List<WrapperSortType> transformWrapperSortType(@NonNull List<DnCategory> listData){
        return transformList(listData, data -> {
            WrapperSortType wrapperSortType = new WrapperSortType();
            wrapperSortType.setData(data);
            return wrapperSortType;
        });
    }

    public static List<WrapperDeliveryCancelOption> transformWrapperDeliveryCancelOption(@NonNull List<Property> listData){
        return transformList(listData, data -> {
            WrapperDeliveryCancelOption wrapperDeliveryCancelOption = new WrapperDeliveryCancelOption();
            wrapperDeliveryCancelOption.setData(data);
            return wrapperDeliveryCancelOption;
        });
    }

    /**
     * Sets view type 6 on each delivery in place, overwriting any type set by transformTopOrder on
     * the same objects.
     */
    public static List<ResDelivery> transformRelatedDelivery(@NonNull List<ResDelivery> listData){
        return transformList(listData, data -> {
            data.setItemViewType(6);
            return data;
        });
    }

    /**
     * Uses view type 25 by default; the overload accepts any type.
     */
    public static List<OrderDish> transformGroupOrderDish(@NonNull List<OrderDish> listData){
        return transformGroupOrderDish(listData, 25);
    }

    public static List<OrderDish> transformGroupOrderDish(@NonNull List<OrderDish> listData, int type){
        return transformList(listData, data -> {
            data.setItemViewType(type);
            return data;
        });
    }

    /**
     * Builds a separate new UploadImage from each Image.
     */
    public static List<UploadImage> transformUploadImage(@NonNull List<Image> listData){
        return transformList(listData, data -> {
            UploadImage uploadImage = new UploadImage(data);
            return uploadImage;
        });
    }
}
