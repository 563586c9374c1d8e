/*
 * Shows one picked image in the upload list as a square thumbnail a third of the screen wide, with
 * delete and retry buttons and a progress bar. The visibility of these controls follows the
 * image's upload status. Status and progress are looked up in the UploadImageManager singleton by
 * the image id as a string. While an image uploads, the holder registers its own progress bar with
 * the manager. Clicks on delete, retry and the whole item go to the listener set by the factory,
 * along with the bound position.
 */
package com.pellavio.deliverynow.deliverynow.funtions.reportorder.uploadimage;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.manager.uploadmanager.UploadImageManager;
import com.pellavio.deliverynow.deliverynow.funtions.imagepicker.models.Image;
import com.pellavio.utils.FUtils;

public class ItemUploadImageHolder extends BaseRvViewHolder<UploadImageViewModel, ItemUploadImageListener2, BaseRvViewHolderFactory> {
    private ImageView image;
    private View btnDelete;
    private View btnRetry;
    private ProgressBar progressBarUpload;
    private int itemSize;

    public ItemUploadImageHolder(ViewGroup parentView, @LayoutRes int resId) {
        super(parentView, resId);
    }

    @Override
    protected void initView() {
        image = (ImageView)findViewById(R.id.image);
        btnDelete = findViewById(R.id.btn_delete);
        btnRetry = findViewById(R.id.btn_retry);
        progressBarUpload = (ProgressBar)findViewById(R.id.progress_bar_upload);
        // Integer division, worked out once per holder: on a 1080-pixel-wide screen each thumbnail
        // is 360 by 360.
        itemSize = FUtils.getScreenWidth() / 3;
    }

    @Override
    protected void renderData(@NonNull final UploadImageViewModel uploadImageBaseRvViewModel, final int position) {
        Image data = uploadImageBaseRvViewModel.getData();
        // Sizing both the view and the Glide request to itemSize keeps cells square and decodes
        // the bitmap at display size, not full resolution.
        image.getLayoutParams().width = itemSize;
        image.getLayoutParams().height = itemSize;
        Glide.with(image.getContext()).load(data.getPath()).override(itemSize,itemSize).centerCrop().into(image);
        showStatus(data);
        // Listeners are set again on every bind because holders are recycled, and the captured
        // model and position must match the current row.
        btnDelete.setOnClickListener(v -> {
            getEvent().onClickDelete(uploadImageBaseRvViewModel,position);
        });
        btnRetry.setOnClickListener(view -> getEvent().onClickRetry(data, position));
        itemView.setOnClickListener(view -> getEvent().onClickImage(data,position));
        // Progress is set on every bind whatever the status, so a recycled holder does not keep
        // another image's value.
        int progress = UploadImageManager.getInstance().getProgress(String.valueOf(data.getId()));
        progressBarUpload.setProgress(progress);
    }

    /**
     * Delete shows for pending, failed and cancelled images, retry only for cancelled, the
     * progress bar only while uploading, and nothing on success. A status with no case leaves the
     * visibility from a previous bind.
     */
    private void showStatus(Image data){
        int status = UploadImageManager.getInstance().getUploadStatus(String.valueOf(data.getId()));
        switch (status){
            // pending
            case UploadImage.PENDING:
                btnDelete.setVisibility(View.VISIBLE);
                btnRetry.setVisibility(View.GONE);
                progressBarUpload.setVisibility(View.GONE);
                break;
            // uploading
            case UploadImage.UPLOADING:
                btnDelete.setVisibility(View.GONE);
                btnRetry.setVisibility(View.GONE);
                progressBarUpload.setVisibility(View.VISIBLE);
                // Registering this bar lets the manager update this row's progress while the
                // upload runs.
                UploadImageManager.getInstance().setProgressBar(String.valueOf(data.getId()),progressBarUpload);
                break;
            // failed
            case UploadImage.UPLOAD_FAIL:
                btnDelete.setVisibility(View.VISIBLE);
                btnRetry.setVisibility(View.GONE);
                progressBarUpload.setVisibility(View.GONE);
                break;
            // upload success
            case UploadImage.UPLOAD_SUCCESS:
                btnDelete.setVisibility(View.GONE);
                btnRetry.setVisibility(View.GONE);
                progressBarUpload.setVisibility(View.GONE);
                break;
            // upload cancel
            case UploadImage.UPLOAD_CANCEL:
                btnDelete.setVisibility(View.VISIBLE);
                btnRetry.setVisibility(View.VISIBLE);
                progressBarUpload.setVisibility(View.GONE);
                break;
        }
    }
}
