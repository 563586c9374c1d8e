/*
 * Binds the header row of a photo collection list, showing a title, a user-activity line and a
 * description taken from a PhotoFeedItemHeader. The three TextViews are looked up once in initView
 * and filled in renderData, which hides the description when its text is empty.
 */
package com.pellavio.ui.functions.collection.photocollection.detailcollection;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.homescreen.photofeed.model.PhotoFeedItem;
import com.pellavio.utils.ValidUtil;

public class PhotoCollectionHeaderViewHolder extends BaseRvViewHolder<PhotoFeedItem, PhotoCollectionEvent,BaseRvViewHolderFactory> {
    TextView txtTitle, txtDesc, txtTotalUserActivity;
    public static PhotoCollectionHeaderViewHolder newInstance(ViewGroup parentView) {
        // Inflates collection_photo_header_item as the row layout.
        return new PhotoCollectionHeaderViewHolder(parentView, R.layout.collection_photo_header_item);
    }
    public PhotoCollectionHeaderViewHolder(ViewGroup parentView, @LayoutRes int resId) {
        super(parentView, resId);
    }
    @Override
    protected void initView() {
        txtTitle =  (TextView) findViewById(R.id.txtTitle);
        txtTotalUserActivity =  (TextView) findViewById(R.id.txtTotalUserActivity);
        txtDesc =  (TextView) findViewById(R.id.txtDesc);
    }

    @Override
    protected void renderData(PhotoFeedItem photo, int position) {
        // Any other PhotoFeedItem is ignored, leaving the views as the previous bind left them.
        if (photo instanceof PhotoFeedItemHeader) {
            PhotoFeedItemHeader photoHeader = (PhotoFeedItemHeader) photo;
            txtTitle.setText(photoHeader.getNameInfoHeader());
            txtTotalUserActivity.setText(photoHeader.getUserInfoHeader());
            txtDesc.setText(photoHeader.getDescInfoHeader());
            boolean isShowDesc = !ValidUtil.isTextEmpty(photoHeader.getDescInfoHeader());
            // GONE rather than INVISIBLE, so an empty description takes up no space.
            txtDesc.setVisibility(isShowDesc ? View.VISIBLE : View.GONE);
        }
    }
}
