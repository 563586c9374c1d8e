/*
 * Maps lists of model objects into list-item models by running one ITransformClass function over
 * each element. transformList builds a new list in input order, with one output per input. The
 * specific helpers supply lambdas that wrap each item in a RestaurantModel, VideoModel or
 * CommentModel, or that set a view type. transformProperties turns cities into id and name pairs.
 */
package com.pellavio.utils;

import android.support.annotation.NonNull;

import com.pellavio.common.model.City;
import com.pellavio.common.model.CollectionItem;
import com.pellavio.common.model.Comment;
import com.pellavio.common.model.Property;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.Video;
import com.pellavio.ui.functions.collection.detailcollection.models.CommentModel;
import com.pellavio.ui.functions.search2.recentlist.RestaurantModel;
import com.pellavio.ui.functions.video.VideoModel;

import java.util.ArrayList;
import java.util.List;

public class TransformUtil {

    /**
     * No null check on elements: a null element is passed to the transformer as is, and an empty
     * list gives an empty result.
     */
    @NonNull
    public static <T, D> List<T> transformList(@NonNull List<D> listData, @NonNull ITransformClass<T, D> tranferClass) {
        List<T> results = new ArrayList<>();
        for (D data : listData) {
            results.add(transformData(data, tranferClass));
        }
        return results;
    }

    /**
     * Same result as the List version; Java picks this overload when the argument's static type is
     * ArrayList.
     */
    @NonNull
    public static <T, D> List<T> transformList(@NonNull ArrayList<D> listData, @NonNull ITransformClass<T, D> tranferClass){
        List<T> results = new ArrayList<>();
        for (D data : listData) {
            results.add(transformData(data, tranferClass));
        }
        return results;
    }

    @NonNull
    public static <T, D> T transformData(@NonNull D data, @NonNull ITransformClass<T, D> tranferClass) {
        return tranferClass.transform(data);
    }

    public static List<RestaurantModel> transformRestaurantModel(@NonNull List<Restaurant> listData) {
        return transformList(listData, data -> {
            RestaurantModel restaurantModel = new RestaurantModel();
            restaurantModel.setData(data);
            return restaurantModel;
        });
    }

    /**
     * The same wrapping as transformRestaurantModel, applied to videos.
     */
    public static List<VideoModel> transformVideoModel(@NonNull List<Video> listData) {
        return transformList(listData, data -> {
            VideoModel restaurantModel = new VideoModel();
            restaurantModel.setData(data);
            return restaurantModel;
        });
    }

    /**
     * A function from an input D to an output T, with the output type listed first.
     */
    public interface ITransformClass<T, D> {

        T transform(D data);
    }

    /**
     * The same transformation written input type first: Transform<D, T> turns a D into a T, and
     * goes wherever an ITransformClass<T, D> does.
     */
    public interface Transform<D, T> extends ITransformClass<T, D> {
    }

    public static ArrayList<Property> transformProperties(ArrayList<City> cities) {
        ArrayList<Property> properties = new ArrayList<>();
        // When ValidUtil.isListEmpty reports the list empty, the result is an empty list.
        if (!ValidUtil.isListEmpty(cities)) {
            for (City city : cities) {
                Property property = new Property(city.getId(), city.getName());
                properties.add(property);
            }
        }
        return properties;
    }

    public static List<RestaurantModel> transformRestaurantModel(@NonNull List<Restaurant> listData, int viewtype, boolean isMyCollection) {
        return transformList(listData, data -> {
            RestaurantModel restaurantModel = new RestaurantModel();
            // The view type and collection flag are set on each model before its data is attached.
            restaurantModel.setViewType(viewtype);
            restaurantModel.setMyCollection(isMyCollection);
            restaurantModel.setData(data);
            return restaurantModel;
        });
    }

    public static List<CommentModel> transformCommentModel(@NonNull List<Comment> listData) {
        return transformList(listData, data -> {
            CommentModel commentModel = new CommentModel();
            commentModel.setData(data);
            commentModel.setViewType(1004);
            return commentModel;
        });
    }

    public static List<CollectionItem> transformCollectionItem(@NonNull List<CollectionItem> listData) {
        return transformList(listData, data -> {
            // Changes the given items in place and returns the same objects, so the result holds
            // the caller's instances.
            data.setViewType(1029);
            return data;
        });
    }
}
