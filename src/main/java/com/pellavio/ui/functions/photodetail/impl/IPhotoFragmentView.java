package com.pellavio.ui.functions.photodetail.impl;

import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.ui.functions.photodetail.IPhotoDetailActivityListener;

import java.util.List;

/**
 * A photo or video detail page as its presenter sees it.
 */
public interface IPhotoFragmentView {

    List<BaseRvViewModel> getData();

    void onDataReceived(CloudResponse response, int requestCode);

    void onNotifyDatachanged();

    void smoothScrollToPosition(int position);

    void boxInputCommentViewEdit(String title);

    void onCoverClick();

    int totalPhoto();

    IPhotoDetailActivityListener getActivityListener();

    void hideViewState();

    void showLoadingView();
}
