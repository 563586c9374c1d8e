package com.pellavio.tablenow.models;

import com.pellavio.common.model.Network;

import java.io.Serializable;

/**
 * Extra facts of a place for the detail screen: whether it has a menu and its wifi network.
 */
public class BaseResMoreInfo implements Serializable {

    public String id;
    public String name;
    public boolean hasMenu;
    public boolean wifiHidden;
    public Network network;

}
