/*
 * Builds the view holders for the home discovery list by mapping each integer view type to a
 * holder class and its layout. The factory passes itself to every holder, so holders can reach the
 * `IHomeDiscovery`, task manager and campaign listener stored on it. Only avatar holders also get
 * the event handler.
 */
package com.pellavio.ui.functions.mainscreen.home.homediscovery;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.task.TaskManager;
import com.pellavio.common.model.Campaign;
import com.pellavio.common.view.DetectShowHideView;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.viewholder.HDBannerBoxViewHolder;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.viewholder.HDCollectionBoxViewHolder;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.viewholder.HDFeatureBoxViewHolder;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.viewholder.HDNearMerBoxViewHolder;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.viewholder.HDResActionViewHolder;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.viewholder.HDResAvatarViewHolder;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.viewholder.HDResAvatarViewHolderEvent;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.viewholder.HDResCommentViewHolder;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.viewholder.HDResHeaderViewHolder;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.viewholder.HDSavedBoxViewHolder;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.viewholder.HDSectionBoxViewHolder;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.viewholder.HDTopMemberBoxViewHolder;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.viewholder.PhotoFeedItemViewHolder;

public class HomeDiscoveryViewHolderFactory extends BaseRvViewHolderFactory {
    /**
     * Set after construction, by `HomeDiscoveryPresenter.createHolderFactory`, to the presenter
     * itself; holders read it through the getter.
     */
    private IHomeDiscovery homeDescovery;
    public IHomeDiscovery getHomeDescovery() {
        return homeDescovery;
    }
    public void setHomeDescovery(IHomeDiscovery homeDescovery) {
        this.homeDescovery = homeDescovery;
    }

    /**
     * Marked non-null but only filled through the setter after construction, so it stays null
     * until `setTaskManager` runs.
     */
    @NonNull
    private TaskManager taskManager;
    public TaskManager getTaskManager() {
        return taskManager;
    }
    public void setTaskManager(TaskManager taskManager) {
        this.taskManager = taskManager;
    }

    /**
     * `HomeDiscoveryPresenter.createHolderFactory` does not set this, so holders built from that
     * factory see null.
     */
    private DetectShowHideView.OnShowHideListener<Campaign> campaignOnShowHideListener;

    public DetectShowHideView.OnShowHideListener<Campaign> getCampaignOnShowHideListener() {
        return campaignOnShowHideListener;
    }

    public void setCampaignOnShowHideListener(DetectShowHideView.OnShowHideListener<Campaign> campaignOnShowHideListener) {
        this.campaignOnShowHideListener = campaignOnShowHideListener;
    }

    /**
     * Passed only to the avatar view holders that `createViewHolder` builds.
     */
    private HDResAvatarViewHolderEvent event;

    public HomeDiscoveryViewHolderFactory(FragmentActivity activity,HDResAvatarViewHolderEvent event) {
        super(activity);
        this.event=event;
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
        BaseRvViewHolder viewHolder = null;
        if (viewType == 122) {
            viewHolder = new HDResHeaderViewHolder(parent, R.layout.home_new_ui_header_item, this);
        } else  if (viewType == 123) {
            HDResAvatarViewHolder viewHolder1=new HDResAvatarViewHolder(parent, R.layout.home_new_ui_image_item_1, this);
            viewHolder1.setEvent(event);
            viewHolder=viewHolder1;
        }else if (viewType == 124) {
            viewHolder = new HDResCommentViewHolder(parent, R.layout.home_new_ui_comment_item_of_child_1, this);
        }  else if (viewType == 125) {
            viewHolder = new HDResActionViewHolder(parent, R.layout.home_new_ui_action_item, this);
        } else if (viewType == 129) {
            viewHolder = new HDFeatureBoxViewHolder(parent, R.layout.home_new_ui_feature_box_layout, this);
        } else if (viewType == 126) {
            viewHolder = new HDCollectionBoxViewHolder(parent, R.layout.home_new_ui_collection_box_layout, this);
        } else if (viewType == 128) {
            viewHolder = new HDSavedBoxViewHolder(parent, R.layout.home_new_ui_restaurant_saved_item_1, this);
        } else if (viewType == 127) {
            viewHolder = new HDTopMemberBoxViewHolder(parent, R.layout.home_top_member_item_1, this);
        } else if (viewType == 130) {
            viewHolder = new HDBannerBoxViewHolder(parent, R.layout.home_nearby_item_layout, this);
        }else if (viewType == 131) {
            viewHolder = new HDNearMerBoxViewHolder(parent, R.layout.home_nearby_item_layout, this);
        }
        else if (viewType == 132) {
            viewHolder = new HDSectionBoxViewHolder(parent, R.layout.home_nearby_item_layout, this);
        } else if (viewType == 133) {
            viewHolder = new PhotoFeedItemViewHolder(parent, R.layout.photo_feed_item, this);
        }
        return viewHolder;
    }
}
