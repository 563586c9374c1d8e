/*
 * A serializable wrapper around a single SystemParam, with one getter and one setter. The field
 * stays null until setSystemParam is called.
 */
package com.pellavio.common.model;

import java.io.Serializable;

public class BackgroundMetadata implements Serializable{

    private static final long serialVersionUID = 3176913046789608833L;

    private SystemParam systemParam;

    public SystemParam getSystemParam() {

        return systemParam;
    }

    public void setSystemParam(SystemParam mSystemParam) {
        this.systemParam = mSystemParam;
    }


}
