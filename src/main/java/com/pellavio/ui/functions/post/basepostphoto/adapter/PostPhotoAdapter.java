/*
 * Shows a list of PhotoContent items as removable photo tiles in a RecyclerView. Local photos load
 * from a File built from their path and hide the Mobile3GView. Other photos load from a path
 * requested for the tile width, which the constructor computes once. For those, the Mobile3GView
 * is shown and given the image view and that same path. Taps on the image and on the remove button
 * go, with the bound position, to the listener given through setPhotoPostClickListener. The
 * backing list is the caller's own, and removeItem only sends change notifications for it.
 */
package com.pellavio.ui.functions.post.basepostphoto.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pellavio.common.utils.From;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.utils.Mobile3GView;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.post.model.PhotoContent;
import com.pellavio.ui.functions.post.review.OnPhotPostClickListener;
import com.pellavio.utils.UtilFuntions;

import java.io.File;
import java.util.ArrayList;

public class PostPhotoAdapter extends RecyclerView.Adapter<PostPhotoAdapter.ViewHolder> {

    /**
     * Kept by reference rather than copied, so changes the caller makes to this list are what
     * getItemCount and binding see once the adapter is notified.
     */
    private ArrayList<PhotoContent> mData;
    private int mWidthItem;
    private OnPhotPostClickListener mPhotoPostClickListener;

    public PostPhotoAdapter(Activity activity, ArrayList<PhotoContent> aPhotoContents, int ItemOnRow) {
        mData = aPhotoContents;
        // Integer division of the screen width by the number of tiles per row. For example, 1080
        // px across with 3 per row gives 360 px per tile. ItemOnRow must be nonzero or this throws
        // ArithmeticException.
        mWidthItem = UtilFuntions.getScreenWidth() / ItemOnRow;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.photo_removeable_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        PhotoContent photo = mData.get(position);
        if (photo.getImageFromType() == From.LOCAL) {
            String path = photo.getPath(-1);
            ImageLoader.getInstance().load(holder.imageView.getContext(), holder.imageView, new File(path));
            holder.m3GView.setVisibility(View.GONE);
        } else {
            // Remote photos ask for a path sized to the tile width, and the Mobile3GView below
            // receives that same path.
            String path = photo.getPath(mWidthItem);
            ImageLoader.getInstance().load(holder.imageView.getContext(), holder.imageView, path);
            holder.m3GView.setVisibility(View.VISIBLE);
            holder.m3GView.setTargetAndUrl(holder.imageView, path);
        }
        // Both click handlers are replaced on every bind and capture the position as it was at
        // bind time, so they point at the right item only after a rebind.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                mPhotoPostClickListener.onDisplayEditPhotoView(position);
            }
        });
        holder.btnRemovePhoto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                mPhotoPostClickListener.onGridviewRemoveClick(position, view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        View btnRemovePhoto;
        ImageView imageView;
        private Mobile3GView m3GView;

        public ViewHolder(View itemView) {
            super(itemView);
            btnRemovePhoto = itemView.findViewById(R.id.btnRemovePhoto);
            imageView = (ImageView) itemView.findViewById(com.pellavio.deliverynow.R.id.imageView);
            m3GView = (Mobile3GView) itemView.findViewById(R.id.m3GView);
        }
    }

    /**
     * Removes nothing from mData; the caller takes the entry out of the shared list. Rebinding the
     * range from position onward makes the later tiles capture their new positions.
     */
    public void removeItem(int position) {
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mData.size());
    }

    public void setPhotoPostClickListener(OnPhotPostClickListener photoPostClickListener) {
        mPhotoPostClickListener = photoPostClickListener;
    }
}
