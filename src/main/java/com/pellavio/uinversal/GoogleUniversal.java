package com.pellavio.uinversal;

import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.pellavio.common.model.ArticleItem;
import com.pellavio.common.model.CollectionItem;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.model.Review;
import com.pellavio.id.activity.R;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;
import com.google.firebase.appindexing.FirebaseAppIndex;
import com.google.firebase.appindexing.Indexable;

import java.util.ArrayList;
import java.util.List;

public class GoogleUniversal {

    /**
     * @param action value of the "action" query parameter: foodyid://com.pellavio.app?action=...&id=...
     * @return {@link String}
     */
    @NonNull
    public static String getUniversalUrl(String action, String id) {
        String host = "com.pellavio.app";
        SpannableStringBuilder builder = new SpannableStringBuilder();

        builder.append("foodyid://").append(host);
        if (!TextUtils.isEmpty(action)) {
            builder.append("?")
                    .append("action=")
                    .append(action);
        }
        if (!TextUtils.isEmpty(id)) {
            builder.append("&")
                    .append("id=")
                    .append(id);
        }

        return builder.toString();
    }

    /**
     * Indexes each restaurant separately, so a list of n places makes n update calls.
     */
    public static void indexPlace(List<Restaurant> restaurantItems) {
        if (!ValidUtil.isListEmpty(restaurantItems)) {
            for (Restaurant restaurantItem : restaurantItems) {
                indexAPlace(restaurantItem);
            }
        }
    }

    /**
     * The URL is always set, while the name, description (the address) and image are set only when
     * non-empty. The restaurant itself must not be null, because getName is called on it first.
     */
    public static void indexAPlace(Restaurant restaurantItem) {
        String path = "res";
        Indexable.Builder builder = new Indexable.Builder();

        if (!TextUtils.isEmpty(restaurantItem.getName())) {
            builder.setName(restaurantItem.getName());
        }
        builder.setUrl(getUniversalUrl(path, restaurantItem.getId()));

        if (!TextUtils.isEmpty(restaurantItem.getAddress())) {
            builder.setDescription(restaurantItem.getAddress());
        }
        Photo photo = restaurantItem.getPhoto();
        if (photo != null) {
            // The image is requested at size 200, the same size every indexer here uses.
            String urlPhoto = photo.getBestResourceURLForSize(200);
            if (!TextUtils.isEmpty(urlPhoto)) {
                builder.setImage(urlPhoto);
            }
        }

        FirebaseAppIndex.getInstance().update(builder.build());
    }

    public static void indexCollections(List<CollectionItem> collectionItemList) {
        if (!ValidUtil.isListEmpty(collectionItemList)) {
            // The localized prefix is fetched once and shared by every collection in the list.
            String title = FUtils.getString(R.string.TEXT_COLLECTION);
            for (CollectionItem collectionItem : collectionItemList) {
                indexCollection(title, collectionItem);
            }
        }
    }

    /**
     * Single-item entry point that looks up the title prefix itself before delegating.
     */
    public static void indexCollection(CollectionItem collectionItem) {
        String title = FUtils.getString(R.string.TEXT_COLLECTION);
        indexCollection(title, collectionItem);
    }

    /**
     * The name is always "prefix - collection name", so a null collection name still produces an
     * entry, with the text "null" after the dash.
     */
    private static void indexCollection(String title, CollectionItem collectionItem) {
        String path = "lists";
        Indexable.Builder builder = new Indexable.Builder();
        builder.setName(title + " - " + collectionItem.getName())
            .setUrl(getUniversalUrl(path, collectionItem.getId()));

        if (!TextUtils.isEmpty(collectionItem.getDescription())) {
            builder.setDescription(collectionItem.getDescription());
        }
        Photo photo = collectionItem.getPhoto();
        if (photo != null) {
            String urlPhoto = photo.getBestResourceURLForSize(200);
            if (!TextUtils.isEmpty(urlPhoto)) {
                builder.setImage(urlPhoto);
            }
        }

        FirebaseAppIndex.getInstance().update(builder.build());
    }

    /**
     * Repeats the collection logic inline, with BLOG as the prefix, the article id in the link and
     * the article avatar as the image.
     */
    public static void indexBlog(List<ArticleItem> ArticleItems) {
        if (!ValidUtil.isListEmpty(ArticleItems)) {
            String title = FUtils.getString(R.string.BLOG);
            String path = "article";
            for (ArticleItem articleItem : ArticleItems) {
                Indexable.Builder builder = new Indexable.Builder();
                builder.setName(title + " - " + articleItem.getTitle())
                    .setUrl(getUniversalUrl(path, articleItem.getArticleId()));
                if (!TextUtils.isEmpty(articleItem.getDescription())) {
                    builder.setDescription(articleItem.getDescription());
                }
                Photo photo = articleItem.getArticleAvatar();
                if (photo != null) {
                    String urlPhoto = photo.getBestResourceURLForSize(200);
                    if (!TextUtils.isEmpty(urlPhoto)) {
                        builder.setImage(urlPhoto);
                    }
                }

                FirebaseAppIndex.getInstance().update(builder.build());
            }
        }
    }

    /**
     * The description is cut to at most 100 characters. A 250-character review keeps its first
     * 100, a 40-character one is kept whole, and empty content sets no description.
     */
    public static void indexReview(Review reviewItem) {
        String title = FUtils.getString(R.string.TEXT_REVIEW);
        String path = "review";
        int maxLength = 100;
        Indexable.Builder builder = new Indexable.Builder();
        builder.setName(title + " - " + reviewItem.getReviewTitle())
            .setUrl(getUniversalUrl(path, reviewItem.getId()));
        String content = reviewItem.getContent();
        if (!TextUtils.isEmpty(content)) {
            final int length = content.length();
            int endIndex = Math.min(length, maxLength);
            content = content.substring(0, endIndex);
            builder.setDescription(content);
        }
        // The image falls back in order: the first attached review photo, then the reviewer's own
        // photo, and otherwise no image.
        Photo photo = null;
        ArrayList<Photo> photos = reviewItem.getPhotos();
        if (!ValidUtil.isListEmpty(photos)) {
            photo = photos.get(0);
        }

        if (photo == null && reviewItem.getUser() != null) {
            photo = reviewItem.getUser().getPhoto();
        }
        if (photo != null) {
            String urlPhoto = photo.getBestResourceURLForSize(200);
            if (!TextUtils.isEmpty(urlPhoto)) {
                builder.setImage(urlPhoto);
            }
        }

        FirebaseAppIndex.getInstance().update(builder.build());
    }
}
