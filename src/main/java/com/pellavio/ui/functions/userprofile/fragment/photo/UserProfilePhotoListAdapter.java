/*
 * Shows one row per PhotoGroup inside NetworkViewStateAdapter. Each row shows the group's first
 * photo as a thumbnail, the group's restaurant name, and a summary of its photo and video counts
 * with plural words from IPhoto.getQuantityString. The size wd, one third of the screen width, is
 * computed once and passed into each holder and into bind to choose the thumbnail URL. A tap
 * anywhere on a row passes its layout position to IPhoto.onOpenAlbum.
 */
package com.pellavio.ui.functions.userprofile.fragment.photo;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.common.model.Photo;
import com.pellavio.common.model.PhotoGroup;
import com.pellavio.common.model.Restaurant;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.id.activity.R;
import com.pellavio.ui.base.NetworkViewStateAdapter;
import com.pellavio.utils.UtilFuntions;

import java.util.List;

public class UserProfilePhotoListAdapter extends NetworkViewStateAdapter {

    private Context context;
    private List<PhotoGroup> mListPhotoGroup;
    private IPhoto iPhoto;
    /**
     * Computed once in the constructor, so a later change in screen width does not affect it for
     * this adapter instance.
     */
    private final int wd;

    public UserProfilePhotoListAdapter(Activity context, List<PhotoGroup> mListPhotoGroup, IPhoto iPhoto,
                                       INetWorkViewStateListener iNetWorkViewStateListener) {
        super(context, iNetWorkViewStateListener);
        this.context = context;
        this.mListPhotoGroup = mListPhotoGroup;
        this.iPhoto = iPhoto;
        this.wd = UtilFuntions.getScreenWidth() / 3;
    }

    @Override
    public int itemCount() {
        return mListPhotoGroup.size();
    }

    @Override
    protected int getOtherItemViewType(int position) {
        return 0;
    }

    @Override
    protected NetworkViewStateAdapter.ViewHolder createOtherViewHolder(ViewGroup parent, LayoutInflater inflater, int viewType) {
        // Uses the base class's getLayoutInflater() rather than the inflater argument passed in.
        return ViewHolder.create(parent, getLayoutInflater(), iPhoto, wd);
    }

    @Override
    protected void onBindOtherViewHolder(NetworkViewStateAdapter.ViewHolder holder, int position, int type) {
        PhotoGroup photoGroup = mListPhotoGroup.get(position);
        ViewHolder.bind((ViewHolder) holder, photoGroup, iPhoto, wd);
    }

    static class ViewHolder extends NetworkViewStateAdapter.ViewHolder implements View.OnClickListener {

        ImageView imgAlbumAvatar;
        TextView txtAlbumName;
        TextView txtAlbumSize;
        private IPhoto iPhoto;

        private int wd;

        public ViewHolder(View itemView, IPhoto iPhoto, int wd) {
            super(itemView);
            this.iPhoto = iPhoto;
            this.wd = wd;
            imgAlbumAvatar = (ImageView) itemView.findViewById(R.id.imgAlbumAvatar);
            txtAlbumName = (TextView) itemView.findViewById(R.id.txtAlbumName);
            txtAlbumSize = (TextView) itemView.findViewById(R.id.txtAlbumSize);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            v.getId();
            iPhoto.onOpenAlbum(this.getLayoutPosition());
        }

        /**
         * Fills a reused holder from one group. It builds the size text from scratch on every
         * call, so text from the previous group never carries over.
         */
        protected static void bind(ViewHolder holder, PhotoGroup data, IPhoto iPhoto, int wd) {
            Restaurant restaurant = data.getRestaurant();
            List<Photo> photos = data.getPhotos();
            // If the photo list is null or empty, no image load starts and the thumbnail keeps
            // what it last showed.
            if (photos != null && photos.size() > 0) {
                Photo photo = photos.get(0);
                ImageLoader.getInstance().load(holder.imgAlbumAvatar.getContext(), holder.imgAlbumAvatar, photo.getPath(wd));
            }
            // getRestaurant() must not be null, or binding throws.
            holder.txtAlbumName.setText(restaurant.getName());
            StringBuilder builder = new StringBuilder();
            int count = data.getTotalPhoto();
            // The count pieces are joined as follows. 3 photos and 2 videos give "3 <photo word> &
            // 2 <video word>". 0 photos and 1 video give "1 <video word>". 0 and 0 leave the text
            // empty.
            if (count > 0) {
                builder.append(count);
                builder.append(" ");
                String countString = iPhoto.getQuantityString(R.plurals.TEXT_PHOTO, count);
                builder.append(countString);
            }
            if (data.getTotalVideo() > 0) {
                // The " & " separator is added only when a photo part was written before it, so
                // the text never starts with it.
                if (count > 0) {
                    builder.append(" & ");
                }
                builder.append(data.getTotalVideo());
                builder.append(" ");
                builder.append(iPhoto.getQuantityString(R.plurals.VIDEO, data.getTotalVideo()));
            }
            // The StringBuilder is passed directly as a CharSequence, so no separate toString call
            // is needed.
            holder.txtAlbumSize.setText(builder);
        }

        /**
         * Inflates album_item and hands the listener and size to the new holder. Each row's click
         * handler is wired once here, not on every bind.
         */
        public static NetworkViewStateAdapter.ViewHolder create(ViewGroup parent, LayoutInflater inflater, IPhoto iPhoto, int wd) {
            View view = inflater.inflate(R.layout.album_item, parent, false);
            ViewHolder viewHolder = new ViewHolder(view, iPhoto, wd);
            return viewHolder;
        }
    }
}
