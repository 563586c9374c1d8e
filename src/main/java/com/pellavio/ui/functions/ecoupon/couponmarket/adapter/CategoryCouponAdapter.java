/*
 * Shows one tile per Domain in the list it is given, on top of NetworkViewStateAdapter, which asks
 * this class only for its "other" rows through createOtherViewHolder, onBindOtherViewHolder,
 * itemCount and getOtherItemViewType. Each tile shows the domain name, and its icon and round
 * color are looked up by domain id. A tap reports the tile's layout position back through
 * IChooseCategory. The adapter stores the caller's list reference, so the caller's changes to that
 * list show after the adapter is notified.
 */
package com.pellavio.ui.functions.ecoupon.couponmarket.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.common.GlobalData;
import com.pellavio.common.model.Domain;
import com.pellavio.id.activity.R;
import com.pellavio.ui.base.NetworkViewStateAdapter;
import com.pellavio.ui.functions.ecoupon.model.Category;
import com.pellavio.ui.functions.homescreen.views.category.IChooseCategory;
import com.pellavio.utils.UtilFuntions;

import java.util.List;

public class CategoryCouponAdapter extends NetworkViewStateAdapter {

    private Context categoryScreen;
    private List<Domain> domains;
    private IChooseCategory iChooseCategory;
    /**
     * One quarter of the screen width, computed once and handed to every ViewHolder; for example,
     * a 1080 px wide screen gives 270.
     */
    private int widthItem ;
    String curDomainId;
    public CategoryCouponAdapter(Activity categoryScreen, List<Domain> domains, IChooseCategory iChooseCallback, INetWorkViewStateListener iNetWorkViewStateListener) {
        super(categoryScreen, iNetWorkViewStateListener);
        this.categoryScreen = categoryScreen;
        this.domains = domains;
        this.iChooseCategory = iChooseCallback;
        widthItem = UtilFuntions.getScreenWidth()/4;
        // The current domain is read only when GlobalData has one; otherwise curDomainId stays
        // null.
        if(GlobalData.getInstance().getCurrentDomain() != null)
            curDomainId =  GlobalData.getInstance().getCurrentDomain().getId();
    }

    @Override
    protected CategoryCouponAdapter.ViewHolder createOtherViewHolder(ViewGroup parent, LayoutInflater layoutInflater, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the item's layout params resolve.
        View view = LayoutInflater.from(categoryScreen).inflate(R.layout.category_item, parent, false);
        CategoryCouponAdapter.ViewHolder holder = new CategoryCouponAdapter.ViewHolder(view, iChooseCategory, widthItem);
        return holder;
    }

    @Override
    protected void onBindOtherViewHolder(NetworkViewStateAdapter.ViewHolder viewHolder, int position, int type) {
        // position is used directly as an index into domains, so it must lie in 0..itemCount()-1.
        Domain categoryGroup = this.domains.get(position);

        CategoryCouponAdapter.ViewHolder holder = (CategoryCouponAdapter.ViewHolder) viewHolder;
        holder.text.setText(categoryGroup.getName());
        // Icon and color are both keyed by the domain id, not by its name.
        UtilFuntions.setIconResource(categoryGroup.getId(), holder.icon);
        UtilFuntions.setDomainColor(holder.roundColor, categoryGroup.getId());
    }

    @Override
    public int itemCount() {
        // The row count follows the shared list's current size.
        return domains.size();
    }

    static class ViewHolder extends NetworkViewStateAdapter.ViewHolder<Category> implements View.OnClickListener {

        ImageView icon;
        TextView text;
        View roundColor;
        private IChooseCategory iChooseCategory;

        public ViewHolder(View itemView, IChooseCategory iChooseCategory, int widthItem) {
            super(itemView);
            this.iChooseCategory = iChooseCategory;
            // icon and text are looked up by ids from com.facebook.R, while roundColor uses this
            // app's R.
            icon = (ImageView) itemView.findViewById(com.facebook.R.id.icon);
            text = (TextView) itemView.findViewById(com.facebook.R.id.text);
            roundColor = itemView.findViewById(R.id.roundColor);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition gives the row's place in the current layout, which matches an
            // index into the same domains list.
            iChooseCategory.onCategory(getLayoutPosition());
        }
    }

    @Override
    protected int getOtherItemViewType(int position) {
        // All rows from this adapter share the single view type 0.
        return 0;
    }
}
