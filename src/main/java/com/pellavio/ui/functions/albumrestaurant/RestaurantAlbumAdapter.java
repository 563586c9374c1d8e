/*
 * Supplies a restaurant's media album to a list that mixes three row kinds: grid photo tiles, grid
 * thumbnails of short videos stored as photos, and full-width video cards with the uploader's
 * details. The base adapter asks for a type per position, a holder per type and a bind per
 * position, and this class answers each from the shared media list. The holders report taps back
 * through IRestaurantAlbum with their layout position. The same callback supplies the screen
 * width, which the holders use both to size rows and to pick image or video URLs.
 */
package com.pellavio.ui.functions.albumrestaurant;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.common.model.IMedia;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.User;
import com.pellavio.common.model.Video;
import com.pellavio.common.utils.CalendarUtils;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.utils.Mobile3GView;
import com.pellavio.common.view.MediaContentView;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.id.activity.R;
import com.pellavio.ui.base.NetworkViewStateAdapter;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;

import java.util.List;

public class RestaurantAlbumAdapter extends NetworkViewStateAdapter {
    private Context context;
    /**
     * Host callbacks shared with every holder for sizing and tap handling.
     */
    IRestaurantAlbum iRestaurantAlbum;
    /**
     * The adapter reads the caller's list directly for counts, types and binds.
     */
    private List<IMedia> iMediaList;

    public RestaurantAlbumAdapter(Context context, INetWorkViewStateListener iNetWorkViewStateListener, List<IMedia> iMediaList, IRestaurantAlbum iRestaurantAlbum) {
        super(context, iNetWorkViewStateListener);
        this.context = context;
        this.iMediaList = iMediaList;
        this.iRestaurantAlbum = iRestaurantAlbum;
    }

    @Override
    public int itemCount() {
        return iMediaList.size();
    }

    @Override
    protected int getOtherItemViewType(int position) {
        IMedia iMedia = iMediaList.get(position);
        return getCommonType(position, iMedia);
    }

    /**
     * Maps each media item to a row type. An IMAGE whose photo type is "video" in any letter case
     * gives 2, any other IMAGE gives 1, and every other media type gives 3. IMAGE entries must be
     * Photo objects for the cast; for example, a Photo with type "VIDEO" becomes 2.
     */
    private int getCommonType(int position, IMedia iMedia) {
        int commonType;
        if (iMedia.getType() == IMedia.MediaType.IMAGE) {
            String type = ((Photo) iMediaList.get(position)).getPhotoType();
            commonType = type != null && "video".equalsIgnoreCase(type) ? 2 : 1;
        } else {
            commonType = 3;
        }
        return commonType;
    }

    /**
     * Type 2 builds a short-video tile, 3 a full video card, and anything else, including 1, a
     * photo tile.
     */
    @Override
    protected ViewHolder createOtherViewHolder(ViewGroup parent, LayoutInflater layoutInflater, int commonType) {
        ViewHolder holder;
        switch (commonType) {
            case 2:
                holder = ShortVideoHolder.create(layoutInflater, parent, iRestaurantAlbum);
                break;
            case 3:
                // Uses the base adapter's inflater rather than the one passed in.
                holder = FullVideoHolder.create(getLayoutInflater(), parent, iRestaurantAlbum);
                break;
            default:
                holder = PhotoHolder.create(parent.getContext(), parent, iRestaurantAlbum);
                break;
        }
        return holder;
    }

    @Override
    protected void onBindOtherViewHolder(ViewHolder holder, int position, int commonType) {
        // The element at this position goes to whatever holder was built for its type, so the
        // types from getCommonType must match each holder's data class: 1 and 2 take a Photo, 3 a
        // Video.
        holder.onBindViewHolder(iMediaList.get(position));
    }

    /**
     * Grid tile for a plain photo; the image height is a third of the screen width.
     */
    static class PhotoHolder extends ViewHolder<Photo> implements View.OnClickListener {
        ImageView imageView;
        private int itemWD;
        private IRestaurantAlbum iRestaurantAlbum;
        private Mobile3GView m3GView;

