/*
 * Builds the sticker screen's row holders and keeps the status labels those holders show. The
 * labels are read once from string resources when the factory is created.
 */
package com.pellavio.ui.functions.userprofile.stickermanger;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.id.activity.R;
import com.pellavio.utils.FUtils;

class MyFactory extends BaseRvViewHolderFactory {
    protected String textApproved = FUtils.getString(R.string.APPROVED);
    protected String textDenied = FUtils.getString(R.string.DENIED);
    protected String textPending = FUtils.getString(R.string.PENDING);

    /**
     * These forms keep the first character upper case and lower the rest, so a label "ABC" becomes
     * "Abc". Each label needs at least one character, or substring throws.
     */
    protected String textApproved2 = textApproved.substring(0, 1).toUpperCase() + textApproved.substring(1).toLowerCase();
    protected String textDenied2 = textDenied.substring(0, 1).toUpperCase() + textDenied.substring(1).toLowerCase();
    protected String textPending2 = textPending.substring(0, 1).toUpperCase() + textPending.substring(1).toLowerCase();


    public MyFactory(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
        BaseRvViewHolder viewHolder = null;
        // Type 8 matches the header type that the screen's filter sets on each group. Any type
        // other than 8 or 1 returns null.
        switch (viewType) {
            // group header
            case 8:
                viewHolder = new StickerManagerScreen.HeaderHolder(parent, R.layout.sticker_header_item, this);
                break;
            // child item
            case 1:
                viewHolder = new StickerManagerScreen.ContentHolder(parent, R.layout.sticker_content_item, this);
                break;
        }
        return viewHolder;
    }

}
