package com.pellavio.common.model;

import java.io.Serializable;

/**
 * A device where the user is logged in.
 */
public class LoginSession implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String type;
    private boolean current;
    private String location;
    private String device;
    private String ip;
    private String lastUpdate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isCurrent() {
        return current;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    /**
     * Takes over every field of the other session.
     */
    public void copy(LoginSession other) {
        if (other == null) {
            return;
        }
        this.id = other.id;
        this.type = other.type;
        this.current = other.current;
        this.location = other.location;
        this.device = other.device;
        this.ip = other.ip;
        this.lastUpdate = other.lastUpdate;
    }
}
