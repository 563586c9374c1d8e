package com.pellavio.common.plugins.oldgallery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FolderEntry implements Serializable {
    private static final long serialVersionUID = 1L;

    private ArrayList<FileEntry> selectedFiles;
    private String name;
    private String totalFiles;
    private String imagePath;
    private String thumbPath;
    private List<FileEntry> files;
    private String id;

    public ArrayList<FileEntry> getSelectedFiles() {
        return selectedFiles;
    }

    public void setSelectedFiles(ArrayList<FileEntry> selectedFiles) {
        this.selectedFiles = selectedFiles;
    }

    public String getName() {
        return name;
    }

    public String getTotalFiles() {
        return totalFiles;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public List<FileEntry> getFiles() {
        return files;
    }

    public String getId() {
        return id;
    }
}
