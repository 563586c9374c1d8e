package com.pellavio.common.model;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A folder of the device's images for the old gallery screen.
 */
public class GalleryModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<String> folderImages = new ArrayList<>();
    private String folderName;
    private String folderImagePath;

    public List<String> getFolderImages() {
        return folderImages;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getFolderImagePath() {
        return folderImagePath;
    }

    /**
     * The folder's own path, which tells folders of the same name apart; null for the camera
     * tile's blank model.
     */
    public String getId() {
        return folderImagePath != null ? new File(folderImagePath).getParent() : null;
    }

    public void setFolderImagePath(String folderImagePath) {
        this.folderImagePath = folderImagePath;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }
}
