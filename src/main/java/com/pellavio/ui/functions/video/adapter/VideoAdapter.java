/*
 * Shows a list of videos, one card per item, inside a base adapter that handles network view
 * states. The row count is the size of the video list. Every position maps to view type 0, and
 * type 0 builds a FullVideoHolder. FullVideoHolder looks up its child views when it is
 * constructed. Its bind fills in the media image, the uploader's avatar, name and review link, and
 * the title and date from a Video.
 */
package com.pellavio.ui.functions.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.common.model.User;
import com.pellavio.common.model.Video;
import com.pellavio.common.utils.CalendarUtils;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.view.MediaContentView;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.id.activity.R;
import com.pellavio.ui.base.NetworkViewStateAdapter;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;

import java.util.List;

public class VideoAdapter extends NetworkViewStateAdapter {
    /**
     * The adapter keeps the caller's list reference, so changes the caller makes to that list show
     * up in itemCount().
     */
    private List<Video> videoList;
    private Context context;

    public VideoAdapter(Context context, INetWorkViewStateListener listener, List<Video> videoList) {
        super(context, listener);
        this.context = context;
        this.videoList = videoList;
    }

    @Override
    public int itemCount() {
        return videoList.size();
    }

    @Override
    protected int getOtherItemViewType(int position) {
        // Only type 0 exists, so createOtherViewHolder only ever reaches its case 0. Any other
        // type would leave the holder null.
        return 0;
    }

    @Override
    protected ViewHolder createOtherViewHolder(ViewGroup parent, LayoutInflater inflater, int viewType) {
        ViewHolder viewHolder = null;
        switch (viewType) {
            case 0:
                viewHolder = FullVideoHolder.create(inflater, parent);
                break;
        }
        return viewHolder;
    }

    @Override
    protected void onBindOtherViewHolder(ViewHolder holder, int position, int type) {

    }

    static class FullVideoHolder extends ViewHolder<Video> implements View.OnClickListener {
        /**
         * Field initializers run after super(itemView), so findId can already search the inflated
         * item view when these lookups run.
         */
        private MediaContentView imgPhoto = (MediaContentView) findId(R.id.imgPhoto);
        private RoundedVerified avatarUser = (RoundedVerified) findId(R.id.avatarUser);
        private TextView tvUserName = (TextView) findId(R.id.tvUserName);
        private TextView tvRestaurant = (TextView) findId(R.id.tvRestaurant);
        private TextView tvDate = (TextView) findId(R.id.tvDate);
        private TextView tvUserReview = (TextView) findId(R.id.tvUserReview);

        static FullVideoHolder create(LayoutInflater inflater, ViewGroup parent) {
            // Passing parent with attachToRoot false gives the root its layout params, and
            // RecyclerView attaches the view itself later.
            View view = inflater.inflate(R.layout.res_album_ful_video, parent, false);
            FullVideoHolder holder = new FullVideoHolder(view);
            return holder;
        }

        private int itemWD;

        public FullVideoHolder(View itemView) {
            super(itemView);

            // Clicks on the avatar and the name both go to this holder's onClick.
            avatarUser.setOnClickListener(this);
            tvUserName.setOnClickListener(this);
        }

        @Override
        public void onBindViewHolder(Video data) {
            // The image path is requested for the width held in itemWD.
            ImageLoader.getInstance().load(imgPhoto.getContext(), imgPhoto.getImg(), data.getPath(itemWD));

            User user = data.getUser();
            // With a null user, none of the avatar, name or review views are set, so a recycled
            // holder keeps whatever the previous item bound there.
            if (user != null) {
                UtilFuntions.checkVerify(avatarUser, user.getStatus());
                ImageLoader.getInstance().load(avatarUser.getContext(),
                        avatarUser.getRoundImage(),
                        user.getPhoto().getBestResourceURLForSize(200));
                tvUserName.setText(user.getDisplayName());
                String idReview = data.getReviewId();
                // An empty id or "0" counts as no review. INVISIBLE, unlike GONE, keeps the
                // label's space so the row layout does not shift.
                if (ValidUtil.isTextEmpty(idReview) || "0".equals(idReview)) {
                    tvUserReview.setVisibility(View.INVISIBLE);
                } else {
                    tvUserReview.setVisibility(View.VISIBLE);
                    tvUserReview.setText(UtilFuntions.getString(R.string.text_video_detail_user_review, user.getDisplayName()));
                    // A new listener is set on each bind, so the captured data always belongs to
                    // the item currently bound.
                    tvUserReview.setOnClickListener(v -> {

                            FoodyAction.openReviewCheckIn(data.getReviewId() , data.getReviewType(),v.getContext());

                    });
                }
            }
            tvRestaurant.setText(data.getTitle());
            tvDate.setText(CalendarUtils.convertDateNew(data.getDate()));
            imgPhoto.setViewVideoPlayerClick(clickType -> {
                switch (clickType) {
                    default:
                        return;
                }
            });
        }

        @Override
        public void onClick(View v) {
            v.getId();
        }
    }
}
