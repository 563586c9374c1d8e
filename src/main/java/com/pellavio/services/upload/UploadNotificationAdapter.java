/*
 * Shows one row per upload request, with the restaurant name and address, counts of completed and
 * failed files, a type icon and a status icon. Taps go to an OnUploadNotificationClicked listener
 * given at construction. The status icon retries a finished request that has failures, or clears
 * one with none, and the restaurant area opens the request. A long press marks every unfinished
 * file as errored and saves the request. Both the status tap and the long press reload the request
 * by id through UploadRequestUtils instead of using the bound list item.
 */
package com.pellavio.services.upload;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.id.activity.R;

import java.util.ArrayList;

public class UploadNotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnUploadNotificationClicked {
        void onItemUploadClicked(UploadRequest uploadRequest);

        void onRetryUploadRequest(UploadRequest uploadRequest);

        void onClear(UploadRequest uploadRequest);
    }

    /**
     * Held by reference, so the adapter reflects changes made to this list elsewhere.
     */
    private ArrayList<UploadRequest> requests;
    private Context context;
    private OnUploadNotificationClicked onUploadNotificationClicked;

    public UploadNotificationAdapter(Context context, ArrayList<UploadRequest> requests, OnUploadNotificationClicked onUploadNotificationClicked) {
        this.context = context;
        this.requests = requests;
        this.onUploadNotificationClicked = onUploadNotificationClicked;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.upload_item, parent, false);
        return new NotificationItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final NotificationItemViewHolder viewHolder = (NotificationItemViewHolder) holder;
        final UploadRequest request = requests.get(position);

        // An empty name or address leaves the view's current text unchanged.
        if (!TextUtils.isEmpty(request.getResName())) {
            viewHolder.tv_res_name.setText(request.getResName());
        }

        if (!TextUtils.isEmpty(request.getResAddr())) {
            viewHolder.tv_res_addr.setText(request.getResAddr());
        }

        // For example, 5 files with 3 completed and 2 failed read as 5 photos:  3 completed, 2
        // failed.
        String uploadInfo = String.format("%d photos:  %d completed, %d failed", request.getSize(), request.getCompleted(), request.getFailed());
        viewHolder.tv_upload_info.setText(uploadInfo);
        // Retry icon when finished with failures, delete icon when finished cleanly, uploading
        // icon while in progress, matching the branches of the click handler below.
        if (request.isFinished()) {
            if (request.getFailed() > 0)
                viewHolder.iv_upload_status.setImageResource(R.drawable.ic_retry_upload);
            else viewHolder.iv_upload_status.setImageResource(R.drawable.delete_list_icon);
        } else {
            viewHolder.iv_upload_status.setImageResource(R.drawable.uploading_icon);
        }

        switch (request.getRequestType()) {
            case review:
                viewHolder.iv_upload_type.setImageResource(R.drawable.ic_micro_review);
                break;
            case checkin:
                viewHolder.iv_upload_type.setImageResource(R.drawable.ic_address);
                break;
            case upload:
                viewHolder.iv_upload_type.setImageResource(R.drawable.ic_upload);
                break;
        }
        // Only the id is captured, so the handlers reload the latest saved state rather than the
        // object bound at this position.
        final String requestId = request.getRequestId();

        viewHolder.iv_upload_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps on an unfinished request do nothing. For a retry, the listener is removed
                // and the icon switched to uploading before the callback, so further taps do
                // nothing until the row is bound again.
                UploadRequest request = UploadRequestUtils.readUploadRequestbyId(requestId);
                if (request.isFinished()) {
                    if (request.getFailed() > 0) {
                        viewHolder.iv_upload_status.setOnClickListener(null);
                        viewHolder.iv_upload_status.setImageResource(R.drawable.uploading_icon);
                        onUploadNotificationClicked.onRetryUploadRequest(request);
                    } else {
                        onUploadNotificationClicked.onClear(request);
                    }
                }
            }
        });

        viewHolder.ll_res_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the object bound at this position, not a reloaded copy.
                onUploadNotificationClicked.onItemUploadClicked(request);
            }
        });
        viewHolder.ll_res_info.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                UploadRequest request = UploadRequestUtils.readUploadRequestbyId(requestId);
                // Every file not completed counts as failed (5 files with 3 completed gives 2).
                // Photo and video files alike are set to error before the request is saved.
                request.setFailed(request.getSize() - request.getCompleted());
                for (UploadFile uploadFile : request.getPhotosToUpload()) {
                    if (!UploadFile.Status.completed.equals(uploadFile.getStatus())) {
                        uploadFile.setStatus(UploadFile.Status.error);
                    }
                }
                for (UploadFile uploadFile : request.getVideosToUpload()) {
                    if (!UploadFile.Status.completed.equals(uploadFile.getStatus())) {
                        uploadFile.setStatus(UploadFile.Status.error);
                    }
                }
                UploadRequestUtils.saveUploadRequest(request);
                viewHolder.iv_upload_status.setImageResource(R.drawable.ic_retry_upload);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return requests.size();
    }

    /**
     * Looks up the row's child views once per inflated row so binding reuses them.
     */
    public static class NotificationItemViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_upload_status;
        ImageView iv_upload_type;
        LinearLayout ll_res_info;
        TextView tv_res_name;
        TextView tv_res_addr;
        TextView tv_upload_info;

        public NotificationItemViewHolder(View view) {
            super(view);
            iv_upload_status = (ImageView) view.findViewById(R.id.iv_upload_status);
            iv_upload_type = (ImageView) view.findViewById(R.id.iv_upload_type);
            ll_res_info = (LinearLayout) view.findViewById(R.id.ll_res_info);
            tv_res_name = (TextView) view.findViewById(R.id.tv_res_name);
            tv_res_addr = (TextView) view.findViewById(R.id.tv_res_addr);
            tv_upload_info = (TextView) view.findViewById(R.id.tv_upload_info);

        }
    }
}
