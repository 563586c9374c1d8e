/*
 * Presents a restaurant's menu as a searchable single-choice dish list inside a popup.
 * checkValidToShow builds the view and starts a menu load once. Each loaded page of menu groups is
 * flattened into DishModel rows, which go both into the displayed data and into listDish, the list
 * the search filter starts from. show opens the popup with the row matching dishId checked.
 * Tapping a row moves the single check and records that dish; the header's right button reports it
 * through ItemClick.onSuggest, and the footer asks the host to remove the tag, passing a callback
 * that clears the selection.
 */
package com.pellavio.ui.functions.post.photoedit;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.base.presenter.BaseHFLVRefreshPresenter;
import com.pellavio.base.presenter.view.BaseListViewPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.managers.cloudservice.response.RestaurantMenuResponse;
import com.pellavio.common.model.Dish;
import com.pellavio.common.model.RestaurantMenuGroup;
import com.pellavio.id.activity.R;
import com.pellavio.listeners.IDoWork;
import com.pellavio.ui.dialogs.hanhdongnhanh.QuickActionBlank;
import com.pellavio.ui.functions.post.photoedit.loader.MenuLoader;
import com.pellavio.ui.functions.search2.filter.SearchableFilter;
import com.pellavio.utils.AccentRemover;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;
import com.pellavio.vn.activity.MainActivity;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SuggestMenuPresenter extends BaseHFLVRefreshPresenter<RestaurantMenuResponse, BaseRvViewHolderFactory, BaseDataInteractor<RestaurantMenuResponse>> implements Filterable, TextWatcher, View.OnClickListener {
    /**
     * Implemented by the host screen. onRemoveTag receives the work that clears this list's
     * selection and decides when to run it.
     */
    public interface ItemClick {
        void onRemoveTag(IDoWork iDoWork);

        void onSuggest(Dish dish);
    }

    /**
     * Wraps one Dish; checked decides whether the row's check icon is visible.
     */
    static class DishModel extends BaseRvViewModel<Dish> {
        private boolean checked;
    }
    /**
     * Every dish loaded so far in load order, unaffected by search; the filter reads from it.
     */
    List<DishModel> listDish = new ArrayList<>();
    private String resId;
    private MenuLoader menuLoader;
    /**
     * Set after any successful load, even one with no menu groups.
     */
    private boolean hasCheckMenu;
    private QuickActionBlank quickActionBlank;
    private EditText edtSearch;
    private ImageView btnDelete;
    private TextView btnCancel;
    private TextView btnRight;
    /**
     * Id of the dish already tagged; rows with this id are shown checked.
     */
    private String dishId;
    private ItemClick itemClick;
    /**
     * Refresh flag saved by beginDataReceived for handleSuccessDataReceived to read.
     */
    private boolean isRefresh;
    /**
     * Callback run after each successful page; null when the caller wants none.
     */
    private IDoWork idoWork;
    /**
     * Dish picked during the current showing; null until a row is tapped.
     */
    private Dish dish;

    public SuggestMenuPresenter(FragmentActivity activity, ItemClick itemClick) {
        super(activity);
        this.itemClick = itemClick;
    }

    @Override
    protected int getLayoutStyle() {
        return 4;
    }

    @Override
    public int layoutId() {
        return super.layoutId();
    }

    @Override
    protected int getLayoutType() {
        return 1;
    }


    @Override
    protected void addHeaderFooter() {
        super.addHeaderFooter();
        // The search field and all three header buttons report to this presenter's TextWatcher and
        // onClick.
        addHeaderView(R.layout.adasdasda, view -> {
                    edtSearch = view.findViewById(com.pellavio.login.R.id.edt_search);
                    btnDelete = view.findViewById(com.pellavio.payment.R.id.btn_delete);
                    btnCancel = (TextView) findViewById(com.pellavio.login.R.id.btn_cancel);
                    btnRight = (TextView) findViewById(com.pellavio.payment.R.id.btn_right);

                    edtSearch.addTextChangedListener(this);
                    btnDelete.setOnClickListener(this);
                    btnCancel.setOnClickListener(this);
                    btnRight.setOnClickListener(this);
                }
        );

        addFooterView(R.layout.remove_dish_layout, view -> {
            view.setOnClickListener(v -> {

                // The selection is not cleared here; the host runs the passed work when the tag is
                // really removed.
                itemClick.onRemoveTag(() -> {
                    setAllChecked(false);
                    dish = null;
                    getViewDataPresenter().notifyDataSetChanged();
                });
            });
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Shown when the restaurant returns no dishes.
        getLoadDataStateViewPresenter().setEmptyMessage(FUtils.getString(R.string.PLACE_HAS_NO_MENU));
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public void setDishId(String dishId) {
        this.dishId = dishId;
    }

    @NonNull
    @Override
    protected BaseRvViewHolderFactory createHolderFactory() {
        return new BaseRvViewHolderFactory(activity) {
            @Override
            public BaseRvViewHolder createViewHolder(ViewGroup viewGroup, int viewType) {
                return new BaseRvViewHolder<DishModel, BaseViewListener, BaseRvViewHolderFactory>(viewGroup, R.layout.dasdasd, this) {

                    private TextView tvName;
                    private ImageView imgChecked;

                    @Override
                    protected void initView() {
                        tvName = (TextView) findViewById(R.id.tvName);
                        imgChecked = (ImageView) findViewById(com.pellavio.tablenow.R.id.img_checked);
                    }

                    @Override
                    protected void renderData(@NonNull DishModel dishModel, int position) {
                        tvName.setText(dishModel.getData().getName());

                        // INVISIBLE rather than GONE keeps the icon's space, so names stay aligned
                        // whether or not a row is checked.
                        imgChecked.setVisibility(dishModel.checked ? View.VISIBLE : View.INVISIBLE);
                    }

                };
            }
        };
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    @Override
    public void beginDataReceived(RestaurantMenuResponse response, boolean isRefresh) {
        super.beginDataReceived(response, isRefresh);
        // Stored so the success handler knows whether to discard earlier dishes.
        this.isRefresh = isRefresh;
    }

    @Override
    protected void handleSuccessDataReceived(RestaurantMenuResponse response) {
        hasCheckMenu = true;

        List<RestaurantMenuGroup> restaurantMenuGroup = response.getRestaurantMenuGroup();
        boolean hasData = !ValidUtil.isListEmpty(restaurantMenuGroup);

        // A refresh replaces listDish; a load-more page is appended to it.
        if(isRefresh) {
            listDish.clear();
        }

        if (hasData) {
            for (RestaurantMenuGroup menuGroup : restaurantMenuGroup) {
                List<Dish> dishes = menuGroup.getDishes();
                if (!ValidUtil.isListEmpty(dishes)) {
                    for (Dish dish : dishes) {
                        DishModel dishModel = new DishModel();
                        dishModel.setData(dish);
                        addData(dishModel);
                        listDish.add(dishModel);

                        // Rows arrive unchecked, and only a row whose id equals a non-empty dishId
                        // is checked; dish stays null until the user taps a row.
                        if(!TextUtils.isEmpty(dishId) && dishId.equals(dish.getId())) {
                            dishModel.checked = true;
                        }
                    }
                }
            }
        }

        if(idoWork != null) {
            idoWork.doWork();
        }
    }

    @Override
    public boolean getEnabledRefresh() {
        return false;
    }

    @Override
    public boolean hasSwipeRefreshLayout() {
        return false;
    }

    private SearchFilter filter;

    @Override
    public Filter getFilter() {
        // Built lazily around listDish, so searching always starts from every loaded dish rather
        // than the currently filtered rows.
        if(filter == null) {
            filter = new SearchFilter(listDish);
        }
        return filter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit reruns the search, and the delete button appears only while there is text to
        // clear.
        getFilter().filter(s);

        btnDelete.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v == btnDelete) {
            // Clearing the field triggers afterTextChanged, which reruns the filter with an empty
            // query and hides this button.
            edtSearch.setText("");
        } else if (v == btnCancel) {
            quickActionBlank.dismiss();
        } else if (v == btnRight) {
            // Example: with dishId "12" preset and no row tapped, dish is null, so nothing is
            // reported and the popup just closes. With no preset dishId, onSuggest is called even
            // with a null dish.
            if(TextUtils.isEmpty(dishId) || dish != null) {
                itemClick.onSuggest(dish);
            }

            quickActionBlank.dismiss();
        }
    }

    public boolean validToShowMenu() {
        // True only after a load has finished and produced at least one dish.
        return !ValidUtil.isListEmpty(listDish) && hasCheckMenu;
    }

    @Override
    public void onItemClicked(View view, int position, Object item) {
        // position indexes the displayed rows, which may be a filtered subset of listDish.
        BaseRvViewModel baseRvViewModel = getViewDataPresenter().getData().get(position);
        if (baseRvViewModel instanceof DishModel) {
            DishModel dishModel = (DishModel) baseRvViewModel;
            // Unchecks every displayed row first, so exactly one row is checked after a tap.
            setAllChecked(false);
            dishModel.checked = true;
            Dish dish = dishModel.getData();
            this.dish = dish;

            getViewDataPresenter().notifyDataSetChanged();
        }
    }

    private void setAllChecked(boolean checked) {
        List<BaseRvViewModel> data = getViewDataPresenter().getData();
        for (BaseRvViewModel baseRvViewModel : data) {
            if (baseRvViewModel instanceof DishModel) {
                DishModel dishModel = (DishModel) baseRvViewModel;
                dishModel.checked = checked;
            }
        }
    }

    /**
     * Resets the checks to match dishId across the displayed rows, dropping any pick from an
     * earlier showing.
     */
    private void updateItemSelected() {
        List<BaseRvViewModel> data = getViewDataPresenter().getData();
        if (!ValidUtil.isListEmpty(data)) {
            setAllChecked(false);
            if (!TextUtils.isEmpty(dishId)) {
                for (BaseRvViewModel baseRvViewModel : data) {
                    if (baseRvViewModel instanceof DishModel) {
                        DishModel dishModel = (DishModel) baseRvViewModel;
                        if (dishId.equals(dishModel.getData().getId())) {
                            dishModel.checked = true;
                        }
                    }
                }
            }

            getViewDataPresenter().notifyDataSetChanged();
        }
    }

    public void show(View v) {
        if (quickActionBlank == null) {
            // Built once and reused; the popup hosts this presenter's root view at content width
            // and half the screen height.
            quickActionBlank = new QuickActionBlank(MainActivity.getInstance());
            quickActionBlank.setMainView(getViewRoot(), LinearLayout.LayoutParams.WRAP_CONTENT, FUtils.getScreenHeight() / 2);
            quickActionBlank.getmWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            quickActionBlank.enableScrollBar(false);
        }

        // If the menu view has not been built by checkValidToShow yet, nothing is shown.
        if (isUICreated()) {
            quickActionBlank.getmWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            quickActionBlank.show(v);

            // Each showing starts with no new pick, so the right button reports a dish only if one
            // is tapped now.
            dish = null;
            updateItemSelected();
        }
    }

    public void checkValidToShow(IDoWork iDoWork) {
        idoWork = iDoWork;
        // The view is built and loaded only once; later calls just replace the callback used by
        // later loads.
        if (!isUICreated()) {
            createView(activity);
            // Adds 3dp of bottom padding under the list.
            int paddingBottom = FUtils.convertDipToPixels(3);
            getViewRoot().setPadding(0, 0, 0, paddingBottom);

            initData();
            refresh();
        }

    }


    @Override
    public BaseDataInteractor<RestaurantMenuResponse> createDataInteractor() {
        return new BaseDataInteractor<RestaurantMenuResponse>(getViewDataPresenter(), getTaskManager()) {
            @Override
            public void onRequestData() {
                buildData();
            }

            private void buildData() {
                UtilFuntions.checkAndCancelTasks(menuLoader);
                // The same loader path serves refresh and load-more; nextItemId carries the paging
                // position.
                menuLoader = new MenuLoader(activity, resId, nextItemId);
                menuLoader.setCallBack(new OnAsyncTaskCallBack<RestaurantMenuResponse>() {
                    @Override
                    public void onPostExecute(RestaurantMenuResponse restaurantMenuResponse) {
                        // Marks the response as HTTP 200 before passing it on, so the base
                        // presenter handles it as a success.
                        restaurantMenuResponse.setHttpCode(HttpURLConnection.HTTP_OK);
                        getViewDataPresenter().onDataReceived(restaurantMenuResponse);
                    }
                });

                SuggestMenuPresenter.this.getTaskManager().executeTaskMultiMode(menuLoader);
            }

            @Override
            public void onRequestLoadMore() {
                buildData();
            }
        };
    }

    class SearchFilter extends SearchableFilter<DishModel> {

        SearchFilter(List<DishModel> originalList) {
            super(originalList);
        }

        @Override
        protected boolean match(DishModel dishModel, CharSequence constraint) {
            // Matching ignores accents and case on both sides and uses a substring test. For
            // example, the query "CHI" matches "Chicken Rice", and an empty query matches every
            // dish whose name is not empty.
            String strContent = AccentRemover.removeAccent(constraint).toLowerCase();
            String name = dishModel.getData().getName();
            return !TextUtils.isEmpty(name) && AccentRemover.removeAccent(name).toLowerCase().contains(strContent);
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            BaseListViewPresenter<RestaurantMenuResponse, BaseRvViewHolderFactory, BaseDataInteractor<RestaurantMenuResponse>> viewDataPresenter = getViewDataPresenter();
            // Replaces the displayed rows in place with the filtered DishModels; listDish itself
            // is left unchanged.
            List<BaseRvViewModel> data = viewDataPresenter.getData();
            data.clear();
            data.addAll((Collection<? extends BaseRvViewModel>) results.values);
            viewDataPresenter.notifyDataSetChanged();
        }
    }
}
