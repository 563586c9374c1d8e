package com.pellavio.common.model;

import java.io.File;
import java.io.Serializable;

/**
 * A photo upload that failed, kept to be tried again.
 */
public class PhotoUploadFail implements Serializable {
    private static final long serialVersionUID = 1L;

    private String fileUpload;
    private PhotoPost photo;
    private File fileXMLUpload;
    private String urlUpload;
    private String objectId;

    public String getFileUpload() {
        return fileUpload;
    }

    public PhotoPost getPhoto() {
        return photo;
    }

    public File getFileXMLUpload() {
        return fileXMLUpload;
    }

    public String getUrlUpload() {
        return urlUpload;
    }

    public String getObjectId() {
        return objectId;
    }
}
