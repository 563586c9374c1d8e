/*
 * Shows a dialog that lists the user's place collections for one restaurant id and lets the user
 * add or remove that place from each list. Lists come in two ways: buildData pages through
 * SaveListLoader using nextItemId, while a non-empty search sends a single
 * SaveListCollectionSuggest request instead. Both kinds of result go to onData, which replaces or
 * appends to collectionItems according to isLoadMore. A row tap sends one add or remove request;
 * on success it flips the row and reports the collection type and new state to the listener.
 * setmResId must be called before the dialog is created, and setListener before any save
 * completes.
 */
package com.pellavio.ui.dialogs.savelistcollection;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.managers.cloudservice.response.CollectionResponse;
import com.pellavio.common.model.CollectionItem;
import com.pellavio.id.activity.R;
import com.pellavio.listeners.OnDismissListener;
import com.pellavio.ui.base.NetworkViewStateAdapter;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dialogs.savelistcollection.newsaveplace.ISaveList;
import com.pellavio.ui.dialogs.savelistcollection.saveplaceloader.SaveListCollectionSuggest;
import com.pellavio.ui.dialogs.savelistcollection.saveplaceloader.SaveListLoader;
import com.pellavio.ui.dialogs.savelistcollection.saveplaceloader.SaveToListLoader;
import com.pellavio.utils.UtilFuntions;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SavePlaceCollection extends DialogFragment implements NetworkViewStateAdapter.INetWorkViewStateListener, ItemClick, ISaveList {
    /**
     * Collection type codes returned by checkTypeCollection and passed to
     * OnSaveListListener.onSaveComplete.
     */
    public static final int SAVELIST = 2;
    public static final int OFFLINE = 3;
    private SaveListColectionAdapter adapter;
    /**
     * Restaurant id sent with every paged load, suggest request and save request, and passed to
     * the create-list dialog.
     */
    private String mResId;
    private String mResName;
    private RecyclerView rcList;
    private EditText edtSearch;
    View rootView;
    /**
     * Passed to the adapter when it is built. onData, onFilterChanged and onClickItem change or
     * read it in place before refreshing the adapter.
     */
    private List<CollectionItem> collectionItems = new ArrayList<>();
    private OnSaveListListener listener;
    private OnDismissListener mOnDismissListener;
    private SaveListLoader saveListLoader;
    /**
     * Holds the latest search request, so that a newer search or a cleared search box can cancel
     * it.
     */
    private AsyncTask suggestLoader;
    /**
     * Paging cursor for SaveListLoader. It is null on the first load, refesh resets it to "0", and
     * onData stores the server's next id here.
     */
    private String nextItemId;
    /**
     * Set while a load-more request is running. onData then appends and clears it, and the scroll
     * listener skips paging while it is set.
     */
    private boolean isLoadMore;


    private LinearLayoutManager mLayoutManager;

    int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Total and result counts from the last response. The scroll listener loads more only while
     * the result count is below the total.
     */
    private int serverTotalItemCount, serverResultItemCount;


    public void setmResId(String mResId) {
        this.mResId = mResId;
    }

    public void setmResName(String mResName) {
        this.mResName = mResName;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        // Opens the create-list dialog for the same restaurant id, passing the activity and this
        // instance as its callback, and makes it non-cancelable.
        alertDialog.setNeutralButton(R.string.MICROSCREENACTIVITY_CREATENEWLIST, (dialog, which) -> {
            CreatePlaceCollectionDialog mCreateNewListDialog = CreatePlaceCollectionDialog.newInstance(1, null, mResId, getActivity(), this);
            mCreateNewListDialog.show();
            mCreateNewListDialog.setCancelable(false);
        }).setPositiveButton(R.string.L_ACTION_CLOSE, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).setCancelable(false);

        // init must run before buildData, which uses the adapter and list that init creates.
        init(alertDialog);
        buildData();
        return alertDialog.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Passes the dismissal on to the optional listener set through setOnDismissListener.
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        getFragmentManager().beginTransaction().commitAllowingStateLoss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Commits with state loss allowed, so showing the dialog after the activity has saved its
        // state does not throw.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    private TextWatcher searchListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // A cancelled Timer cannot schedule again, so afterTextChanged replaces it with a new one
        // on each edit. Quick typing therefore gives one search, DELAY milliseconds after the last
        // key.
        Timer timer = new Timer();
        final long DELAY = 500;

        @Override
        public void afterTextChanged(final Editable s) {
            timer.cancel();
            timer = new Timer();
            timer.schedule(
                    new TimerTask() {
                        @Override
                        public void run() {
                            // TimerTask runs on the timer's own thread. The filter is posted to
                            // the UI thread because it touches views, and it is skipped once the
                            // fragment is detached.
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        onFilterChanged(s.toString());
                                    }
                                });
                            }

                        }
                    }, DELAY);
        }
    };

    private void onFilterChanged(String s) {
        // Clearing the search box returns to paged loading from the first page.
        if (TextUtils.isEmpty(s)) {
            UtilFuntions.checkAndCancelTasks(suggestLoader);
            refesh();
        } else {
            // Before the suggest request starts, the list is emptied and the status is reset to
            // -1, so old rows disappear at once.
            isLoadMore = false;
            collectionItems.clear();
            adapter.setHttpStatusCode(-1);
            adapter.notifyDataSetChanged();
            // Only the latest suggest request is kept, and earlier ones are cancelled. A paged
            // load that is already running is cancelled too.
            UtilFuntions.checkAndCancelTasks(saveListLoader);
            UtilFuntions.checkAndCancelTasks(suggestLoader);
            suggestLoader = new SaveListCollectionSuggest(getActivity(), s, mResId) {
                @Override
                protected void onPostExecuteOverride(CollectionResponse collectionResponse) {
                    onData(collectionResponse);
                    // This runs after onData, so it overrides the counts onData stored from the
                    // suggest response. The cursor that onData stored is kept.
                    serverTotalItemCount = serverResultItemCount = 0;
                }
            };
            suggestLoader.execute();
        }
    }

    /**
     * Starts over at the first page: the cursor is reset to "0" and the next result replaces the
     * list.
     */
    private void refesh() {
        nextItemId = "0";
        isLoadMore = false;
        buildData();
    }

    private void loadMore() {
        // The flag is set before loading, so onData appends the page and scrolling does not start
        // a second page.
        isLoadMore = true;
        buildData();
    }

    private void buildData() {
        // Cancels the previous paged loader so its late result cannot overwrite newer data. Paged
        // loads send only mResId and the cursor, not the search text.
        UtilFuntions.checkAndCancelTasks(saveListLoader);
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

    private void notifyData() {
        // RecyclerView throws if it is notified while computing layout, so the refresh is skipped
        // then and the next call picks up the change.
        if (!rcList.isComputingLayout()) {
            adapter.notifyDataSetChanged();
        }
    }

    private void onData(CollectionResponse response) {
        // A response that CloudUtils accepts gives status 200, a rejected but non-null response
        // gives 404, and null gives 500.
        if (CloudUtils.isResponseValid(response)) {
            adapter.setHttpStatusCode(200);
            List<CollectionItem> listRestaurant = response.getCollections();
            // A null list still shows status 200, but leaves the items, counts and cursor
            // unchanged.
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
        } else if (response != null) {
            adapter.setHttpStatusCode(404);
        } else {
            adapter.setHttpStatusCode(500);
        }
        notifyData();
    }

    private void init(AlertDialog.Builder alertDialog) {

        rootView = LayoutInflater.from(getContext()).inflate(R.layout.save_list_coletion, null);
        alertDialog.setView(rootView);
        rcList = (RecyclerView) findId(R.id.list);
        edtSearch = (EditText) findId(R.id.edtKeyWord);
        edtSearch.addTextChangedListener(searchListener);
        adapter = new SaveListColectionAdapter(getContext(), this, this, this::onClickCountItem, collectionItems);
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

                // Example: 8 children, last visible position 12 and 20 items give 8 + 12 >= 20, so
                // the end has been reached.
                if (!isLoadMore) {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findLastVisibleItemPosition();

                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        // Only paged loads leave these counts set. A suggest result clears
                        // them, so scrolling does not page further.
                        if (serverResultItemCount < serverTotalItemCount) {
                            loadMore();
                        }
                    }
                }

            }
        });
    }

    private void onClickCountItem(int pos) {
        // Opens the place collection screen for the id of the tapped row.
        CollectionItem item = collectionItems.get(pos);
        if (item != null) {

            FoodyAction.openCollection(getContext(), item.getId());
        }
    }

    private <V> V findId(int id) {
        return (V) rootView.findViewById(id);
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onClickItem(int position) {
        CollectionItem item = collectionItems.get(position);
        List<String> listAdd = new ArrayList<>();
        List<String> listRemove = new ArrayList<>();
        // A row that already has a request running ignores further taps until that request
        // finishes.
        if (adapter.isPending(item.getId())) {
            return;
        }
        // An included collection goes into the remove list and any other into the add list, so
        // each request carries exactly one id.
        if (item.hasInclude()) {
            listRemove.add(item.getId());
        } else {
            listAdd.add(item.getId());
        }
        // The row is marked pending before the request, so repeated taps return early.
        adapter.putItemState(item.getId(), true);
        notifyData();
        new SaveToListLoader(getActivity(), listAdd, mResId, listRemove, item) {
            @Override
            protected void onPostExecuteOverride(CloudResponse o) {
                // Pending is cleared on every result. The include flag and child count change only
                // on success. Example: a list not yet holding the place, with 3 items, becomes
                // included with 4.
                adapter.putItemState(item.getId(), false);
                if (o != null && o.isHttpStatusOK()) {

                    item.setInclude(!item.isInclude());
                    item.setTotalChildItem(item.getTotalChildItem() + (item.isInclude() ? 1 : -1));
                    // Reports the item's collection type and its new include state to the listener
                    // set through setListener.
                    listener.onSaveComplete(SavePlaceCollection.checkTypeCollection(item.getStorage()), item.isInclude());
                }
                notifyData();
            }
        }.execute();
    }

    /**
     * Static so that callers without a dialog instance can use it. "OFFLINE" or "offline" gives
     * OFFLINE; null, empty or any other text gives SAVELIST.
     */
    public static int checkTypeCollection(String storage) {
        return TextUtils.isEmpty(storage) ?
                SAVELIST : "offline".equalsIgnoreCase(storage) ? OFFLINE : SAVELIST;
    }

    public void setListener(OnSaveListListener listener) {
        this.listener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    @Override
    public void onRefresh() {
        // Resets paging and reloads the first page.
        refesh();

    }
}
