/*
 * Hosts the following-type notification list and keeps it in step with login state and deletions.
 * It registers with DefaultEventManager when its view is created and unregisters in onDestroy, so
 * events arrive only between those points. Its presenter overrides resume: a logged-out user sees
 * the login prompt over an empty list, and a logged-in user gets a refresh on every resume.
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
import com.pellavio.events.RefreshListNotifyAfterDeleteEvent;
import com.pellavio.login.LoginUtils;

import java.util.ArrayList;

public class TabFriendsFragment extends BaseFragment<NotificationViewPresenter> implements FoodyEventHandler {

    public static TabFriendsFragment newInstance() {
        Bundle args = new Bundle();
        TabFriendsFragment fragment = new TabFriendsFragment();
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

    @NonNull
    @Override
    public NotificationViewPresenter createViewPresenter() {
        return new NotificationViewPresenter(getActivity(), NotificationViewPresenter.NotificationType.following){
            @Override
            public void resume() {
                super.resume();
                if(!LoginUtils.isLogin()){
                    showRequireLoginView();
                    // Clears any rows still held from an earlier session so they do not sit behind
                    // the login prompt.
                    setData(new ArrayList());
                }else{
                    // Refreshes on every resume while logged in, so the list reloads after
                    // returning from the login flow or another screen.
                    refresh();
                }
            }
        };
    }

    @Override
    public void onFoodyEvent(FoodyEvent event) {
        // The null check covers events that arrive before the presenter exists; only
        // RefreshListNotifyAfterDeleteEvent causes a refresh.
        if(viewPresenter!=null){
            if(event instanceof RefreshListNotifyAfterDeleteEvent){
                viewPresenter.refresh();
            }
        }
    }
}
