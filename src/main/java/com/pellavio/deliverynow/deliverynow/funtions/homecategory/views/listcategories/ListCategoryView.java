/*
 * Custom view that shows the children of DNGlobalData's master root category as a grid of at most
 * three columns. setupView wraps those children, fills the adapter through a holder factory that
 * creates ItemRootCategoryHolder cells, and registers this view as the listener of every cell. On
 * a tap, this view writes the category's delivery count into it and forwards it to the listener
 * set through setOnClickCategoryListener.
 */
package com.pellavio.deliverynow.deliverynow.funtions.homecategory.views.listcategories;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.pellavio.common.model.DnCategory;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.adapters.BaseAdapter;
import com.pellavio.deliverynow.common.utils.TransformUtil;
import com.pellavio.deliverynow.common.views.BaseView;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.models.WrapperDnCategory;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.List;

public class ListCategoryView extends BaseView implements OnClickCategoryListener {

    private RecyclerView recyclerView;
    private BaseAdapter<WrapperDnCategory> adapter;

    /**
     * Backing list for the adapter. setupView appends to it with addAll and never clears it.
     */
    private ArrayList<WrapperDnCategory> data = new ArrayList<>();
    private OnClickCategoryListener onClickCategoryListener;
    private int widthItem;
    /**
     * Starts at COLUMN_COUNT; getLayoutManager lowers it when there are fewer categories than
     * columns.
     */
    private int realColumn = COLUMN_COUNT;
    private Activity activity;
    private static final int COLUMN_COUNT = 3;

    public ListCategoryView(Context context) {
        super(context);
        initView(context);
    }

    public ListCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ListCategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.dn_partial_list_category_view;
    }

    @Override
    public void setupView() {
        // The view's context is used as the Activity handed to the holder factory; a null context
        // ends setup here.
        activity = (Activity) getContext();
        if (activity == null) return;

        // Width for three columns; for example, 1080 / 3 = 360. The holder factory created below
        // is built with this value.
        widthItem = widthScreen / COLUMN_COUNT;
        recyclerView = (RecyclerView) findViewId(R.id.recycler_view_category);

        // Stops before an adapter is built when the category list is missing or empty, which
        // leaves the RecyclerView without an adapter.
        if (ValidUtil.isListEmpty(getRootCategories())) return;
        // getRootCategories runs again here and transforms the children a second time. Any
        // exception in the setup below is printed and swallowed, so the view can be left partly
        // set up.
        try {
            data.addAll(getRootCategories());
            adapter = new BaseAdapter<WrapperDnCategory>(data, getRootCategoryHolderFactory());
            // Has to follow addAll, because getLayoutManager sets the column count from the size
            // of data.
            recyclerView.setLayoutManager(getLayoutManager());

            // Recomputed from the actual column count; for example, 2 categories give 1080 / 2 =
            // 540. The factory passed to the adapter already holds the earlier three-column width.
            widthItem = widthScreen / realColumn;
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);
            recyclerView.setNestedScrollingEnabled(false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onClickCategory(DnCategory category) {
        // The category is changed in place with its delivery count from DNGlobalData before the
        // outer listener receives it.
        category.setDeliveryCount(DNGlobalData.getInstance().getDeliveryCountOfCategory(category));
        if (onClickCategoryListener != null)
            onClickCategoryListener.onClickCategory(category);
    }

    private LinearLayoutManager getLayoutManager() {
        // The column count is the smaller of the size and 3, so 2 categories give 2 columns and 7
        // give 3.
        realColumn = data.size() <= COLUMN_COUNT ? data.size() : COLUMN_COUNT;
        return new GridLayoutManager(getContext(), realColumn);
    }

    private RootCategoryHolderFactory getRootCategoryHolderFactory() {
        return new RootCategoryHolderFactory(activity, widthItem, this);
    }

    public void setOnClickCategoryListener(OnClickCategoryListener listener) {
        this.onClickCategoryListener = listener;
    }

    private List<WrapperDnCategory> getRootCategories() {

        // The global master root is read on every call. A null root returns null rather than an
        // empty list.
        DnCategory dnCategory = DNGlobalData.getInstance().getMasterRootDeliveryNow();

        if (dnCategory != null) {
            return  TransformUtil.transformWrapperDnCategory(dnCategory.getDnChildren());
        }
        return null;
    }

}
