/*
 * Shows one user's photo groups in a list fed by LoadTemplate, with this activity as the loader's
 * listener. loadData cancels any earlier loader and starts a new one. The loader then calls back
 * into doBackground for the network request and listItemFromNetWork to pull the list out of the
 * response. It reads adapter, refresh and local-list state through the other getters. setUpData
 * uses the views found in setUpUI, so setUpUI has to run first.
 */
package com.pellavio.ui.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;

import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.UserAlbumResponse;
import com.pellavio.common.model.PhotoGroup;
import com.pellavio.common.views.RCView;
import com.pellavio.id.activity.R;
import com.pellavio.utils.UtilFuntions;

import java.util.List;

public class TestActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener, LoadTemplate.LoaderListener<UserAlbumResponse, List<PhotoGroup>>, RCView.IRCView {
    private List<PhotoGroup> photoGroups;
    /**
     * Both values are sent as strings with the album request; nextItemId starts at "0" and nothing
     * in this class changes it.
     */
    private String userId = "1", nextItemId = "0";
    LoadTemplate<UserAlbumResponse, List<PhotoGroup>> loader;
    private RCView rcView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private NetworkViewStateAdapter adapter;
    private GridLayoutManager layoutmanager;

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        rcView = findViewId(R.id.listView);
        swipeRefreshLayout = findViewId(R.id.swipe_container);

    }

    @Override
    protected void setUpData() {
        swipeRefreshLayout.setOnRefreshListener(this);
        // The span count must match the value getSpanSize returns; if the lookup returned less
        // than 2, two items could share a row.
        layoutmanager = new GridLayoutManager(this, 2);
        layoutmanager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // every item takes the whole row
            @Override
            public int getSpanSize(int i) {
                return 2;
            }
        });
        rcView.setIrcView(this);
    }

    @Override
    protected void loadData() {
        // Hands the previous loader, null on the first call, to checkAndCancelTasks before the
        // field is reassigned, since the old task can no longer be reached afterwards.
        UtilFuntions.checkAndCancelTasks(loader);
        loader = new LoadTemplate<UserAlbumResponse, List<PhotoGroup>>(TestActivity.this, this);
        loader.execute();
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    protected int layoutId() {
        return R.layout.test_activity;
    }

    private int serverTotalItemCount;
    private int serverResultItemCount;


    @Override
    public UserAlbumResponse doBackground() {
        // Passes userId, the fixed count string "20" and nextItemId to CloudService and returns
        // its response unchanged.
        return CloudService.getListUserPhotoGroup(userId, "20", nextItemId);
    }


    @Override
    public List<PhotoGroup> listItemFromNetWork(UserAlbumResponse listUserPhotoGroupResponse) {
        // Returns the response's list as it is; the response passed in must be non-null or this
        // call throws.
        return listUserPhotoGroupResponse.getListPhotoGroup();
    }


    @Override
    public void onFinish() {

    }

    @Override
    public NetworkViewStateAdapter getNetWorkAdapter() {
        return adapter;
    }

    @Override
    public boolean isRefreshing() {
        // Delegates to the SwipeRefreshLayout found in setUpUI, so it needs setUpUI to have run.
        return swipeRefreshLayout.isRefreshing();
    }

    @Override
    public List<PhotoGroup> getListLocal() {
        return photoGroups;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void loadMore() {


    }

    @Override
    public int serverTotalItemCount() {
        return serverTotalItemCount;
    }

    @Override
    public int serverResultItemCount() {
        return serverResultItemCount;
    }

    @Override
    public LinearLayoutManager getLayoutManager() {
        // GridLayoutManager extends LinearLayoutManager, so the grid manager built in setUpData
        // fits this return type; before setUpData runs it is null.
        return layoutmanager;
    }
}
