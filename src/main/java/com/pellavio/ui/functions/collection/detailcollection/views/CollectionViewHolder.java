/*
 * Binds one CollectionItem into a list row: initView looks up the row's views once, and renderData
 * fills them from the item with the collection photo, its name and a summary line of place count,
 * saver count and creator. A click listener is attached only when an OnClickCollectionItemListener
 * was passed to the four-argument constructor, and that listener receives the bound item.
 */
package com.pellavio.ui.functions.collection.detailcollection.views;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.CollectionItem;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.User;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.utils.Mobile3GView;
import com.pellavio.common.view.ImageViewTrapezoid;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.collection.detailcollection.listeners.OnClickCollectionItemListener;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UIUtil;

public class CollectionViewHolder extends BaseRvViewHolder<CollectionItem, BaseViewListener, BaseRvViewHolderFactory> {
    public View pMainItem;
    public ImageViewTrapezoid pImg;
    public TextView pCollectionName;

    public TextView pTotalResSavedView;
    public TextView pBy;

    public Mobile3GView m3GView;

    public OnClickCollectionItemListener onClickCollectionItemListener;

    /**
     * With this constructor no listener is stored, so renderData attaches no item click handler.
     */
    public CollectionViewHolder(ViewGroup parentView, @LayoutRes int resId) {
        super(parentView, resId);
    }

    public CollectionViewHolder(ViewGroup parentView, @LayoutRes int resId, BaseRvViewHolderFactory holderFactory, OnClickCollectionItemListener listener) {
        super(parentView, resId, holderFactory);
        this.onClickCollectionItemListener = listener;
    }

    @Override
    protected void initView() {
        pMainItem = findViewById(R.id.mainItem);
        pImg = (ImageViewTrapezoid) findViewById(R.id.imgDescription);
        pCollectionName = (TextView) findViewById(R.id.tvCollectionName);
        pTotalResSavedView = (TextView) findViewById(R.id.txt_total_res_saved_view_count);
        pBy = (TextView) findViewById(R.id.txt_by);
        // The by-line view is hidden once here and is never shown again by renderData.
        pBy.setVisibility(View.GONE);
        pImg.setTypeRec169();

        m3GView = (Mobile3GView) findViewById(R.id.m3GView);
    }

    @Override
    protected void renderData(final CollectionItem data, int position) {

        // Any exception during binding is only printed; views set before the failing step keep
        // their new values, and the later steps are skipped.
        try {
            if (this.onClickCollectionItemListener != null) {
                // The lambda captures this bind's item, so it is set again on every render to
                // follow the item now shown.
                this.itemView.setOnClickListener(view -> onClickCollectionItemListener.onClick(data));
            }

            Photo photo = data.getPhoto();
            // With no photo, the image view is cleared so a recycled holder shows no old image.
            if (photo != null) {
                // Picks the photo resource URL that best matches the row width; the same URL is
                // then passed to m3GView together with the image view.
                String sizeUrl = photo.getBestResourceURLForSize(getWidthItem());
                ImageLoader.getInstance().load(pImg.getContext(), pImg,
                        com.pellavio.base.R.color.gray, sizeUrl, null);
                m3GView.setTargetAndUrl(pImg, sizeUrl);
            } else {
                pImg.setImageDrawable(null);
            }
            pCollectionName.setText(data.getName());
            pImg.setBackgroundColor(FUtils.getColor(com.pellavio.base.R.color.gray));
            User user = data.getUser();
            // Subscribe count wins unless it is zero: with subscribeCount 0 and userSaved 5 the
            // shown count is 5, and with subscribeCount 3 it is 3.
            int userSaved = (data.getSubscribeCount() == 0) ? data.getUserSaved() : data.getSubscribeCount();
            // With no user, the creator is an empty string rather than null.
            String creator = user != null ? user.getDisplayName() : "";

            UIUtil.showTotalResSavedCreatorOfCollection(getViewFactory().getActivity(), pTotalResSavedView,
                    data.getTotalChildItem(),userSaved, creator,false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
