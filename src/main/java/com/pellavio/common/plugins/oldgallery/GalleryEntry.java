package com.pellavio.common.plugins.oldgallery;

import com.pellavio.common.model.PhotoPost;

import java.io.Serializable;

/**
 * An image chosen in the old gallery, with its post details.
 */
public class GalleryEntry implements Serializable {
    private static final long serialVersionUID = 1L;

    private PhotoPost photoPost;
    private String path;
    private int index;
    private String id;
    private long folderId;
    private String thumbPath;
    private String comment;

    public PhotoPost getPhotoPost() {
        return photoPost;
    }

    public void setPhotoPost(PhotoPost photoPost) {
        this.photoPost = photoPost;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getFolderId() {
        return folderId;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public String getComment() {
        return comment;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }
}
