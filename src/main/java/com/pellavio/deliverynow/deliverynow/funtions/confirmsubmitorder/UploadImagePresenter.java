/*
 * Shows picked images as a horizontal grid of upload cells and hands them to the shared
 * UploadImageManager. Images arrive from the picker's activity result (request code 2001, extra
 * "selectedImages") or through showListImage(ArrayList). In both cases the images field and the
 * adapter data are rebuilt together, one UploadImageViewModel per image, and deleting a cell
 * removes it from both. upLoadImageOrder and upLoadReportImage queue the current images against an
 * order, or an order and a report, and then start the manager. onBackPressed returns false and
 * shows a cancel-all prompt while the manager reports an upload in progress.
 */
package com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.presenter.view.BaseListViewPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.dialogs.QuickDialogs;
import com.pellavio.deliverynow.common.dividers.SpacingItemDecoration;
import com.pellavio.deliverynow.common.manager.uploadmanager.UploadImageListener;
import com.pellavio.deliverynow.common.manager.uploadmanager.UploadImageManager;
import com.pellavio.deliverynow.common.models.DNRvViewHolderType;
import com.pellavio.deliverynow.common.services.cloudservice.DNBaseResponse;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.TransformUtil;
import com.pellavio.deliverynow.deliverynow.funtions.imagepicker.models.Image;
import com.pellavio.deliverynow.deliverynow.funtions.reportorder.uploadimage.ItemUploadImageListener2;
import com.pellavio.deliverynow.deliverynow.funtions.reportorder.uploadimage.UploadImage;
import com.pellavio.deliverynow.deliverynow.funtions.reportorder.uploadimage.UploadImageHolderFactory;
import com.pellavio.deliverynow.deliverynow.funtions.reportorder.uploadimage.UploadImageResponse;
import com.pellavio.deliverynow.deliverynow.funtions.reportorder.uploadimage.UploadImageViewModel;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

public class UploadImagePresenter extends BaseListViewPresenter<DNBaseResponse, UploadImageHolderFactory, BaseDataInteractor<DNBaseResponse>>
        implements ItemUploadImageListener2 {

    /**
     * Feeds both the grid and the upload queue, and is handed to the image picker. It is null
     * until the first selection arrives.
     */
    private ArrayList<Image> images;

    @Override
    public void initData() {
        showContentView();
    }

    public UploadImagePresenter(@NonNull FragmentActivity activity, View viewRoot) {
        super(activity, viewRoot);
    }

    @Override
    public void initUI(View viewRoot) {
        super.initUI(viewRoot);
        setNestedScrollingEnabled(false);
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
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Cells of type UPLOAD_TYPE take 2 spans. Any other cell, or a position past the
                // end of the data, takes the full column count, so with getNumberColumn() at its
                // default of 2 every cell spans 2.
                if (getData().size() > position && getData().get(position).getViewType() == DNRvViewHolderType.UPLOAD_TYPE)
                    return 2;
                return getNumberColumn();
            }
        };
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 2;
    }

    @Override
    protected void handleSuccessDataReceived(DNBaseResponse data) {
    }

    @Override
    public boolean isLayoutHorizontal() {
        return true;
    }

    @Override
    public void onItemClicked(View view, int position, Object item) {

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
    public void onClickDelete(UploadImageViewModel viewModel, int pos) {
        // ArrayList.remove(Object) matches by equals, so this drops the first image equal to the
        // cell's Image. The view model is then removed from the adapter data, so both lists shrink
        // together.
        images.remove(viewModel.getData());
        removeDataItem(viewModel);
        notifyDataSetChanged();
    }

    @Override
    public void onClickRetry(Image image, int pos) {
        // The manager finds the upload to retry by the image's id, converted to a string.
        UploadImageManager.getInstance().retryUpload(String.valueOf(image.getId()), new UploadImageListener() {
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
    public void onClickImage(Image image, int pos) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentActivity activity = getActivity();
        // Only a successful result that carries an Intent is handled, and only for request code
        // 2001, the reply from which the selectedImages extra is read.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 2001) {
                showListImage(data);
            }
        }
    }

    public void upLoadReportImage(String orderId, String reportId) {
        // When no image is selected, nothing is queued or started. Otherwise the images are
        // converted to upload items and tied to both the order and the report, and start runs the
        // queue.
        if (!ValidUtil.isListEmpty(images)) {
            UploadImageManager.getInstance().addImageReport(orderId, reportId,
                    TransformUtil.transformUploadImage(images));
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

    public void upLoadImageOrder(String orderId) {
        if (!ValidUtil.isListEmpty(images)) {
            // Follows the same flow as upLoadReportImage, but registers the images through
            // addImageNote with the order id only, with no report.
            UploadImageManager.getInstance().addImageNote(orderId,
                    TransformUtil.transformUploadImage(images));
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

    /**
     * Clears the old list only when the new selection is non-empty. An empty or null selection
     * keeps the current grid and its image list.
     */
    public void showListImage(ArrayList<Image> selectedImages) {
        // A null or empty selection returns at once, so the current grid and image list stay as
        // they were.
        if (!ValidUtil.isListEmpty(selectedImages)) {
            if (!ValidUtil.isListEmpty(images) && images != selectedImages) {
                // This clears the list object held here, unless selectedImages is that same
                // object.
                images.clear();
            }
            // From here on images and the adapter data are rebuilt from selectedImages. The field
            // now holds the caller's list object, so a later delete in the grid also removes the
            // image from the caller's list.
            getData().clear();
            images = selectedImages;
            if (!ValidUtil.isListEmpty(images)) {
                addAllData(TransformUtil.transformList(images, object -> new UploadImageViewModel((Image) object)));
                notifyDataSetChanged();
            }
        }
    }


    public ArrayList<Image> getImages() {
        return images;
    }

    public boolean onBackPressed() {
        // While uploads run, checkUploading shows a yes/no prompt whose listener cancels every
        // upload and returns true, so this returns false. With nothing uploading it returns true.
        return !checkUploading();
    }

    public boolean hasUploadImage(){
        return !ValidUtil.isListEmpty(images);
    }

    public void openImagePicker() {
        // Passes the current list, which is null before any selection has been made.
        DNFoodyAction.openImagePicker(getActivity(), images);
    }

    private boolean checkUploading() {
        if (UploadImageManager.getInstance().isUploading()) {
            QuickDialogs.showAlertYesNoConfirm(getActivity(), false,
                    FUtils.getString(R.string.dn_msg_cancel_all_uploading),
                    (dialog, which) -> UploadImageManager.getInstance().cancelAllUploading());
            return true;
        }
        return false;
    }

    private void showListImage(Intent data) {
        // Unlike the public overload, this one always empties the grid first. A result whose
        // selectedImages extra is missing or empty therefore leaves the grid empty and images null
        // or empty.
        if (!ValidUtil.isListEmpty(images)) {
            images.clear();
        }
        getData().clear();
        images = data != null ? data.<Image>getParcelableArrayListExtra("selectedImages") : null;
        if (!ValidUtil.isListEmpty(images)) {
            addAllData(TransformUtil.transformList(images, object -> new UploadImageViewModel((Image) object)));
            notifyDataSetChanged();
        }
    }

}
