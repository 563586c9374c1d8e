/*
 * Parses the decoded-link reply. Each known child of response is copied from its text when its
 * element ends, with case-insensitive path matching. Id and owner id default to "0" and the city
 * id to a preset value, so they keep those defaults when the reply omits them. The other fields
 * stay null.
 */
package com.pellavio.common.cloud.response;

import com.pellavio.cloudservice.CloudResponse;

public class DecodeURLResponse extends CloudResponse {
    private String id = "0";
    private String ownerId = "0";
    private String type;
    private String ciyId = "217";
    private String domain;
    private String subType;
    private String action;
    private String code;

    public String getId() {
        return this.id;
    }

    public String getOwnerId() {
        return this.ownerId;
    }

    public String getType() {
        return this.type;
    }

    public String getCiyId() {
        return this.ciyId;
    }

    public String getDomain() {
        return this.domain;
    }

    public String getSubType() {
        return this.subType;
    }

    public String getAction() {
        return this.action;
    }

    public String getCode() {
        return this.code;
    }

    /**
     * Only delegates. This response reads element text, not attributes.
     */
    @Override
    public void onAttribute(String realPath, String currentTag, String propValue) {
        super.onAttribute(realPath, currentTag, propValue);
    }

    @Override
    public void onEndElement(String realPath, String currentTag, String currentValue) {
        super.onEndElement(realPath,currentTag,currentValue);
        // A repeated element overwrites the earlier value, and unknown paths are ignored.
        if ("/response/id".equalsIgnoreCase(realPath)) {
            this.id = currentValue;
        } else if ("/response/ownerid".equalsIgnoreCase(realPath)) {
            this.ownerId = currentValue;
        } else if ("/response/type".equalsIgnoreCase(realPath)) {
            this.type = currentValue;
        } else if ("/response/SubType".equalsIgnoreCase(realPath)) {
            this.subType = currentValue;
        } else if ("/response/CityId".equalsIgnoreCase(realPath)) {
            this.ciyId = currentValue;
        } else if ("/response/Domain".equalsIgnoreCase(realPath)) {
            this.domain = currentValue;
        } else if ("/response/Action".equalsIgnoreCase(realPath)) {
            this.action = currentValue;
        } else if ("/response/Code".equalsIgnoreCase(realPath)) {
            this.code = currentValue;
        }
    }

    /**
     * Only delegates to the base parser.
     */
    @Override
    public void onStartElement(String realPath, String currentTag) {
        super.onStartElement(realPath,currentTag);
    }
}
