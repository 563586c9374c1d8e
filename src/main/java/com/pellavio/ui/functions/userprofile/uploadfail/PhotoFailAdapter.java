/*
 * Shows upload files as a grid of square thumbnails, each with a status overlay: a check mark when
 * completed, a retry icon and a remove button on error or pending, and a progress bar while
 * processing. The adapter keeps a map from upload id to the view holder now showing that upload.
 * Status updates passed to notifyItemChanged(UploadFile) are drawn straight onto the visible cell
 * without a rebind. Taps on a thumbnail or on the remove button are handed to the
 * IPhotoUploadRetry listener with the position, and the listener decides what to do. The backing
 * list is the caller's own list object, and both removeItem and the status refresh change it in
 * place.
 */
package com.pellavio.ui.functions.userprofile.uploadfail;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.pellavio.common.utils.From;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.view.ImageViewTrapezoid;
import com.pellavio.id.activity.R;
import com.pellavio.services.upload.UploadFile;
import com.pellavio.services.upload.UploadRequestUtils;
import com.pellavio.utils.UtilFuntions;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PhotoFailAdapter extends RecyclerView.Adapter<PhotoFailAdapter.ViewHolder> {
    private ArrayList<UploadFile> uploadFiles;
    private LayoutInflater layoutInflater;
    private Context context;
    private int itemWD;//width of photos
    /**
     * Maps each upload id to the holder bound to it now. Each holder has at most one entry,
     * because binding first drops any entry that points at that holder.
     */
    private Map<String, ViewHolder> mappingDataViews;
    /**
     * Receives retry and remove taps, with the adapter position of the tapped cell.
     */
    IPhotoUploadRetry iPhotoUploadRetry;

    public PhotoFailAdapter(ArrayList<UploadFile> uploadFiles, Activity context, IPhotoUploadRetry iPhotoUploadRetry){
        this.uploadFiles = uploadFiles;
        this.iPhotoUploadRetry = iPhotoUploadRetry;
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
        // Integer third of the screen width, so three square cells fill a row. A 1080-pixel screen
        // gives 360, which is used for the cell size and also passed to getFilePath.
        this.itemWD = UtilFuntions.getScreenWidth() / 3;
        this.mappingDataViews = new HashMap<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        final View view = layoutInflater.inflate(R.layout.upload_photo_fail_item, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final UploadFile item = uploadFiles.get(position);
        if (item != null) {
            ViewGroup.LayoutParams params = holder.flMediaThumbnail.getLayoutParams();
            // The cast needs the thumbnail frame's parent to be a FrameLayout, or it throws
            // ClassCastException. The frame is resized to itemWD by itemWD on every bind.
            FrameLayout.LayoutParams measureViewParams = (FrameLayout.LayoutParams) params;
            measureViewParams.width = itemWD;
            measureViewParams.height = itemWD;
            holder.flMediaThumbnail.setLayoutParams(measureViewParams);

            // Holders are recycled, so any older upload id mapped to this holder is dropped before
            // the holder is mapped to the item it shows now.
            mappingDataViews.values().removeAll(Collections.singleton(holder));
            mappingDataViews.put(item.getUploadId(), holder);
            String url = item.getFilePath(itemWD);
            // getImageFromType chooses between a network load by URL string and a load from a
            // local File.
            if (From.INTERNET.equals(getImageFromType(url))) {
                ImageLoader.getInstance().load(holder.thumbnail.getContext(), holder.thumbnail, url);
            } else {
                ImageLoader.getInstance().load(holder.thumbnail.getContext(), holder.thumbnail, new File(url));
            }
            // Runs after the mapping is stored, so the lookup finds this holder and the overlay
            // matches the item's current status.
            notifyItemChanged(item);
            // Non-image items, such as videos, get the play overlay.
            if (!item.isImageType()) {
                holder.llPlayVideo.setVisibility(View.VISIBLE);
            }
            holder.flMediaThumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A stored request record means the upload can still be retried. Error and
                    // pending items lose the check and the remove icons first, and then the
                    // listener is asked to retry them.
                    if(UploadRequestUtils.readUploadRequestbyId(item.getRequestId()) != null){
                        notifyItemChanged(item);
                        if (UploadFile.Status.error.equals(item.getStatus()) || UploadFile.Status.pending.equals(item.getStatus())) {
                            holder.imgCheck.setVisibility(View.GONE);
                            holder.btnRemovePhoto.setVisibility(View.GONE);
                            iPhotoUploadRetry.onRetry(position);
                        }
                    } else{
                        // With no stored request, the item is marked completed locally and drawn
                        // with the check mark.
                        item.setStatus(UploadFile.Status.completed);
                        holder.imgCheck.setVisibility(View.VISIBLE);
                        holder.progressBar.setVisibility(View.GONE);
                        holder.imgCheck.setImageResource(R.drawable.photo_chooser_checked_icon);
                        holder.btnRemovePhoto.setVisibility(View.GONE);
                        notifyItemChanged(item);
                    }
                }
            });
            holder.btnRemovePhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removal is left to the listener. The adapter list changes only when
                    // removeItem is called.
                    iPhotoUploadRetry.onRemove(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return uploadFiles.size();
    }

    /**
     * Redraws the overlay of the cell bound to this upload, if there is one. If no holder is
     * mapped to the upload id, nothing happens.
     */
    public void notifyItemChanged(UploadFile item) {
        final ViewHolder holder = mappingDataViews.get(item.getUploadId());
        if (holder != null) {
            // getLayoutPosition can be NO_POSITION (-1) while layout is pending, so the list swap
            // is skipped then.
            int pos = holder.getLayoutPosition();
            if (pos != RecyclerView.NO_POSITION) {
                // Puts the given object into the list at the cell's position, so later binds use
                // the newest UploadFile.
                uploadFiles.remove(pos);
                uploadFiles.add(pos, item);
            }
            int count = item.getProcessCount();
            if (UploadFile.Status.completed.equals(item.getStatus())) {
                holder.imgCheck.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                holder.imgCheck.setImageResource(R.drawable.photo_chooser_checked_icon);
                holder.btnRemovePhoto.setVisibility(View.GONE);
            } else if (UploadFile.Status.error.equals(item.getStatus()) || UploadFile.Status.pending.equals(item.getStatus())) {
                holder.imgCheck.setVisibility(View.VISIBLE);
                holder.imgCheck.setImageResource(R.drawable.ic_retry_upload);
                holder.progressBar.setVisibility(View.GONE);
                holder.btnRemovePhoto.setVisibility(View.VISIBLE);
            } else if(UploadFile.Status.processing.equals(item.getStatus())){
                holder.btnRemovePhoto.setVisibility(View.GONE);
                holder.imgCheck.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);
            } else{
                holder.imgCheck.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.btnRemovePhoto.setVisibility(View.VISIBLE);
            }
            // Progress is set from getProcessCount for every status, even when the bar is hidden.
            holder.progressBar.setProgress(count);
        }
    }

    public From getImageFromType(String url) {
        if (url != null)
            return (url.trim().startsWith("http") ? From.INTERNET : From.LOCAL);
        return From.INTERNET;
    }

    /**
     * Removes by position and rebinds every cell, because each later item shifts down one
     * position.
     */
    public void removeItem(int pos) {
        uploadFiles.remove(pos);
        notifyDataSetChanged();
    }

    /**
     * Calls RecyclerView's int overload, which rebinds the cell at that position.
     * notifyItemChanged(UploadFile) only redraws the overlay of a mapped holder.
     */
    public void notifyPhotoItemChanged(int position) {
        notifyItemChanged(position);
    }

    /**
     * Caches the cell's child views. Some ids come from other modules' R classes.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout relImage;
        private FrameLayout flMediaThumbnail;
        private ImageView thumbnail;
        private LinearLayout llPlayVideo;
        private ImageViewTrapezoid icPlayVideo;
        private ProgressBar progressBar;
        private ImageView imgCheck;
        private ImageView btnRemovePhoto;

        public ViewHolder(View view) {
            super(view);
            relImage = (FrameLayout) view.findViewById(R.id.relImage);
            flMediaThumbnail = (FrameLayout) view.findViewById(R.id.flMediaThumbnail);
            thumbnail = (ImageView) view.findViewById(com.pellavio.login.R.id.thumbnail);
            llPlayVideo = (LinearLayout) view.findViewById(R.id.llPlayVideo);
            icPlayVideo = (ImageViewTrapezoid) view.findViewById(com.pellavio.login.R.id.ic_play_video);
            progressBar = (ProgressBar) view.findViewById(com.pellavio.base.R.id.progressBar);
            imgCheck = (ImageView) view.findViewById(R.id.imgCheck);
            btnRemovePhoto = (ImageView) view.findViewById(R.id.btnRemovePhoto);
        }
    }
}
