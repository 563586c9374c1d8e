/*
 * Binds a header row to its views. It loads the user's photo into the rounded avatar and shows the
 * display name, then shows the dish count followed by the item word chosen for that count.
 */
package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.grouporderdish;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.common.model.User;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.factoryviewholder.BaseItemViewHolder;
import com.pellavio.utils.ImageLoader;

public class HeaderGroupOrderDishHolder extends BaseItemViewHolder<HeaderGroupOrderDish> {

    private View mainItem;
    private RoundedVerified avatar;
    private TextView txtUserName;
    private TextView txtTotalDish;

    /**
     * Used only to reach string resources when rendering.
     */
    private Activity activity;

    public HeaderGroupOrderDishHolder(final ViewGroup parentView, final @LayoutRes int resId, Activity activity) {
        super(parentView, resId);
        this.activity = activity;
    }

    @Override
    protected void initView() {
        mainItem = findViewById(R.id.main_item);
        avatar = (RoundedVerified) findViewById(R.id.avatar);
        txtUserName = (TextView) findViewById(R.id.txt_user_name);
        txtTotalDish = (TextView) findViewById(R.id.txt_total_dish);
    }

    @Override
    protected void renderData(@NonNull HeaderGroupOrderDish data, int position) {
        User user = data.getData();
        // When the header has no user, none of the views are updated.
        if (user != null) {
            // With no photo the url stays null and is still passed to the loader.
            String url = null;
            if (user.getPhoto() != null) {
                url = user.getPhoto().getBestResourceURLForSize(40);
            }
            ImageLoader.getInstance().load(avatar.getContext(), avatar.getRoundImage(), url);

            txtUserName.setText(user.getDisplayName());
            // The plural form is chosen from the count and lower-cased, so a count of 1 gives the
            // singular word after "1 ".
            String strItem = activity.getResources().getQuantityString(R.plurals.dn_text_item, data.getTotalDishCount()).toLowerCase();
            txtTotalDish.setText(data.getTotalDishCount() + " " + strItem);
        }
    }
}
