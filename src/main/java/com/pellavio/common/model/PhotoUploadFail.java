package com.pellavio.common.model;

import java.io.Serializable;

public class PhotoUploadFail implements Serializable {
    private static final long serialVersionUID = 1L;

    private String fileUpload;
    private String photo;
    private String fileXMLUpload;
    private String urlUpload;
    private String objectId;

    public String getFileUpload() {
        return fileUpload;
    }

    public String getPhoto() {
        return photo;
    }

    public String getFileXMLUpload() {
        return fileXMLUpload;
    }

    public String getUrlUpload() {
        return urlUpload;
    }

    public String getObjectId() {
        return objectId;
    }
}
