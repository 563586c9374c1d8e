/*
 * A bottom sheet that lets the user add the place identified by mResId to their collections or
 * remove it. The inner presenter first loads a page of collections, loads the next page when the
 * list scrolls to its end, and runs a debounced search when the search box changes. Both kinds of
 * loader feed onData, which replaces or appends to the list and sets the adapter's status code.
 * Tapping a row sends a save or remove request, and the row stays pending until it completes. On
 * success the row's state flips and the listener set by setListener is told. setmResId should be
 * called before the sheet loads, because every request uses that id.
 */
package com.pellavio.ui.dialogs.savelistcollection.newsaveplace;

import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.BaseDialog;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.managers.cloudservice.response.CollectionResponse;
import com.pellavio.common.model.CollectionItem;
import com.pellavio.id.activity.R;
import com.pellavio.ui.base.NetworkViewStateAdapter;
import com.pellavio.ui.dialogs.savelistcollection.CreatePlaceCollectionDialog;
import com.pellavio.ui.dialogs.savelistcollection.ItemClick;
import com.pellavio.ui.dialogs.savelistcollection.OnSaveListListener;
import com.pellavio.ui.dialogs.savelistcollection.saveplaceloader.SaveListCollectionSuggest;
import com.pellavio.ui.dialogs.savelistcollection.saveplaceloader.SaveListLoader;
import com.pellavio.ui.dialogs.savelistcollection.saveplaceloader.SaveToListLoader;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UtilFuntions;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SavePlaceCollectionDialog extends BaseDialog<SavePlaceCollectionDialog.ViewPT> implements ISaveList {
    /**
     * These two constants are the values checkTypeCollection can return, and they are passed to
     * the listener after each successful save.
     */
    public static final int SAVELIST = 2;
    public static final int OFFLINE = 3;

    public SavePlaceCollectionDialog(FragmentActivity context) {
        super(context);
    }

    /**
     * The id of the place being saved. It is sent with every list, search and save request and
     * passed to the sub-dialogs.
     */
    private String mResId;

    @Override
    public void onRefresh() {
        // This restarts paging from the first page via the presenter.
        getViewPresenter().refesh();
    }

    /**
     * Owns the sheet's views, the paging and search state, and the in-flight loaders. It also
     * serves as the adapter's row-click callback.
     */
    public class ViewPT extends BaseViewPresenter implements NetworkViewStateAdapter.INetWorkViewStateListener, ItemClick {
        /**
         * This debounces typing. Each edit cancels the pending timer and starts a new one, so only
         * the last edit within 500 ms triggers a search. For example, typing "piz" and then "pizz"
         * 300 ms apart runs a single filter with "pizz" 500 ms after the last key. A new Timer is
         * created each time because a cancelled Timer cannot schedule again.
         */
        private TextWatcher searchListener = new TextWatcher() {
            final long DELAY = 500; // milliseconds
            Timer timer = new Timer();

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                timer.cancel();
                timer = new Timer();
                timer.schedule(
                        new TimerTask() {
                            @Override
                            public void run() {
                                // The timer fires on a background thread. It stops if the activity
                                // is gone, and otherwise moves the filter onto the UI thread,
                                // where the views and the adapter may be touched.
                                if (ViewPT.this.getActivity() == null) return;
                                ViewPT.this.getActivity().runOnUiThread(() -> onFilterChanged(s.toString()));
                            }
                        },
                        DELAY
                );
            }
        };
        /**
         * This is the paging cursor returned by the server. refesh resets it to "0", and each
         * valid response sets the next value.
         */
        private String nextItemId;
        private LinearLayoutManager mLayoutManager;
        /**
         * These fields are scratch values for the end-of-list check in onScrolled.
         */
        int visibleItemCount;
        int totalItemCount;
        int pastVisiblesItems;
        private SaveListCollectionSuggest suggestLoader;
        /**
         * This is true while a next-page request is in flight. It makes onData append rather than
         * replace, and it stops onScrolled from starting another page.
         */
        private boolean isLoadMore;

        /**
         * These totals come from the last valid response, and paging continues only while the
         * result count is below the total count.
         */
        private int serverTotalItemCount;
        private int serverResultItemCount;
        private EditText edtSearch;
        private SaveListColectionAdapter2 adapter;
        private View tvCancle;
        private RecyclerView rcList;
        private LinearLayout bottomSheetLayout;
        private TextView vCreateNew;
        private SaveListLoader saveListLoader;
        private List<CollectionItem> collectionItems = new ArrayList<>();

        public ViewPT(@NonNull FragmentActivity activity) {
            super(activity);
        }

        @Override
        protected int layoutId() {
            return R.layout.save_list_coletion2;
        }

        /**
         * Empty text returns to the full paged list. Any other text clears the rows and cancels
         * both loaders, so that a late page or an older search cannot overwrite the new results.
         */
        private void onFilterChanged(String s) {
            if (TextUtils.isEmpty(s)) {
                refesh();
            } else {
                isLoadMore = false;
                collectionItems.clear();
                adapter.setHttpStatusCode(-1);
                adapter.notifyDataSetChanged();
                UtilFuntions.checkAndCancelTasks(suggestLoader);
                UtilFuntions.checkAndCancelTasks(saveListLoader);
                suggestLoader = new SaveListCollectionSuggest(getActivity(), s, mResId) {
                    @Override
                    protected void onPostExecuteOverride(CollectionResponse collectionResponse) {
                        onData(collectionResponse);
                    }
                };

                suggestLoader.execute();
            }
        }

        /**
         * This resets the cursor and the append mode, so the next response replaces the list
         * instead of extending it.
         */
        public void refesh() {
            nextItemId = "0";
            isLoadMore = false;
            buildData();
        }

        /**
         * This keeps nextItemId from the last response, so the request fetches the following page.
         */
        private void loadMore() {
            isLoadMore = true;
            buildData();
        }

        /**
         * Both loaders are cancelled first, so only this request's response reaches onData. The
         * status code is set to -1 and the adapter is notified before the request starts.
         */
        private void buildData() {
            UtilFuntions.checkAndCancelTasks(saveListLoader);
            UtilFuntions.checkAndCancelTasks(suggestLoader);
            saveListLoader = new SaveListLoader(getActivity(), mResId, nextItemId) {
                @Override
                protected void onPostExecuteOverride(CollectionResponse response) {
                    onData(response);
                }
            };
            adapter.setHttpStatusCode(-1);
            notifyData();
            saveListLoader.execute();
        }

        /**
         * RecyclerView throws IllegalStateException if it is notified while computing a layout, so
         * the update is skipped in that case.
         */
        private void notifyData() {
            if (!rcList.isComputingLayout()) {
                adapter.notifyDataSetChanged();
            }
        }

        /**
         * A valid response sets the status to 200, an invalid one to 404, and a null one to 500.
         * If a valid response has no collections, the list, the cursor and isLoadMore are all left
         * as they were.
         */
        private void onData(final CollectionResponse response) {
            if (CloudUtils.isResponseValid(response)) {
                adapter.setHttpStatusCode(200);
                List<CollectionItem> listRestaurant = response.getCollections();
                if (listRestaurant != null) {
                    if (!isLoadMore) {
                        collectionItems.clear();
                    } else {
                        isLoadMore = false;
                    }
                    collectionItems.addAll(listRestaurant);
                    serverTotalItemCount = response.getTotalCount();
                    serverResultItemCount = response.getResultCount();
                    nextItemId = response.getNextItemId();
                }
            } else {
                if (response != null) {
                    adapter.setHttpStatusCode(404);
                } else {
                    adapter.setHttpStatusCode(500);
                }
            }
            notifyData();
        }

        @Override
        public void onEmpty() {

        }

        @Override
        public void onError() {

        }

        /**
         * Exactly one id goes into one of the two lists: the remove list if the item is already
         * included, otherwise the add list. Taps on a pending row are ignored, so a double tap
         * sends one request.
         */
        @Override
        public void onClickItem(int position) {
            CollectionItem item = collectionItems.get(position);
            List<String> listAdd = new ArrayList<>();
            List<String> listRemove = new ArrayList<>();
            if (!adapter.isPending(item.getId())) {
                if (item.hasInclude()) {
                    listRemove.add(item.getId());
                } else {
                    listAdd.add(item.getId());
                }
                adapter.putItemState(item.getId(), true);
                notifyData();
                // The loader carries the tapped item itself, so the result updates the right
                // object even if the list has changed since the tap.
                new SaveToListLoader(getActivity(), listAdd, mResId, listRemove, item) {
                    @Override
                    protected void onPostExecuteOverride(CloudResponse o) {
                        adapter.putItemState(this.item.getId(), false);
                        if (o != null && o.isHttpStatusOK()) {
                            // On success the include state flips and the count moves by one; for
                            // example, a count of 4 that was not included becomes 5 and included.
                            // On failure only the pending mark is cleared, so the row rebinds to
                            // its old state.
                            this.item.setInclude(!this.item.isInclude());
                            this.item.setTotalChildItem(this.item.getTotalChildItem() + (this.item.isInclude() ? 1 : -1));
                            SavePlaceCollectionDialog.this.listener.onSaveComplete(checkTypeCollection(this.item.getStorage()), this.item.isInclude());
                        }
                        notifyData();
                    }
                }.execute();

            }
        }

        @Override
        protected int getLayoutStyle() {
            return super.getLayoutStyle();
        }

        @Override
        protected void initUI(View view) {
            bottomSheetLayout = (LinearLayout) findViewById(R.id.bottomSheetLayout);
            tvCancle = SavePlaceCollectionDialog.this.findViewId(R.id.tvCancle);
            vCreateNew = (TextView) SavePlaceCollectionDialog.this.findViewId(R.id.vCreateNew);
            tvCancle.setOnClickListener(v -> SavePlaceCollectionDialog.this.dismiss());
            vCreateNew.setText(String.format("+ %s", FUtils.getString(R.string.LISTACTIVITY_INPUTTOCREATELIST)));
            vCreateNew.setOnClickListener(v -> {
                CreatePlaceCollectionDialog mCreateNewListDialog;
                // The new-list dialog gets this dialog and mResId, and it cannot be dismissed by
                // tapping outside it.
                mCreateNewListDialog = CreatePlaceCollectionDialog.newInstance(1, null, mResId, activity, SavePlaceCollectionDialog.this);

                mCreateNewListDialog.show();
                mCreateNewListDialog.setCancelable(false);
            });
            rcList = (RecyclerView) SavePlaceCollectionDialog.this.findViewId(R.id.list);
            edtSearch = (EditText) SavePlaceCollectionDialog.this.findViewId(R.id.edtKeyWord);
            edtSearch.addTextChangedListener(searchListener);
            edtSearch.setHint(String.format("%s %s", FUtils.getString(R.string.SEARCH), FUtils.getString(R.string.TEXT_COLLECTIONS)));
            adapter = new SaveListColectionAdapter2(getContext(), this, this, this::onClickCountItem, collectionItems);
            adapter.setShowMatchParentStatusItem(true);
            rcList.setAdapter(adapter);
            mLayoutManager = new LinearLayoutManager(getContext());
            rcList.setLayoutManager(mLayoutManager);
            rcList.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            rcList.setAdapter(adapter);
            rcList.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Paging runs only when no page load is in flight and the search box is empty,
                    // because search results are not paged.
                    if (!isLoadMore && TextUtils.isEmpty(edtSearch.getText())) {
                        visibleItemCount = mLayoutManager.getChildCount();
                        totalItemCount = mLayoutManager.getItemCount();
                        pastVisiblesItems = mLayoutManager.findLastVisibleItemPosition();
                        // The end is reached when the child count plus the last visible position
                        // reaches the item count. For example, 5 children with last position 15
                        // and 20 items gives 20 >= 20.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            if (serverResultItemCount < serverTotalItemCount) {
                                loadMore();
                            }
                        }
                    }
                }
            });
            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLayout);
            // The sheet first shows at 70% of the screen height, and swiping it to the hidden
            // state dismisses the dialog.
            bottomSheetBehavior.setPeekHeight((int) (FUtils.getScreenHeight() * 0.7));
            bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    switch (newState) {
                        case BottomSheetBehavior.STATE_DRAGGING:
                            break;
                        case BottomSheetBehavior.STATE_SETTLING:
                            break;
                        case BottomSheetBehavior.STATE_EXPANDED:
                            break;
                        case BottomSheetBehavior.STATE_COLLAPSED:
                            break;
                        case BottomSheetBehavior.STATE_HIDDEN:
                            SavePlaceCollectionDialog.this.dismiss();
                            break;
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                }
            });
        }

        @Override
        protected void initEvents() {

        }

        /**
         * This opens the saved-places view for the tapped collection. It passes mResId only when
         * the place is not yet in that collection, and null otherwise.
         */
        private void onClickCountItem(int pos) {
            CollectionItem item = collectionItems.get(pos);
            if (item != null) {
                SavedPlaceCollectionDialog placeSavedCollectionDialog = new SavedPlaceCollectionDialog(activity, item.getId(), item.isInclude() ? null : mResId, SavePlaceCollectionDialog.this);
                placeSavedCollectionDialog.show();
            }
        }

        @Override
        public void initData() {
            // The first load calls buildData directly, so nextItemId is still null rather than "0"
            // on that request.
            buildData();
        }
    }


    /**
     * This returns OFFLINE for "offline" in any letter case, and SAVELIST for null, empty or any
     * other storage value.
     */
    public static int checkTypeCollection(String storage) {
        return (!TextUtils.isEmpty(storage) && "offline".equalsIgnoreCase(storage)) ? OFFLINE : SAVELIST;
    }

    @Override
    protected int getLayoutStyle() {
        return 0;
    }

    @Override
    protected int getWidth() {
        // -1 equals ViewGroup.LayoutParams.MATCH_PARENT.
        return -1;
    }

    @Override
    protected int getHeight() {
        return -1;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getViewBackgroundResource() {
        return 0;
    }

    public void setmResName(String mResName) {

    }

    @Override
    protected int getLayoutId() {
        return super.getLayoutId();
    }

    /**
     * This must be set before the sheet's data loads, because buildData and the search read it
     * when they create their loaders.
     */
    public void setmResId(String mResId) {
        this.mResId = mResId;
    }

    private OnSaveListListener listener;

    public void setListener(OnSaveListListener listener) {
        this.listener = listener;
    }

    @Override
    @NonNull
    public SavePlaceCollectionDialog.ViewPT createViewPresenter() {
        // A new presenter is made for the dialog's own activity, and the presenter reaches back
        // through the outer instance for mResId, the listener and dismissal.
        return new SavePlaceCollectionDialog.ViewPT(activity);
    }

}
