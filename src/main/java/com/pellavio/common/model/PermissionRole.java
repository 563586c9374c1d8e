/*
 * Records a user's role name and a set of feature flags, which stay false until set. The role name
 * is stored as a string that defaults to the name of RoleName.normal, and equality depends on the
 * role name alone.
 */
package com.pellavio.common.model;

import java.io.Serializable;

public class PermissionRole implements Serializable{
    private static final long serialVersionUID = -8867427399968295538L;

    /**
     * Constants whose name() strings are the role names. setRoleName accepts any string, not only
     * these.
     */
    public static enum RoleName{
        admin, editor, partner, owner, normal
    }

    /**
     * RoleName.normal.name() gives "normal", the lowercase constant name.
     */
    private String roleName=RoleName.normal.name();
    private boolean hasVerifyMap;
    private boolean hasCloseMicrosite;
    private boolean hasUpdateMicrosite;
    private boolean hasSticker;
    private boolean hasTableNow;
    private boolean hasDeliveryNow;
    private boolean hasPOS;

    public PermissionRole(){

    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public boolean isHasVerifyMap() {
        return hasVerifyMap;
    }

    public void setHasVerifyMap(boolean hasVerifyMap) {
        this.hasVerifyMap = hasVerifyMap;
    }

    public boolean isHasCloseMicrosite() {
        return hasCloseMicrosite;
    }

    public void setHasCloseMicrosite(boolean hasCloseMicrosite) {
        this.hasCloseMicrosite = hasCloseMicrosite;
    }

    public boolean isHasUpdateMicrosite() {
        return hasUpdateMicrosite;
    }

    public void setHasUpdateMicrosite(boolean hasUpdateMicrosite) {
        this.hasUpdateMicrosite = hasUpdateMicrosite;
    }

    public boolean isHasSticker() {
        return hasSticker;
    }

    public void setHasSticker(boolean hasSticker) {
        this.hasSticker = hasSticker;
    }

    public boolean isHasTableNow() {
        return hasTableNow;
    }

    public void setHasTableNow(boolean hasTableNow) {
        this.hasTableNow = hasTableNow;
    }

    public boolean isHasDeliveryNow() {
        return hasDeliveryNow;
    }

    public void setHasDeliveryNow(boolean hasDeliveryNow) {
        this.hasDeliveryNow = hasDeliveryNow;
    }

    public boolean isHasPOS() {
        return hasPOS;
    }

    public void setHasPOS(boolean hasPOS) {
        this.hasPOS = hasPOS;
    }

    /**
     * Two roles are equal when their role name strings match exactly, case included, whatever
     * their permission flags. A subclass instance never equals a PermissionRole because getClass
     * must match. roleName must be non-null on this side.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PermissionRole that = (PermissionRole) o;
        return roleName.equals(that.getRoleName());
    }
}
