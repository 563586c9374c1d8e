package com.pellavio.common.plugins.oldgallery;

import java.io.Serializable;

public class FileEntry implements Serializable {
    private static final long serialVersionUID = 1L;

    private int selectedIndex;
    private String id;
    private String folderId;
    private String imagePath;
    private String thumbPath;

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public String getId() {
        return id;
    }

    public String getFolderId() {
        return folderId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getThumbPath() {
        return thumbPath;
    }
}
