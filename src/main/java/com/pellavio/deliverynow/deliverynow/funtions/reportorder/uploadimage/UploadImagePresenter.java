/*
 * Shows the images picked for an order report in a horizontal grid and passes them to the shared
 * UploadImageManager for upload. The selection arrives through onActivityResult with request code
 * 2001. There, showListImage replaces both the images field and the list's rows, building one
 * UploadImageViewModel per Image. The holder factory gets this presenter as its item listener, so
 * delete and retry clicks from single rows come back here. upLoadImage queues the whole selection
 * under an order and report id, then starts the manager. While an upload is running, onBackPressed
 * asks whether to cancel it instead of leaving.
 */
package com.pellavio.deliverynow.deliverynow.funtions.reportorder.uploadimage;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.base.presenter.view.BaseListViewPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.dialogs.QuickDialogs;
import com.pellavio.deliverynow.common.dividers.SpacingItemDecoration;
import com.pellavio.deliverynow.common.manager.uploadmanager.UploadImageListener;
import com.pellavio.deliverynow.common.manager.uploadmanager.UploadImageManager;
import com.pellavio.deliverynow.common.models.DNRvViewHolderType;
import com.pellavio.deliverynow.common.services.cloudservice.DNBaseResponse;
import com.pellavio.deliverynow.common.utils.TransformUtil;
import com.pellavio.deliverynow.deliverynow.funtions.imagepicker.models.Image;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

public class UploadImagePresenter extends BaseListViewPresenter<DNBaseResponse, UploadImageHolderFactory, BaseDataInteractor<DNBaseResponse>> implements ItemUploadImageListener2 {
    /**
     * Images from the last picker result, kept in step with the list's view models. It is null
     * until a result arrives and is replaced by each new result.
     */
    private ArrayList<Image> images;

    public UploadImagePresenter(@NonNull FragmentActivity activity, View view) {
        super(activity, view);
    }

    @Override
    protected int getLayoutStyle() {
        return 4;
    }

    @Override
    protected int getLayoutType() {
        return 1;
    }

    @NonNull
    @Override
    protected UploadImageHolderFactory createHolderFactory() {
        return new UploadImageHolderFactory(getActivity(), this);
    }

    @Nullable
    @Override
    protected GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        // Upload rows span getDefaultNumberColumn() columns (2). Positions past the data, or rows
        // of another view type, span getNumberColumn(). The size check stops getData().get from
        // reading past the end.
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (getData().size() > position && ((BaseRvViewModel) getData().get(position)).getViewType() == DNRvViewHolderType.UPLOAD_TYPE) {
                    return getDefaultNumberColumn();
                } else {
                    return getNumberColumn();
                }
            }
        };
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 2;
    }

    @Override
    protected void handleSuccessDataReceived(DNBaseResponse response) {

    }

    @Override
    public void initData() {
       // Shows the content at once, as nothing is loaded here; rows come only from showListImage.
       showContentView();
    }

    @Override
    public boolean isLayoutHorizontal() {
        return true;
    }

    @Override
    public void onItemClicked(View view, int itemViewType, Object item) {

    }

    @Override
    public boolean getEnabledRefresh() {
        return false;
    }

    @Nullable
    @Override
    protected BaseDividerItemDecoration createItemDecoration() {
        return new SpacingItemDecoration(getNumberColumn(), FUtils.getDimensionPixelOffset(R.dimen.item_offset4), false);
    }

    @Override
    public void onClickDelete(UploadImageViewModel uploadImage, int position) {
        // Removes the same Image from images and its view model from the list so both stay in
        // step, then redraws the whole list; position is not used.
        images.remove(uploadImage.getData());
        removeDataItem(uploadImage);
        notifyDataSetChanged();
    }

    @Override
    public void onClickRetry(Image uploadImage, int position) {
        // Retries by the image id as a string. The listener's callbacks are empty, so this list
        // shows none of the retry's progress.
        UploadImageManager.getInstance().retryUpload(String.valueOf(uploadImage.getId()), new UploadImageListener() {
            @Override
            public void onStartUpload(UploadImage uploadImage) {

            }

            @Override
            public void onUploadFinish(UploadImage uploadImage, UploadImageResponse response) {

            }

            @Override
            public void onFinishAll() {

            }
        });
    }

    @Override
    public void onClickImage(Image image, int position) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The super call runs for every result. After it, only RESULT_OK with data is handled, and
        // only request code 2001 reaches showListImage.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (data != null) {
            switch (requestCode) {
                case 2001:
                    showListImage(data);
                    break;
            }
        }
    }

    public void upLoadImage(String orderId, String reportId) {
        // Does nothing when no images are selected. Otherwise the images are converted by
        // TransformUtil and added under orderId and reportId before start is called. All callbacks
        // are empty.
        if (!ValidUtil.isListEmpty(images)) {
            UploadImageManager.getInstance().addImageReport(orderId, reportId, TransformUtil.transformUploadImage(images));
            UploadImageManager.getInstance().start(new UploadImageListener() {
                @Override
                public void onStartUpload(UploadImage uploadImage) {

                }

                @Override
                public void onUploadFinish(UploadImage uploadImage, UploadImageResponse response) {

                }

                @Override
                public void onFinishAll() {

                }
            });
        }
    }

    public ArrayList<Image> getImages() {
        // Returns the field itself, not a copy, so a caller's changes also change what upLoadImage
        // sends; it may be null before any result.
        return images;
    }

    /**
     * @return if back-pressed not consumed return true, else return false
     */
    public boolean onBackPressed() {
        return !checkUploading();
    }

    public boolean hasUploadImage() {
        return !ValidUtil.isListEmpty(images);
    }

    private boolean checkUploading() {
        // Returns true only while the manager reports an upload running. In that case it shows a
        // yes/no dialog whose yes cancels every upload but does not close the screen.
        if (UploadImageManager.getInstance().isUploading()) {
            QuickDialogs.showAlertYesNoConfirm(getActivity(), false, FUtils.getString(R.string.dn_msg_cancel_all_uploading), (dialogInterface, i) -> {
                UploadImageManager.getInstance().cancelAllUploading();
            });
            return true;
        }
        return false;
    }

    private void showListImage(Intent data) {
        // The old list and the view models are cleared before reading the "selectedImages" extra.
        // A missing or empty extra leaves images null or empty and adds no rows.
        if (!ValidUtil.isListEmpty(images)) {
            images.clear();
        }
        getData().clear();
        images = data != null ? data.getParcelableArrayListExtra("selectedImages") : null;
        if (!ValidUtil.isListEmpty(images)) {
            // Builds one UploadImageViewModel per Image in picker order, so row positions match
            // images.
            addAllData(TransformUtil.transformList(images, o -> new UploadImageViewModel((Image) o)));
            notifyDataSetChanged();
        }
    }

}
