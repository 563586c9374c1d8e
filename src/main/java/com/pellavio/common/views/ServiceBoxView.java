/*
 * Adds a listener hook to AutoDetectShowHideView. The handleShowView and handleHideView overrides
 * forward to the registered ChangeVisiabllyEvent as onShow(true) and onShow(false). With no
 * listener set, both overrides do nothing, and setting a new listener replaces the old one.
 */
package com.pellavio.common.views;

import android.content.Context;
import android.util.AttributeSet;

public class ServiceBoxView extends AutoDetectShowHideView {

    private ChangeVisiabllyEvent changeVisiabllyEvent;

    public ServiceBoxView(Context context) {
        super(context);
    }

    public ServiceBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ServiceBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setChangeVisiabllyEvent(ChangeVisiabllyEvent changeVisiabllyEvent) {
        this.changeVisiabllyEvent = changeVisiabllyEvent;
    }



    @Override
    public void handleShowView() {
        if (changeVisiabllyEvent != null)
            changeVisiabllyEvent.onShow(true);
    }

    @Override
    public void handleHideView() {
        if (changeVisiabllyEvent != null)
            changeVisiabllyEvent.onShow(false);
    }
}
