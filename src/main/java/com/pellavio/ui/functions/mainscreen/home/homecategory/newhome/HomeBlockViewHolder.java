/*
 * Base view holder for a home block that lists its items in a horizontal RecyclerView: initView
 * finds rvView and gives it a horizontal LinearLayoutManager, and addDecord attaches the spacing
 * decoration.
 */
package com.pellavio.ui.functions.mainscreen.home.homecategory.newhome;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.pellavio.id.activity.R;
import com.pellavio.ui.dividers.SCommonItemDecoration;
import com.pellavio.ui.functions.mainscreen.home.homecategory.HomeCateroryMainViewPresenter;
import com.pellavio.utils.FUtils;

public abstract class HomeBlockViewHolder<D extends HomeCateroryMainViewPresenter.ViewHolderModel> extends HomeCateroryMainViewPresenter.ViewHolder<D> {

    protected RecyclerView rvView;
    /**
     * Guards addDecord so the decoration is attached only once per holder; RecyclerView applies
     * every added decoration, so repeated binds would stack the spacing.
     */
    boolean hasAddDecord;

    public HomeBlockViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        rvView =  itemView.findViewById(R.id.rvView);
        rvView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));

    }

    protected void addDecord(RecyclerView.Adapter adapter) {
        if (!hasAddDecord) {
            hasAddDecord=true;
            // 6dp is converted to pixels and used for both the horizontal and the vertical
            // spacing, stored as a single prop under key 0.
            int horizontalSpace = FUtils.dpToPx(6);
            int verticalSpace = horizontalSpace;
            SparseArray<SCommonItemDecoration.ItemDecorationProps> propMap = new SparseArray<>();
            SCommonItemDecoration.ItemDecorationProps prop1 = new SCommonItemDecoration.ItemDecorationProps(horizontalSpace, verticalSpace, false, true);
            propMap.put(0,prop1);
            rvView.addItemDecoration(new SCommonItemDecoration(propMap));
        }

    }
}
