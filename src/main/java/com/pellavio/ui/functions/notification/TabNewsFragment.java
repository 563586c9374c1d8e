/*
 * Hosts the device-type notification list, which needs no login. It refreshes whenever its tab
 * becomes visible and whenever a NotificationSettingUpdatedEvent arrives. That matters because the
 * presenter will not load until a push city is set. Event registration runs from onCreateView to
 * onDestroy.
 */
package com.pellavio.ui.functions.notification;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.base.BaseFragment;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.events.NotificationSettingUpdatedEvent;

public class TabNewsFragment extends BaseFragment<NotificationViewPresenter> implements FoodyEventHandler {

    public static TabNewsFragment newInstance() {
        Bundle args = new Bundle();
        TabNewsFragment fragment = new TabNewsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        DefaultEventManager.getInstance().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        DefaultEventManager.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onTabVisible() {
        super.onTabVisible();
        // Refreshes on every tab switch, whereas the friends tab refreshes from its presenter's
        // resume.
        viewPresenter.refresh();
    }

    @Override
    public void onFoodyEvent(FoodyEvent event) {
        // Only a settings update triggers a refresh; every other event type is ignored.
        if(NotificationSettingUpdatedEvent.class.isInstance(event)){
            viewPresenter.refresh();
        }
    }

    @NonNull
    @Override
    public NotificationViewPresenter createViewPresenter() {
        return new NotificationViewPresenter(getActivity(), NotificationViewPresenter.NotificationType.device);
    }
}