        static PhotoHolder create(Context context, ViewGroup parent, IRestaurantAlbum iRestaurantAlbum) {
            View view = LayoutInflater.from(context).inflate(R.layout.square_image_item, parent, false);
            PhotoHolder holder = new PhotoHolder(view, iRestaurantAlbum);
            return holder;
        }

        public PhotoHolder(View itemView, IRestaurantAlbum iRestaurantAlbum) {
            super(itemView);
            this.iRestaurantAlbum = iRestaurantAlbum;
            // Half a dip of padding on every side leaves a thin gap between adjacent tiles.
            int commonPadding = UtilFuntions.convertDipToPixels(itemView.getContext(), 0.5f);
            // A 1080 px screen gives 360, which is used both as the image height and as the target
            // size when choosing the photo URL.
            itemWD = iRestaurantAlbum.getScreenWidth() / 3;
            itemView.setPadding(commonPadding, commonPadding, commonPadding, commonPadding);
            imageView = (ImageView) itemView.findViewById(R.id.img);
            imageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemWD));
            // The row wraps its content, so its height is the 360 px image plus the top and bottom
            // padding.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            itemView.setOnClickListener(this);
            m3GView = (Mobile3GView) itemView.findViewById(R.id.m3GView);
        }

        @Override
        public void onBindViewHolder(Photo data) {
            String url = data.getBestResourceURLForSize(itemWD);
            ImageLoader.getInstance().load(imageView.getContext(), imageView, url);
            m3GView.setTargetAndUrl(imageView, url);
        }

        @Override
        public void onClick(View v) {
            // Reports the tapped row's layout position so the host can open the slide at that
            // item.
            iRestaurantAlbum.onOpenPhotoSlide(getLayoutPosition());
        }

    }

    /**
     * Grid tile for a Photo marked as video. It reuses the removable photo layout, with the remove
     * button hidden and the play overlay shown.
     */
    static class ShortVideoHolder extends ViewHolder<Photo> implements View.OnClickListener {
        private int itemWD;
        private IRestaurantAlbum iRestaurantAlbum;
        private ImageView imageView;

        static ShortVideoHolder create(LayoutInflater inflater, ViewGroup parent, IRestaurantAlbum iRestaurantAlbum) {
            View view = inflater.inflate(R.layout.photo_removeable_item_padding, parent, false);
            ShortVideoHolder holder = new ShortVideoHolder(view, iRestaurantAlbum);
            return holder;
        }

        public ShortVideoHolder(View itemView, IRestaurantAlbum iRestaurantAlbum) {
            super(itemView);
            this.iRestaurantAlbum=iRestaurantAlbum;
            itemView.findViewById(R.id.btnRemovePhoto).setVisibility(View.GONE);
            itemView.findViewById(R.id.llPlayVideo).setVisibility(View.VISIBLE);
            imageView = (ImageView) findId(R.id.imageView);
            itemWD = iRestaurantAlbum.getScreenWidth() / 3;
            itemView.setOnClickListener(this);
            // Here the row itself is fixed at a third of the screen width in height, whereas the
            // photo tile sets the image height instead.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemWD));

        }

        @Override
        public void onBindViewHolder(Photo data) {
            ImageLoader.getInstance().load(imageView.getContext(), imageView, data.getBestResourceURLForSize(itemWD));
        }

        @Override
        public void onClick(View v) {
            iRestaurantAlbum.onOpenFromThumbVideo(getLayoutPosition());
        }
    }

    /**
     * Full-width card for a Video, showing its image, the uploader's avatar and name, the
     * restaurant title, the date, and an optional link to the uploader's review.
     */
    static class FullVideoHolder extends ViewHolder<Video> implements View.OnClickListener {
        private IRestaurantAlbum iRestaurantAlbum;
        private MediaContentView imgPhoto;
        private RoundedVerified avatarUser;
        private TextView tvUserName;
        private TextView tvRestaurant;
        private TextView tvUserReview;
        private TextView tvDate;
        private int itemWD;
        private Mobile3GView m3GView;

        static FullVideoHolder create(LayoutInflater inflater, ViewGroup parent, IRestaurantAlbum iRestaurantAlbum) {
            View view = inflater.inflate(R.layout.res_album_ful_video, parent, false);
            FullVideoHolder holder = new FullVideoHolder(view, iRestaurantAlbum);
            return holder;
        }

        public FullVideoHolder(View itemView, IRestaurantAlbum iRestaurantAlbum) {
            super(itemView);
            this.iRestaurantAlbum = iRestaurantAlbum;
            imgPhoto = (MediaContentView) findId(R.id.imgPhoto);
            avatarUser = (RoundedVerified) findId(R.id.avatarUser);
            tvUserName = (TextView) findId(R.id.tvUserName);
            tvRestaurant = (TextView) findId(R.id.tvRestaurant);
            tvDate = (TextView) findId(R.id.tvDate);
            tvUserReview = (TextView) findId(R.id.tvUserReview);
            // Full screen width, passed to getPath to choose the video image.
            itemWD = iRestaurantAlbum.getScreenWidth();
            avatarUser.setOnClickListener(this);
            tvUserName.setOnClickListener(this);
            m3GView = (Mobile3GView) findId(R.id.m3GView);
        }

        @Override
        public void onBindViewHolder(Video data) {
            ImageView imageView = imgPhoto.getImg();
            String url = data.getPath(itemWD);
            ImageLoader.getInstance().load(imgPhoto.getContext(), imageView, url);
            m3GView.setTargetAndUrl(imageView, url);
            final User user = data.getUser();
            // Without a user, every user-dependent view is cleared so that a reused card shows
            // nothing from its earlier item.
            if (user != null) {
                UtilFuntions.checkVerify(avatarUser, user.getStatus());
                ImageLoader.getInstance().load(avatarUser.getContext(), avatarUser.getRoundImage(), user.getPhoto().getBestResourceURLForSize(200));
                tvUserName.setText(user.getDisplayName());
                final String idReview = data.getReviewId();
                // An empty id or the string "0" means there is no review. INVISIBLE keeps the
                // link's space so the layout does not shift.
                if (ValidUtil.isTextEmpty(idReview) || "0".equals(idReview)) {
                    tvUserReview.setVisibility(View.INVISIBLE);
                } else {
                    tvUserReview.setVisibility(View.VISIBLE);
                    tvUserReview.setText(UtilFuntions.getString(R.string.text_video_detail_user_review, user.getDisplayName()));
                    // When tapped, the listener reads the review id and type from this bind's
                    // data.
                    tvUserReview.setOnClickListener(view -> FoodyAction.openReviewCheckIn(data.getReviewId(),data.getReviewType(),view.getContext()));
                }
            } else {
                tvUserName.setText(null);
                avatarUser.getRoundImage().setImageDrawable(null);
                tvUserReview.setVisibility(View.INVISIBLE);
            }
            tvRestaurant.setText(data.getTitle());
            tvDate.setText(CalendarUtils.convertDateNew(data.getDate()));
            // A hold opens the video and a tap on the play icon plays it; other click types do
            // nothing.
            imgPhoto.setViewVideoPlayerClick(type -> {
                switch (type) {
                    case click_hold:
                        iRestaurantAlbum.onOpenFromFullVideo(getLayoutPosition());
                        break;
                    case click_icon_play:
                        iRestaurantAlbum.onPlayFromFullVideo(getLayoutPosition());
                        break;
                }
            });
        }

        @Override
        public void onClick(View v) {
            // Name and avatar both open the uploader's profile; these are the only two views given
            // this listener.
            switch (v.getId()) {
                case R.id.tvUserName:
                case R.id.avatarUser:
                    iRestaurantAlbum.onOpenUser(getLayoutPosition());
                    break;
            }
        }
    }

    /**
     * Implemented by the album host; the position callbacks receive the holder's layout position
     * at the time of the tap.
     */
    interface IRestaurantAlbum {
        int getCurrentTabIndex();

        void onOpenFromFullVideo(int layoutPosition);

        void onPlayFromFullVideo(int layoutPosition);

        void onOpenFromThumbVideo(int layoutPosition);

        void onOpenPhotoSlide(int layoutPosition);

        int getScreenWidth();

        void onOpenUser(int layoutPosition);
    }
}
