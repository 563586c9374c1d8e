package com.pellavio.common.plugins.playvideo.activities.exoplayer;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page that plays one video of a post (its photo id and place id travel with it), paused while
 * the page is not shown.
 */
public class PlayerFragment extends Fragment {
    private static final String ARG_URL = "url";
    private static final String ARG_PHOTO_ID = "photoId";
    private static final String ARG_RES_ID = "resId";
    private PlayerVideoPresenter videoPresenter;

    public static PlayerFragment getInstance(String videoUrl, String photoId, String resId) {
        PlayerFragment fragment = new PlayerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, videoUrl);
        args.putString(ARG_PHOTO_ID, photoId);
        args.putString(ARG_RES_ID, resId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        String url = getArguments() != null ? getArguments().getString(ARG_URL) : null;
        videoPresenter = new PlayerVideoPresenter(getActivity(), Uri.parse(url == null ? "" : url));
        View view = videoPresenter.createView();
        videoPresenter.initializePlayer();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        videoPresenter.pausePlayer();
    }

    @Override
    public void onDestroyView() {
        videoPresenter.releasePlayer();
        super.onDestroyView();
    }
}
