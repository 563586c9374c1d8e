package com.pellavio.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * A folder of the device's images for the old gallery screen.
 */
public class GalleryModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<String> folderImages;
    private String folderName;
    private String folderImagePath;
    private String id;

    public List<String> getFolderImages() {
        return folderImages;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getFolderImagePath() {
        return folderImagePath;
    }

    public String getId() {
        return id;
    }

    public void setFolderImagePath(String folderImagePath) {
        this.folderImagePath = folderImagePath;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }
}
