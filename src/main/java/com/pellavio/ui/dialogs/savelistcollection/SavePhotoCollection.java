/*
 * Shows a dialog that lists the user's photo collections, loads them from the server a page at a
 * time, and lets the user save the current photo to each list or remove it. onCreateDialog builds
 * the view in init and then starts the first load. Every load goes through buildData, which
 * replaces any loader still running; its result reaches onData, which replaces or appends to
 * collectionItems depending on isLoadMore. Debounced typing in the search box, pull-to-refresh and
 * scrolling to the end all lead back to buildData, with nextItemId and the server counts deciding
 * where the next page starts and whether there is one. A row tap sends one add or remove request,
 * and the row's include state changes only if the server accepts it.
 */
package com.pellavio.ui.dialogs.savelistcollection;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.pellavio.common.managers.cloudservice.response.CollectionSavePhotoResponse;
import com.pellavio.common.model.CollectionItem;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.id.activity.R;
import com.pellavio.listeners.OnDismissListener;
import com.pellavio.ui.base.NetworkViewStateAdapter;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dialogs.savelistcollection.savephoto.CreatePhotoSaveCollectionDialog;
import com.pellavio.ui.dialogs.savelistcollection.savephoto.PhotoCollectionSavedLoader;
import com.pellavio.ui.dialogs.savelistcollection.savephoto.SavePhotoToListLoader;
import com.pellavio.utils.UtilFuntions;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The adapter gets this instance as its network-state listener and as its row click handler, and
 * the swipe layout gets it as its refresh listener, so all of those call back into this object.
 */
public class SavePhotoCollection extends DialogFragment implements NetworkViewStateAdapter.INetWorkViewStateListener, ItemClick, SwipeRefreshLayout.OnRefreshListener {
    private SaveListColectionAdapter adapter;
    private String photoId;
    private RecyclerView rcList;
    private SwipeRefreshLayout swipeContainer;
    private EditText edtSearch;
    View rootView;
    /**
     * Passed to the adapter when it is built. onData and onClickItem read and change it in place
     * and then call notifyData.
     */
    private List<CollectionItem> collectionItems = new ArrayList<>();
    private OnSaveListListener listener;
    private OnDismissListener mOnDismissListener;
    private PhotoCollectionSavedLoader saveListLoader;
    /**
     * Search text sent with each load. It is null until the debounced search first runs, and then
     * it holds whatever text was typed.
     */
    private String contains;
    /**
     * Paging cursor sent with each load. It is null on the very first load, refesh resets it to
     * "0", and each successful page stores the server's next id here.
     */
    private String nextItemId;
    /**
     * Set while a load-more request is running. onData then appends rather than replaces and
     * clears the flag, and the scroll listener does not start another page while it is set.
     */
    private boolean isLoadMore;


    private LinearLayoutManager mLayoutManager;

    int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Total and result counts from the last successful page. The scroll listener loads more only
     * while the result count is below the total.
     */
    private int serverTotalItemCount, serverResultItemCount;


