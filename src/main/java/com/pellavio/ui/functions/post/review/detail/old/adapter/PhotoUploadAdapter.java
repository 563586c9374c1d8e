/*
 * Shows a list of photo uploads, one cell per UploadFile, with each cell's height set to a third
 * of the screen width. Each cell shows a thumbnail and a status indicator. A completed file shows
 * a check icon, an error or pending file shows a retry icon and a remove button, and a processing
 * file shows a progress bar. Taps on the icon or the remove button go to the shared
 * IPhotoUploadRetry callback with the cell's layout position. The list is held by reference, so
 * the caller's changes to it appear only after notifyPhotoItemChanged or another notify call.
 */
package com.pellavio.ui.functions.post.review.detail.old.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.pellavio.common.utils.ImageLoader;
import com.pellavio.id.activity.R;
import com.pellavio.services.upload.UploadFile;
import com.pellavio.ui.functions.userprofile.uploadfail.IPhotoUploadRetry;
import com.pellavio.utils.UtilFuntions;

import java.util.ArrayList;

public class PhotoUploadAdapter extends RecyclerView.Adapter<PhotoUploadAdapter.ViewHolder>{


    /**
     * Not copied: getItemCount reads this list's size on every call, and a null entry is bound as
     * an empty cell.
     */
    private ArrayList<UploadFile> uploadFiles;
    private LayoutInflater layoutInflater;
    IPhotoUploadRetry iPhotoUploadRetry;
    /**
     * One third of the screen width, cut down by integer division (1080 px gives 360, and 1081 px
     * also gives 360). It is used both as the cell height and as the size asked for from
     * getFilePath.
     */
    private int itemWD;
    public PhotoUploadAdapter(ArrayList<UploadFile> samplePhotos, Activity context, IPhotoUploadRetry iPhotoUploadRetry) {
        this.uploadFiles = samplePhotos;
        this.iPhotoUploadRetry =  iPhotoUploadRetry;
        this.layoutInflater = LayoutInflater.from(context);
        this.context = context;
        itemWD = UtilFuntions.getScreenWidth()/3;
    }
    private Context context;
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = layoutInflater.inflate(R.layout.upload_photo_fail_item, parent, false);
        // Every holder gets the same callback and the same height.
        ViewHolder viewHolder = new ViewHolder(view,iPhotoUploadRetry,itemWD);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        UploadFile uploadPhotoItem = uploadFiles.get(position);
        if (uploadPhotoItem!=null){
            ImageLoader.getInstance().load(holder.thumbnail.getContext(), holder.thumbnail, uploadPhotoItem.getFilePath(itemWD));
            // The count is read once and applied after the status branches, so the bar holds the
            // latest value even while it is hidden.
            int count = uploadPhotoItem.getProcessCount();

            // Only processing shows the progress bar; every other branch hides it, so a recycled
            // holder does not keep the visibility it had before.
            if(UploadFile.Status.completed.equals(uploadPhotoItem.getStatus())) {
                holder.imgCheck.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                holder.imgCheck.setImageResource(R.drawable.photo_chooser_checked_icon);
                holder.btnRemovePhoto.setVisibility(View.GONE);
            }else if (UploadFile.Status.error.equals(uploadPhotoItem.getStatus())||UploadFile.Status.pending.equals(uploadPhotoItem.getStatus())){
                holder.imgCheck.setVisibility(View.VISIBLE);
                holder.imgCheck.setImageResource(R.drawable.ic_retry_upload);
                holder.progressBar.setVisibility(View.GONE);
                holder.btnRemovePhoto.setVisibility(View.VISIBLE);
            }else if (UploadFile.Status.processing.equals(uploadPhotoItem.getStatus())){
                holder.btnRemovePhoto.setVisibility(View.GONE);
                holder.imgCheck.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);
            }else{
                holder.imgCheck.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.btnRemovePhoto.setVisibility(View.VISIBLE);
            }
            holder.progressBar.setProgress(count);
        }
    }

    @Override
    public int getItemCount() {
        return uploadFiles.size();
    }


    public void notifyPhotoItemChanged(int position) {
        notifyItemChanged(position);
    }

    static
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView thumbnail;
        ProgressBar progressBar;
        ImageView imgCheck,btnRemovePhoto;
        IPhotoUploadRetry iPhotoUploadRetry;
        /**
         * Casts findViewById's result to whatever type the assigned field has, so a view of
         * another type fails with a ClassCastException at the assignment.
         */
        private <V> V bindId(View item,int id) {
            return (V) item.findViewById(id);
        }
        public ViewHolder(View itemView, IPhotoUploadRetry iPhotoUploadRetry,int wd) {
            super(itemView);
            this.iPhotoUploadRetry = iPhotoUploadRetry;
            // Each of these ids must exist in upload_photo_fail_item, or the later visibility and
            // listener calls have no view to act on.
            thumbnail = bindId(itemView, com.pellavio.login.R.id.thumbnail);
            progressBar = bindId(itemView, com.pellavio.base.R.id.progressBar);
            imgCheck = bindId(itemView, R.id.imgCheck);
            btnRemovePhoto = bindId(itemView, R.id.btnRemovePhoto);
            // Inflating with the parent gives the view layout params, which lets the height be set
            // directly here, once per holder.
            itemView.getLayoutParams().height = wd;
            imgCheck.setOnClickListener(this);
            btnRemovePhoto.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgCheck:
                    // Both controls are hidden before the callback, so the same cell can't trigger
                    // a second retry or a remove until it is rebound.
                    imgCheck.setVisibility(View.GONE);
                    btnRemovePhoto.setVisibility(View.GONE);
                    // getLayoutPosition gives the position as currently drawn, which can differ
                    // from the adapter position while updates are pending.
                    iPhotoUploadRetry.onRetry(getLayoutPosition());
                    break;
                case R.id.btnRemovePhoto:
                    iPhotoUploadRetry.onRemove(getLayoutPosition());
                    break;
            }

        }
    }
}
