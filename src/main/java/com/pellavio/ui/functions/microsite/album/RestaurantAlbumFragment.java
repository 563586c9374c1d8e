/*
 * A tab fragment that shows a restaurant's album photos through RetaurantAlbumPresenter.
 * getInstance packs the restaurant id, album id and photo-menu flag into the arguments and keeps
 * the result listener on the instance. createViewPresenter reads these back and turns missing ids
 * into empty strings. onTabVisible calls refresh the first time the tab is shown, unless setUpUI
 * has already set the first-clicked flag because the photo-menu flag is on.
 */
package com.pellavio.ui.functions.microsite.album;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.pellavio.base.BaseFragment;
import com.pellavio.base.data.interactor.OnDataResultListener;
import com.pellavio.common.managers.cloudservice.response.RestaurantAlbumPhotoResponse;

public class RestaurantAlbumFragment extends BaseFragment<RetaurantAlbumPresenter> {

    public static String EXTRA_ALBUM_ID = "extra_album_Id";
    /**
     * Not stored in the arguments Bundle, so it lives only on this instance and reaches the
     * presenter through createViewPresenter.
     */
    private OnDataResultListener<RestaurantAlbumPhotoResponse> dataResultListener;

    public OnDataResultListener<RestaurantAlbumPhotoResponse> getDataResultListener() {
        return dataResultListener;
    }

    public void setDataResultListener(OnDataResultListener<RestaurantAlbumPhotoResponse> dataResultListener) {
        this.dataResultListener = dataResultListener;
    }

    public static RestaurantAlbumFragment getInstance(String resId, String albumId, boolean hasPhotoMenu,
                                                      OnDataResultListener<RestaurantAlbumPhotoResponse> dataResultListener) {
        RestaurantAlbumFragment fragment = new RestaurantAlbumFragment();
        Bundle bundle = new Bundle();
        bundle.putString("resId", resId);
        bundle.putBoolean("reshasPhotoMenu", hasPhotoMenu);
        bundle.putString(EXTRA_ALBUM_ID, albumId);
        fragment.setArguments(bundle);
        fragment.setDataResultListener(dataResultListener);
        return fragment;
    }

    @Override
    protected void setUpUI() {
        super.setUpUI();
        // With the photo-menu flag on, the first-clicked flag is set here, so onTabVisible never
        // calls refresh for this fragment.
        boolean hasPhotoMenu = getArguments().getBoolean("reshasPhotoMenu");
        if (hasPhotoMenu)
            setIsFirstClicked(true);
    }

    @Override
    public void onTabVisible() {
        super.onTabVisible();
        // Refresh runs at most once, on the first visibility after setup. Later tab switches skip
        // it.
        if (!isFirstClicked()) {
            viewPresenter.refresh();
            setIsFirstClicked(true);
        }
    }

    @NonNull
    @Override
    public RetaurantAlbumPresenter createViewPresenter() {
        // Null or empty ids in the arguments become empty strings, so the presenter never receives
        // null ids.
        String resId = "";
        String albumId = "";
        if (!TextUtils.isEmpty(getArguments().getString("resId"))) {
            resId = getArguments().getString("resId");
        }
        if (!TextUtils.isEmpty(getArguments().getString(EXTRA_ALBUM_ID))) {
            albumId = getArguments().getString(EXTRA_ALBUM_ID);
        }
        boolean hasPhotoMenu = getArguments().getBoolean("reshasPhotoMenu");
        return new RetaurantAlbumPresenter(getActivity(), resId, albumId, hasPhotoMenu, getDataResultListener());
    }
}