    /**
     * Must be set before the dialog is created, because onCreateDialog starts the first load with
     * this id and the create-list button passes it on.
     */
    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        // Opens the create-list dialog for the same photo and then closes this one.
        alertDialog.setNeutralButton(R.string.MICROSCREENACTIVITY_CREATENEWLIST,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        CreatePhotoSaveCollectionDialog mCreateNewListDialog = new CreatePhotoSaveCollectionDialog();
                        mCreateNewListDialog.setPhotoId(photoId);
                        mCreateNewListDialog.show(getFragmentManager(), "CreatePhotoSaveColletionDialog");
                        dialog.dismiss();
                    }
                });

        // The empty handler is enough here, because an AlertDialog closes by itself when one of
        // its buttons is pressed.
        alertDialog.setNegativeButton(R.string.L_ACTION_CLOSE, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // The back key cannot cancel the dialog, so it closes only through its buttons.
        alertDialog.setCancelable(false);
        // init must run before buildData, because buildData uses the adapter and the list that
        // init creates.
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
        // on each edit. Typing "abc" quickly therefore gives a single search for "abc", DELAY
        // milliseconds after the last key.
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
                            // the UI thread because it touches views, and it is dropped if the
                            // fragment is no longer attached.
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
        // An empty string is stored as well, and the next loads send it as the search text.
        contains = s;
        refesh();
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
        // The flag is set before loading, so onData appends the page and the scroll listener stops
        // triggering until the page arrives.
        isLoadMore = true;
        buildData();
    }

    private void buildData() {
        // Cancels the previous loader, so a late response from an older search or page cannot
        // overwrite newer results.
        UtilFuntions.checkAndCancelTasks(saveListLoader);
        saveListLoader = new PhotoCollectionSavedLoader(getActivity(), contains, photoId, nextItemId) {
            @Override
            protected void onPostExecuteOverride(CollectionSavePhotoResponse response) {
                // Stops the pull-to-refresh spinner on every outcome, including a null response.
                swipeContainer.setRefreshing(false);
                onData(response);
            }
        };
        // The status is reset to -1 until onData sets 200, 404 or 500.
        adapter.setHttpStatusCode(-1);
        notifyData();
        saveListLoader.execute();
    }

    private void notifyData() {
        // RecyclerView throws if it is notified while computing layout, so the refresh is skipped
        // then and the next notifyData picks up the change.
        if (!rcList.isComputingLayout()) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets the adapter status to 200 for an OK response, 404 for a response that is not OK, and
     * 500 for a null response.
     */
    private void onData(CollectionSavePhotoResponse response) {
        if (response != null && response.isHttpStatusOK()) {
            adapter.setHttpStatusCode(200);
            List<CollectionItem> listRestaurant = response.getCollectionItems();
            // A null list still shows status 200, but leaves the items, counts and cursor as they
            // were.
            if (listRestaurant != null) {
                if (!isLoadMore) {
                    collectionItems.clear();
                } else {
                    isLoadMore = false;
                }

                collectionItems.addAll(listRestaurant);

                serverTotalItemCount = response.getTotalcount();
                serverResultItemCount = response.getResultCount();
                nextItemId = response.getNextitemid();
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
        rcList = findId(R.id.list);
        swipeContainer = (SwipeRefreshLayout) findId(R.id.swipe_container);
        edtSearch = findId(R.id.edtKeyWord);
        edtSearch.addTextChangedListener(searchListener);
        adapter = new SaveListColectionAdapter(getContext(), this, this, this::onClickCountItem, collectionItems);
        adapter.setEmptyMessage(UtilFuntions.getString(R.string.text_not_found_photo_collection_items));
        adapter.setNotFoundMessage(UtilFuntions.getString(R.string.text_not_found_photo_collection_items));
        adapter.setShowMatchParentStatusItem(true);
        adapter.setRetryMessage(" ");
        adapter.setDisplayRetryButton(false);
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

                // Paging starts when the visible child count plus the last visible position
                // reaches the item count. Example: 10 children, last visible position 15 and 25
                // items give 10 + 15 >= 25, so loadMore runs if serverResultItemCount is below
                // serverTotalItemCount.
                if (!isLoadMore) {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findLastVisibleItemPosition();

                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        if (serverResultItemCount < serverTotalItemCount) {
                            loadMore();
                        }
                    }
                }

            }
        });
        // Pull-to-refresh calls onRefresh, which reloads from the first page with the current
        // search text.
        swipeContainer.setOnRefreshListener(this);
    }

    private void onClickCountItem(int pos) {
        // Opens the photo collection detail screen for the id of the tapped row.
        CollectionItem item = collectionItems.get(pos);
        if (item != null) {

            FoodyAction.openPhotoCollectionDetail(getContext(), item.getId());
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
        // The row is marked pending before the request starts, so repeated taps return early.
        adapter.putItemState(item.getId(), true);
        notifyData();
        new SavePhotoToListLoader(getActivity(), listAdd, photoId, listRemove, item) {
            @Override
            protected void onPostExecuteOverride(CloudResponse o) {
                // Pending is cleared on every result. The include flag and the child count change
                // only on success, so a failed request leaves the row as it was. Example: an
                // included list with 5 items becomes not included with 4.
                adapter.putItemState(item.getId(), false);
                if (o != null && o.isHttpStatusOK()) {

                    item.setInclude(!item.isInclude());
                    item.setTotalChildItem(item.getTotalChildItem() + (item.isInclude() ? 1 : -1));
                    // Publishes the new include state for this photo id on the shared event
                    // manager.
                    DefaultEventManager.getInstance().publishEvent(new CollectionSaveEvent(photoId, item.isInclude()));

                }
                notifyData();
            }
        }.execute();
    }

    /**
     * Returns OFFLINE (3) when storage equals "offline", ignoring case, and SAVELIST (2) for
     * anything else, including null or empty.
     */
    private int checkTypeCollection(String storage) {
        int SAVELIST = 2;
        int OFFLINE = 3;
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
        refesh();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
