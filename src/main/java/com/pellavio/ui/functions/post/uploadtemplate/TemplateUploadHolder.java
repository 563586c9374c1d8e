/*
 * Renders one upload cell: a thumbnail, a play marker for non-image files, and a status icon,
 * progress bar and remove button chosen by the file's status. Clicks are passed to the
 * TemplateUploadEvent. Each bind registers the holder through push, so progress events reach
 * whichever cell is showing that upload id.
 */
package com.pellavio.ui.functions.post.uploadtemplate;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.id.activity.R;
import com.pellavio.services.upload.UploadFile;
import com.pellavio.services.upload.UploadRequest;

public class TemplateUploadHolder extends BaseRvViewHolder<TemplateUploadModel, TemplateUploadEvent, BaseRvViewHolderFactory> implements ItemProccess {

    private ImageView btnRemovePhoto;
    private ImageView imgCheck, thumbnail;
    private ProgressBar progressBar;
    private LinearLayout llPlayVideo;
    private FrameLayout relImage;

    public TemplateUploadHolder(ViewGroup parentView, @LayoutRes int layoutResId, BaseRvViewHolderFactory factory) {
        super(parentView, layoutResId, factory);
    }

    @Override
    protected void initView() {
        relImage = (FrameLayout) findViewById(R.id.relImage);
        thumbnail = (ImageView) findViewById(com.pellavio.login.R.id.thumbnail);
        llPlayVideo = (LinearLayout) findViewById(R.id.llPlayVideo);
        progressBar = (ProgressBar) findViewById(com.pellavio.base.R.id.progressBar);
        imgCheck = (ImageView) findViewById(R.id.imgCheck);
        btnRemovePhoto = (ImageView) findViewById(R.id.btnRemovePhoto);
    }

    @Override
    protected void renderData(@NonNull final TemplateUploadModel data, int position) {

        // The height is set to getWidthItem() before Glide loads the file, decoded at 200 by 200,
        // into the view.
        thumbnail.getLayoutParams().height = getWidthItem();

        final UploadFile uploadFile = data.getData();
        Glide.with(thumbnail.getContext())
                .load(uploadFile.getFile().getPath())
                .override(200, 200)
                .crossFade()
                .into(thumbnail);

        llPlayVideo.setVisibility(uploadFile.isImageType() ? View.GONE : View.VISIBLE);

        // Listeners are cleared first; otherwise a recycled holder would keep click actions bound
        // to the previous item's data.
        imgCheck.setOnClickListener(null);
        itemView.setOnClickListener(null);

        if (UploadFile.Status.completed.equals(uploadFile.getStatus())) {
            imgCheck.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            imgCheck.setImageResource(R.drawable.photo_chooser_checked_icon);
            btnRemovePhoto.setVisibility(View.VISIBLE);
            btnRemovePhoto.setOnClickListener(v -> {
                getEvent().removePhotoUpload(data);
            });
            itemView.setOnClickListener(view -> {
                if (uploadFile.isImageType()) {
                    getEvent().showPhoto(data);
                } else {
                    getEvent().showVideo(data);
                }
            });

        } else if (UploadFile.Status.error.equals(uploadFile.getStatus())) {
            imgCheck.setVisibility(View.VISIBLE);
            imgCheck.setImageResource(R.drawable.ic_retry_upload);
            progressBar.setVisibility(View.GONE);
            btnRemovePhoto.setVisibility(View.GONE);
            // After one tap, the listener is removed and the pending icon shown, so repeated taps
            // send no further retries until the next bind.
            imgCheck.setOnClickListener(v -> {
                getEvent().retry(data);
                imgCheck.setOnClickListener(null);
                imgCheck.setImageResource(R.drawable.pending_icon);
            });
        } else if (UploadFile.Status.processing.equals(uploadFile.getStatus()) ||
                (UploadFile.Status.pending.equals(uploadFile.getStatus()))) {
            btnRemovePhoto.setVisibility(View.GONE);
            imgCheck.setImageResource(R.drawable.pending_icon);
            imgCheck.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            imgCheck.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            btnRemovePhoto.setVisibility(View.VISIBLE);
            btnRemovePhoto.setOnClickListener(v -> {
                getEvent().removePhotoUpload(data);
            });
        }


        UploadRequest.RequestType type = getEvent().getType();
        // This runs after the status branches, so for upload requests the remove button stays
        // hidden whatever the status.
        if (type == UploadRequest.RequestType.upload) {
            btnRemovePhoto.setVisibility(View.GONE);
        }

        uploadFile.getProcessCount();

        // push also drops this holder's earlier upload id, so a recycled cell follows only the
        // file it now shows.
        getEvent().push(uploadFile.getUploadId(), this);
    }

    @Override
    public void onProgress(UploadFile fileUpload, final int progress) {
        // post runs setProgress on the view's UI thread, whichever thread delivers the event.
        progressBar.post(() -> progressBar.setProgress(progress));
    }

    @Override
    public void onError(UploadFile fileUpload) {

    }

    @Override
    public void onCompleted(UploadFile fileUpload) {

    }
}
