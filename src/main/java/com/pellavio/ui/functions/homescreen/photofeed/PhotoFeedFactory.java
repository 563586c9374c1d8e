package com.pellavio.ui.functions.homescreen.photofeed;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.homescreen.more.ListMoreMenu;
import com.pellavio.ui.functions.homescreen.photofeed.viewholder.PhotoFeedItemViewHolder;

/**
 * Builds the rows of the photo feed and gives them the feed screen that handles their clicks.
 */
public class PhotoFeedFactory extends BaseRvViewHolderFactory {

    private IPhotoFeedView feedView;

    public PhotoFeedFactory(FragmentActivity activity, IPhotoFeedView feedView) {
        super(activity);
        this.feedView = feedView;
    }

    public IPhotoFeedView getFeedView() {
        return feedView;
    }

    public void setFeedView(IPhotoFeedView feedView) {
        this.feedView = feedView;
    }

    /**
     * View type 1 is a photo item, as PhotoFeedItemViewModel sets it; any other type gives null.
     */
    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new PhotoFeedItemViewHolder(parent, R.layout.photo_feed_item, this);
        }
        return null;
    }

    /**
     * The feed screen: the filter of its service menu and the clicks on a photo row, by position.
     */
    public interface IPhotoFeedView extends ListMoreMenu.IHomeFilter {

        void onOpenUser(int position);

        void onOpenRestaurant(int position);

        void onOpenPhoto(int position);

        void onOpenPhotoVideo(int position);
    }
}
