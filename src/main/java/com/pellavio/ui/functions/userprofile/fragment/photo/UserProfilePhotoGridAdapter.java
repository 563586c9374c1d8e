/*
 * Shows the user's photos as a grid of square cells inside NetworkViewStateAdapter. The
 * constructor sets the cell size wd to one third of the screen width. Each holder uses wd as the
 * image height, and bind passes wd to getPath to pick the image URL. A tap on the image reports
 * the holder's layout position to IPhoto.onOpenPhoto. Binding also toggles a video overlay and
 * gives the image and its URL to a Mobile3GView.
 */
package com.pellavio.ui.functions.userprofile.fragment.photo;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pellavio.common.model.Photo;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.utils.Mobile3GView;
import com.pellavio.deliverynow.R;
import com.pellavio.ui.base.NetworkViewStateAdapter;
import com.pellavio.utils.TextUtils;
import com.pellavio.utils.UtilFuntions;

import java.util.List;

public class UserProfilePhotoGridAdapter extends NetworkViewStateAdapter {

    private Context context;
    private List<Photo> listUserPhotos;
    private LayoutInflater inflater;
    private IPhoto iPhoto;

    /**
     * The default 200 is always replaced in the constructor. For example, a 1080-pixel-wide screen
     * gives 1080 / 3 = 360.
     */
    int wd = 200;

    public UserProfilePhotoGridAdapter(Activity context, List<Photo> listUserPhotos, IPhoto iPhoto,
                                       NetworkViewStateAdapter.INetWorkViewStateListener iNetWorkViewStateListener) {
        super(context, iNetWorkViewStateListener);
        this.iPhoto = iPhoto;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.listUserPhotos = listUserPhotos;
        this.wd = UtilFuntions.getScreenWidth() / 3;
    }

    @Override
    public int itemCount() {
        return listUserPhotos.size();
    }

    @Override
    protected int getOtherItemViewType(int position) {
        return 0;
    }

    @Override
    protected NetworkViewStateAdapter.ViewHolder createOtherViewHolder(ViewGroup parent, LayoutInflater inflater, int viewType) {
        // Uses the base class's getLayoutInflater() rather than the inflater argument. The holder
        // logic lives in static methods so it needs only the values passed in.
        return ViewHolder.create(parent, getLayoutInflater(), wd, iPhoto);
    }

    @Override
    protected void onBindOtherViewHolder(NetworkViewStateAdapter.ViewHolder holder, int position, int type) {
        ViewHolder.bind((ViewHolder) holder, listUserPhotos.get(position), wd, context);
    }

    static class ViewHolder extends NetworkViewStateAdapter.ViewHolder implements View.OnClickListener {

        ImageView imageView;
        View llPlayVideo;
        private IPhoto iPhoto;
        private Mobile3GView m3GView;

        /**
         * The image keeps the parent's width and is forced to height wd, so each cell is as tall
         * as one third of the screen. The FrameLayout params assume the image sits directly in a
         * FrameLayout.
         */
        public ViewHolder(View itemView, int wd, IPhoto iPhoto) {
            super(itemView);
            this.iPhoto = iPhoto;
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, wd);
            imageView.setLayoutParams(layoutParams);
            // A 1-pixel padding on every side leaves a thin gap between neighbouring cells.
            imageView.setPadding(1, 1, 1, 1);
            // Only the image is clickable, not the whole row, which is why onClick checks for the
            // image's id.
            imageView.setOnClickListener(this);
            // The inflated layout includes a remove button, which this grid always hides.
            itemView.findViewById(com.pellavio.id.activity.R.id.btnRemovePhoto).setVisibility(View.GONE);
            this.llPlayVideo = itemView.findViewById(com.pellavio.id.activity.R.id.llPlayVideo);
            this.m3GView = (Mobile3GView) itemView.findViewById(com.pellavio.id.activity.R.id.m3GView);

        }

        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.imageView) {
                iPhoto.onOpenPhoto(this.getLayoutPosition());
            }
        }

        public static NetworkViewStateAdapter.ViewHolder create(ViewGroup parent, LayoutInflater inflater, int wd, IPhoto iPhoto) {
            View imageView = inflater.inflate(com.pellavio.id.activity.R.layout.photo_removeable_item_padding, parent, false);
            ViewHolder viewHolder = new ViewHolder(imageView, wd, iPhoto);
            return viewHolder;
        }

        public static void bind(ViewHolder holder, Photo photo, int wd, Context context) {
            // The same size-dependent path goes to both the image loader and the Mobile3GView, so
            // both refer to one URL.
            String path = photo.getPath(wd);
            ImageLoader.getInstance().load(holder.imageView.getContext(), holder.imageView, path);
            // The play overlay is shown only when TextUtils.isEmpty reports that the photo has a
            // video URI. Because holders are reused, it must be set on every bind.
            holder.llPlayVideo.setVisibility(TextUtils.isEmpty(photo.getPhotoVideoURI()) ? View.GONE : View.VISIBLE);
            holder.m3GView.setTargetAndUrl(holder.imageView, path);
        }
    }

}
