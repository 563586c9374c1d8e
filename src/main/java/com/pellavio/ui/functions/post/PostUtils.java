/*
 * Removes photos in place from three kinds of photo lists, matching by URL for post and local
 * media items and by id for server photos.
 */
package com.pellavio.ui.functions.post;

import android.text.TextUtils;

import com.pellavio.common.model.Photo;
import com.pellavio.common.plugins.gallery.media.MediaModel;
import com.pellavio.ui.functions.post.model.PhotoContent;

import java.util.ArrayList;

public class PostUtils {
    /**
     * Walks from the end so removing an index never shifts an item not yet visited; every matching
     * entry is removed, not just the first. A null url argument matches nothing.
     */
    public static void removePostPhoto(ArrayList<PhotoContent> photos, String url) {
        for (int i = photos.size() - 1; i > -1; i--) {
            PhotoContent photoContentItem = photos.get(i);
            if (photoContentItem.getUrl().equals(url)) {
                photos.remove(i);
            }
        }
    }

    public static void removePhotoLocal(ArrayList<MediaModel> photoModels, String url) {
        for (int i = photoModels.size() - 1; i > -1; i--) {
            MediaModel photoModel = photoModels.get(i);
            if (photoModel.getUrl().equals(url)) {
                photoModels.remove(i);
            }
        }
    }

    /**
     * Items with an empty or null id are skipped and never removed. The same list passed in is
     * returned after being changed, e.g. ids [a, b, a] with "a" leave [b].
     */
    public static ArrayList<Photo> removePhotoServer(ArrayList<Photo> photos, String photoId) {
        for (int i = photos.size() - 1; i > -1; i--) {
            Photo photoItem = photos.get(i);
            if (!TextUtils.isEmpty(photoItem.getId())) {
                if (photoItem.getId().equals(photoId)) {
                    photos.remove(i);
                }
            }
        }
        return photos;
    }
}
