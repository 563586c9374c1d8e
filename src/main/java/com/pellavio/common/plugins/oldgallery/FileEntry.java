package com.pellavio.common.plugins.oldgallery;

import java.io.Serializable;

/**
 * One image of a folder of the old gallery; selectedIndex is its place in the order of choice,
 * 0 when it is not chosen.
 */
public class FileEntry implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private long folderId;
    private String imagePath;
    private String thumbPath;
    private int selectedIndex;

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

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
