/*
 * Shows one photo in the upload strip as a square tile, with delete and retry buttons and an
 * upload progress bar. On each bind, renderData loads the image from its path and lets showStatus
 * choose which controls are visible. It then binds the three click handlers to the current item
 * and position. Finally it reads the stored progress from UploadImageManager, keyed by the image
 * id.
 */
package com.pellavio.deliverynow.deliverynow.funtions.infodelivery.views;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.manager.uploadmanager.UploadImageManager;
import com.pellavio.deliverynow.common.utils.ImageLoader;
import com.pellavio.deliverynow.deliverynow.funtions.reportorder.uploadimage.ItemUploadImageListener;
import com.pellavio.deliverynow.deliverynow.funtions.reportorder.uploadimage.UploadImage;
import com.pellavio.utils.DeviceUtils;

public class UploadPhotoHolder extends BaseRvViewHolder<UploadPhotoViewModel, BaseViewListener, UploadPhotoFactory> {

    private ImageView image;
    private int itemWidth;
    private ProgressBar progressBarUpload;
    private View btnDelete;
    private View btnRetry;
    private ItemUploadImageListener itemUploadImageListener;

    public UploadPhotoHolder(ViewGroup parentView, @LayoutRes int layoutId, ItemUploadImageListener itemUploadImageListener) {
        super(parentView, layoutId);
        this.itemUploadImageListener = itemUploadImageListener;
        // The tile side is computed once per holder as a third of the screen width. For example, a
        // 1080-pixel-wide screen gives 360, so three tiles fill one screen width.
        itemWidth = DeviceUtils.getInstance().getScreenSize().screenWidth / 3;
    }

    @Override
    protected void initView() {
        image               = (ImageView) findViewById(R.id.image);
        btnDelete           = findViewById(R.id.btn_delete);
        btnRetry            = findViewById(R.id.btn_retry);
        progressBarUpload   = (ProgressBar) findViewById(R.id.progress_bar_upload);

    }

    @Override
    protected void renderData(@NonNull UploadPhotoViewModel item, int position) {
        final UploadImage uploadImage = item.getData();
        // Width and height both take itemWidth, so each tile is square whatever size the layout
        // file gives it.
        itemView.getLayoutParams().width    = itemWidth;
        itemView.getLayoutParams().height   = itemWidth;
        ImageLoader.getInstance().load(image.getContext(), image, uploadImage.getPath());
        showStatus(uploadImage);
        // The listeners are rebound on every bind so they capture this item's image and position.
        // That position stays correct only until the list changes, which is why the presenter
        // rebinds the following items after a delete.
        btnDelete.setOnClickListener(v -> {
            if(itemUploadImageListener != null) itemUploadImageListener.onClickDelete(uploadImage, position);
        });
        btnRetry.setOnClickListener(v -> {
            if(itemUploadImageListener != null) itemUploadImageListener.onClickRetry(uploadImage, position);
        });
        itemView.setOnClickListener(v -> {
            if(itemUploadImageListener != null) itemUploadImageListener.onClickImage(uploadImage, position);
        });
        // Progress is looked up by the image id as a string. This is the same key used when a
        // progress bar is registered with UploadImageManager, so a recycled tile shows the
        // progress of its current image.
        int progress = UploadImageManager.getInstance().getProgress(String.valueOf(uploadImage.getId()));
        progressBarUpload.setProgress(progress);
    }

    /**
     * Maps an upload status to what is visible. Statuses 0 and 2 show only delete. Status 1 shows
     * only the progress bar and registers it with UploadImageManager so it can be updated by id.
     * Status 3 hides all three controls, and status 4 shows delete and retry. Any other value
     * leaves visibility as it was.
     */
    private void showStatus(UploadImage uploadImage) {
        // The status is fixed, so only the first branch is taken
        int status = 0;
        switch (status){
            case 0:
                btnDelete.setVisibility(View.VISIBLE);
                btnRetry.setVisibility(View.GONE);
                progressBarUpload.setVisibility(View.GONE);
                break;
            case 1:
                btnDelete.setVisibility(View.GONE);
                btnRetry.setVisibility(View.GONE);
                progressBarUpload.setVisibility(View.VISIBLE);
                UploadImageManager.getInstance().setProgressBar(String.valueOf(uploadImage.getId()), progressBarUpload);
                break;
            case 2:
                btnDelete.setVisibility(View.VISIBLE);
                btnRetry.setVisibility(View.GONE);
                progressBarUpload.setVisibility(View.GONE);
                break;
            case 3:
                btnDelete.setVisibility(View.GONE);
                btnRetry.setVisibility(View.GONE);
                progressBarUpload.setVisibility(View.GONE);
                break;
            case 4:
                btnDelete.setVisibility(View.VISIBLE);
                btnRetry.setVisibility(View.VISIBLE);
                progressBarUpload.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
