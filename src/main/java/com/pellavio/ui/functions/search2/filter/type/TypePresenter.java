/*
 * Shows a horizontal, two-column grid of selectable filter types under a header that carries
 * mTitle, and tracks which ones are checked in typeIds. setSearchFilter supplies the source
 * properties, the type key and the row colors. updateFilter reloads typeIds from a
 * SearchFilterPlaceModel, choosing its restype or cuisine ids by that key. buildData rebuilds the
 * rows so each row's checked flag matches typeIds. A row click toggles the row, adds or removes
 * its id, and reports +1 or -1 to the screen so its filter count tracks getFilterCount.
 */
package com.pellavio.ui.functions.search2.filter.type;

import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.listview.divider.SimpleDividerItemDecoration;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.presenter.BaseHFLVRefreshPresenter;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.Property;
import com.pellavio.deliverynow.common.utils.TransformUtil;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.search2.filter.SearchFilterPlaceModel;
import com.pellavio.ui.functions.search2.filter.filter2.ISearchFilterScreen2;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ImageLoader;
import com.pellavio.utils.ValidUtil;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class TypePresenter extends BaseHFLVRefreshPresenter {
    /**
     * Source properties for the rows; setSearchFilter appends to this list rather than replacing
     * it, so a second call keeps the earlier entries.
     */
    ArrayList<Property> searchFilterResTypes = new ArrayList<>();
    private String mTitle;
    private TextView tvTitle;
    private String type;
    private ISearchFilterScreen2 iSearchFilterScreen;

    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    protected void addHeaderFooter() {
        super.addHeaderFooter();
        // The header copies mTitle when it is inflated; a later setTitle only changes the field,
        // not the TextView already shown.
        addHeaderView(R.layout.header_search_type_filter, view -> {
            tvTitle = (TextView) view.findViewById(com.pellavio.payment.R.id.tvTitle);
            tvTitle.setText(mTitle);
        });
    }

    public TypePresenter(FragmentActivity activity, ISearchFilterScreen2 iSearchFilterScreen) {
        super(activity);
        this.iSearchFilterScreen = iSearchFilterScreen;
    }

    /**
     * Ids of the checked rows in insertion order; addType and removeType keep them unique, while
     * clear and updateFilter reset the list.
     */
    List<String> typeIds = new ArrayList<>();

    /**
     * A null list leaves the earlier properties and type untouched, but the colors are still read.
     * Holders copy the colors when they are created, so any holder made before this call keeps the
     * default 0.
     */
    public void setSearchFilter(ArrayList<Property> searchFilterResTypes, String type) {
        if (searchFilterResTypes != null) {
            this.searchFilterResTypes.addAll(searchFilterResTypes);
            this.type = type;
        }
        greenColor = FUtils.getColor(com.pellavio.login.R.color.green_rating);
        grayColor = FUtils.getColor(com.pellavio.base.R.color.micro_site_title_sub);
    }

    public String getTypeIds() {
        return SearchFilterPlaceModel.convert(typeIds);
    }

    @Override
    public boolean isLayoutHorizontal() {
        return true;
    }

    @Nullable
    @Override
    protected BaseDividerItemDecoration createItemDecoration() {
        return new SimpleDividerItemDecoration(getContext(), R.drawable.bg_white);
    }

    @Override
    public void initData() {
        super.initData();
        buildData();
    }

    private List<TypeModel> typeModels = new ArrayList<>();

    @DebugLog
    private void buildData() {
        typeModels.clear();
        // The callback returns null and is used only for its side effect. For example, a property
        // with children A and B yields two rows, A and B, while a property without children yields
        // one row for itself.
        TransformUtil.transformList(searchFilterResTypes, property -> {
            ArrayList<Property> childrens = property.getChildren();
            if (!ValidUtil.isListEmpty(childrens)) {
                for (Property children : childrens) {
                    addTypeModel(children);
                }
            } else {
                addTypeModel(property);
            }
            return null;
        });
        setData(typeModels);
    }

    private void addTypeModel(Property children) {
        TypeModel typeModel = new TypeModel();
        typeModel.setData(children);
        // the row type that this list's holder factory makes a type row for
        typeModel.setViewType(1);
        // Checked state is taken from typeIds, so rebuilding after clear or updateFilter redraws
        // the ticks to match the current selection.
        boolean isChecked = typeIds.contains(typeModel.getData().getId());
        typeModel.setChecked(isChecked);
        typeModels.add(typeModel);
    }

    @NonNull
    @Override
    protected BaseRvViewHolderFactory createHolderFactory() {
        return new BaseRvViewHolderFactory(activity, isLayoutHorizontal()) {
            @Override
            public BaseRvViewHolder createViewHolder(ViewGroup viewGroup, int viewType) {
                BaseRvViewHolder baseRvViewHolder = null;
                // Only view type 1 gets a holder; any other view type returns null.
                switch (viewType) {
                    case 1:
                        baseRvViewHolder = new TypeRvViewHolder(viewGroup, R.layout.type_filter_item, this, greenColor, grayColor);
                        break;
                }
                return baseRvViewHolder;
            }
        };
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 2;
    }

    public int getFilterCount() {
        return typeIds.size();
    }

    @Override
    protected int getLayoutType() {
        return 1;
    }

    @Override
    protected int getLayoutStyle() {
        return 4;
    }

    @Override
    public boolean hasSwipeRefreshLayout() {
        return false;
    }

    @Override
    protected boolean hasScrollingViewBehavior() {
        return false;
    }

    @Override
    public boolean getEnabledRefresh() {
        return false;
    }

    @Override
    protected void handleSuccessDataReceived(CloudResponse response) {

    }

    /**
     * Unchecks every row without calling updateFilterCount, so the screen's count is not told
     * about this change.
     */
    public void clear() {
        typeIds.clear();
        buildData();
    }

    /**
     * Reports +1 only when the id is new, so a repeated add does not inflate the screen count.
     */
    private void addType(String id) {
        if (!typeIds.contains(id)) {
            typeIds.add(id);
            iSearchFilterScreen.updateFilterCount(1);
        }
    }

    /**
     * Reports -1 only when the id was present.
     */
    private void removeType(String id) {
        if (typeIds.contains(id)) {
            typeIds.remove(id);
            iSearchFilterScreen.updateFilterCount(-1);
        }
    }

    /**
     * Replaces the selection without notifying the screen's count. A type other than "restype" or
     * "cuisine", including null, leaves the selection empty. Passing false defers the row rebuild
     * to a later buildData, clear or initData.
     */
    public void updateFilter(SearchFilterPlaceModel filterPlaceModel, boolean buildData) {
        typeIds.clear();
        List<String> ids = null;
        if ("restype".equals(getType())) {
            ids = SearchFilterPlaceModel.getIds(filterPlaceModel.restypeIds);
        } else if ("cuisine".equals(getType())) {
            ids = SearchFilterPlaceModel.getIds(filterPlaceModel.cuisineIds);
        }
        if (!ValidUtil.isListEmpty(ids)) {
            typeIds.addAll(ids);
        }
        if (buildData) {
            buildData();
        }
    }

    public String getType() {
        return type;
    }

    @Override
    public void onItemClicked(View view, int position, Object data) {
        // The row is looked up by position in the presenter's data rather than taken from the data
        // argument.
        Object o = getViewDataPresenter().getData().get(position);
        if (o instanceof TypeModel) {
            TypeModel typeModel = (TypeModel) o;
            // The new state decides the action: an unchecked row becomes checked, its id goes
            // through addType, and the count moves by +1.
            typeModel.setChecked(!typeModel.isChecked());
            String id = typeModel.getData().getId();
            if (typeModel.isChecked()) {
                addType(id);
            } else {
                removeType(id);
            }
            // Redraws all rows so the tick and text color follow the toggled flag.
            getViewDataPresenter().notifyDataSetChanged();
        }
    }

    private int greenColor, grayColor;

    static class TypeRvViewHolder extends BaseRvViewHolder<TypeModel, BaseViewListener, BaseRvViewHolderFactory> {

        TypeRvViewHolder(ViewGroup parentView, @LayoutRes int layoutId, BaseRvViewHolderFactory holderFactory, int greenColor, int grayColor) {
            super(parentView, layoutId, holderFactory);
            this.greenColor = greenColor;
            this.grayColor = grayColor;
        }

        private ImageView imgHeader;
        private TextView tvContent;
        private AppCompatImageView imgCheck;
        private int greenColor, grayColor;

        @Override
        protected void initView() {
            imgHeader = (ImageView) findViewById(com.pellavio.tablenow.R.id.imgHeader);
            tvContent = (TextView) findViewById(R.id.tvContent);
            imgCheck = (AppCompatImageView) findViewById(R.id.imgCheck);
        }

        @Override
        protected void renderData(@NonNull TypeModel model, int position) {
            Property data = model.getData();
            // With no photo the url stays null, and the loader is given the gray drawable to show
            // in its place; 200 is the size passed when asking for the photo's resource URL.
            Photo photo = data.getPhoto();
            String url = null;
            if (photo != null) {
                url = photo.getBestResourceURLForSize(200);
            }
            ColorDrawable grayDrable = new ColorDrawable(FUtils.getColor(com.pellavio.login.R.color.gray_dddddd));
            ImageLoader.getInstance().load(imgHeader.getContext(), imgHeader, url, grayDrable);
            tvContent.setText(data.getName());
            boolean checked = model.isChecked();
            // Checked rows show the tick and green text; unchecked rows hide the tick with GONE
            // and use gray text.
            if (checked) {
                imgCheck.setVisibility(View.VISIBLE);
                tvContent.setTextColor(greenColor);
            } else {
                imgCheck.setVisibility(View.GONE);
                tvContent.setTextColor(grayColor);
            }
        }
    }

}
