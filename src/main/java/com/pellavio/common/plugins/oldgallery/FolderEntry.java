package com.pellavio.common.plugins.oldgallery;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One folder of images of the old gallery: its images, the ones chosen from it, and the first
 * image as its cover.
 */
public class FolderEntry implements Serializable {
    private static final long serialVersionUID = 1L;

    private long id;
    private String name;
    private String imagePath;
    private String thumbPath;
    private ArrayList<FileEntry> files = new ArrayList<>();
    private ArrayList<FileEntry> selectedFiles;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public ArrayList<FileEntry> getFiles() {
        return files;
    }

    public int getTotalFiles() {
        return files.size();
    }

    public ArrayList<FileEntry> getSelectedFiles() {
        return selectedFiles;
    }

    public void setSelectedFiles(ArrayList<FileEntry> selectedFiles) {
        this.selectedFiles = selectedFiles;
    }
}
