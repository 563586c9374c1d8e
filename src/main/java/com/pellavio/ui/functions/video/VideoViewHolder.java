/*
 * Binds one VideoModel to a video row: a thumbnail, a title, a date-and-views line and an optional
 * restaurant block. initView must run before renderData, because renderData writes into the views
 * it looks up. Tapping the player area calls the factory's onOpen with the row position, which
 * VideoPresenter turns into the slide viewer.
 */
package com.pellavio.ui.functions.video;

import android.graphics.Point;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.Video;
import com.pellavio.common.utils.CalendarUtils;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.utils.Mobile3GView;
import com.pellavio.common.view.MediaContentView;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.NumberParseUtils;
import com.pellavio.utils.UIUtil;
import com.thefinestartist.utils.service.ServiceUtil;

public class VideoViewHolder extends BaseRvViewHolder<VideoModel, BaseViewListener, VideoViewHolderFactory> {

    private MediaContentView imgPhoto;
    private LinearLayout llRestaurantInfo;
    private TextView tvDuration, tvVideoTitle, tvVideoContent, tvRestaurantName, tvRestaurantAddress;
    private Mobile3GView m3GView;

    public VideoViewHolder(ViewGroup parentView, @LayoutRes int resId) {
        super(parentView, resId);
    }

    public VideoViewHolder(ViewGroup parentView, @LayoutRes int resId, VideoViewHolderFactory holderFactory) {
        super(parentView, resId, holderFactory);
    }

    @Override
    protected void initView() {

        imgPhoto = findViewById(R.id.imgPhoto);
        tvDuration = findViewById(R.id.tvDuration);
        tvVideoTitle = findViewById(R.id.tvVideoTitle);
        tvVideoContent = findViewById(R.id.tvVideoContent);
        llRestaurantInfo = findViewById(R.id.llRestaurantInfo);
        tvRestaurantName = findViewById(R.id.tvRestaurantName);
        tvRestaurantAddress = findViewById(R.id.tvRestaurantAddress);
        m3GView = findViewById(R.id.m3GView);
    }

    @Override
    protected void renderData(VideoModel data, int position) {
        Video item = data.getData();
        Point size = new Point();
        // The thumbnail path is requested for the full display width in pixels, and the same path
        // is given to m3GView with the image view as its target.
        ServiceUtil.getWindowManager().getDefaultDisplay().getSize(size);
        int itemWD = size.x;
        ImageLoader.getInstance().load(imgPhoto.getContext(), imgPhoto.getImg(), item.getPath(itemWD));
        tvVideoTitle.setText(item.getTitle());
        m3GView.setTargetAndUrl(imgPhoto.getImg(), item.getPath(itemWD));

        // The lambda captures the position passed to renderData, so a row must be rendered again
        // to pick up a new position.
        imgPhoto.setViewVideoPlayerClick(v -> {
            getViewFactory().onOpen(position);
        });

        String strDate;
        StringBuilder videoContent = new StringBuilder();
        strDate = item.getDate();
        // The meta line is built piece by piece: the date only if it is present, then a separator
        // and the view count only if views is non-empty. For example, a date with views "1500"
        // gives the date, "  -  ", the shortened count from convertThousandToK, two spaces and the
        // lowercased plural word chosen for 1500.
        if (!TextUtils.isEmpty(strDate)) {
            strDate = CalendarUtils.convertDateNew(item.getDate());
            videoContent.append(strDate);
        }
        String strViews = item.getViews();
        if (!TextUtils.isEmpty(strViews)) {
            videoContent.append("  -  ");

            // The one parsed count picks both the shortened number and the plural form, so both
            // follow the same value.
            int view = NumberParseUtils.newInstance().parseInt(item.getViews());
            videoContent.append(UIUtil.convertThousandToK(view));
            videoContent.append("  ").append(FUtils.getQuantityString(R.plurals.TEXT_VIEW, view).toLowerCase());
        }
        tvVideoContent.setText(videoContent);

        String strRestaurantID = item.getRestaurantInfo().getId();
        // Only a non-empty restaurant id gets the tag and a listener that opens that restaurant's
        // microsite.
        if (strRestaurantID.length() > 0) {
            llRestaurantInfo.setTag(strRestaurantID);
            llRestaurantInfo.setOnClickListener(v -> {
                FoodyAction.openMicrosite(strRestaurantID, getContext());
            });
        }
        String strRestaurantName = item.getRestaurantInfo().getName();
        if (strRestaurantName.length() > 0) {
            tvRestaurantName.setText(strRestaurantName);
            tvRestaurantName.setVisibility(View.VISIBLE);
        } else {
            tvRestaurantName.setVisibility(View.GONE);
        }

        String strRestaurantAddress = item.getRestaurantInfo().getAddress();
        if (strRestaurantAddress.length() > 0) {
            tvRestaurantAddress.setText(strRestaurantAddress);
            tvRestaurantAddress.setVisibility(View.VISIBLE);
        } else {
            tvRestaurantAddress.setVisibility(View.GONE);
        }

        // The whole restaurant block hides when both name and address are empty, and shows when
        // either one has text.
        if (tvRestaurantAddress.getVisibility() == View.GONE && tvRestaurantName.getVisibility() == View.GONE) {
            llRestaurantInfo.setVisibility(View.GONE);
        } else {
            llRestaurantInfo.setVisibility(View.VISIBLE);
        }
    }


}
