package com.pellavio.common.model;

import java.io.Serializable;

/**
 * An activity that earned the user reward points.
 */
public class UserActivity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String resName;
    private String actionName;
    private String point;
    private String status;

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
