/*
 * Shows one share option in a list row, as its name and an optional icon. initView finds the three
 * child views once. When the owning factory reports a horizontal layout, it also gives the content
 * view a fixed width of a quarter of the screen, centred. renderData then fills in the text and
 * icon for each bound item.
 */
package com.pellavio.sharemanager.views;

import android.support.annotation.LayoutRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.sharemanager.R;
import com.pellavio.sharemanager.model.EventShareItem;
import com.pellavio.sharemanager.model.ShareItem;
import com.pellavio.utils.DeviceUtils;

public class ShareItemViewHolder extends BaseRvViewHolder<ShareItem, EventShareItem, ShareViewHolderFactory> implements View.OnClickListener {

    private View vContent;
    private ImageView imgIcon;
    private TextView txtName;

    public ShareItemViewHolder(ViewGroup parent, @LayoutRes int resId) {
        super(parent, resId);
    }

    public ShareItemViewHolder(ViewGroup parentView, @LayoutRes int resId, ShareViewHolderFactory holderFactory) {
        super(parentView, resId, holderFactory);
    }

    @Override
    protected void initView() {
        vContent = itemView.findViewById(R.id.vContent);
        imgIcon = itemView.findViewById(R.id.imgIcon);
        txtName = itemView.findViewById(R.id.txtName);

        // Any exception from the screen-size lookup or the factory is printed, and the row keeps
        // the layout params from its XML.
        try {
            // Integer division, so a 1080 px wide screen gives 270 px per item and four items fit
            // across the row.
            int maxWidth = DeviceUtils.getInstance().getScreenSize().screenWidth / 4;
            if (getViewFactory().isLayoutHorizontal()) {
                // Using LinearLayout.LayoutParams assumes vContent's parent is a LinearLayout.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(maxWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                vContent.setLayoutParams(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void renderData(ShareItem data, int position) {
        txtName.setText(data.name);
        // With a null icon, the ImageView keeps whatever drawable it already holds, from the
        // layout or from an item this holder showed earlier.
        if (data.icon != null) {
            imgIcon.setImageDrawable(data.icon);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
