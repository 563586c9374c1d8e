package com.pellavio.login.sessionmanager;

import com.pellavio.base.listview.viewholder.RvViewHolderType;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;

/**
 * One device or browser where the user is logged in; current marks the session of this app.
 */
public class LoginSessionModel extends BaseRvViewModel {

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

    public String getType() {
        return type;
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

    public String getIp() {
        return ip;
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
    public void copy(LoginSessionModel other) {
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

    @Override
    public int getViewType() {
        return RvViewHolderType.TYPE_NORMAL;
    }
}
