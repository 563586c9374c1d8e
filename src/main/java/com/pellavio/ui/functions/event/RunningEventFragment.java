/*
 * Shows events for a domain and city page by page, loaded in the background into a RecyclerView
 * with pull-to-refresh. createView wires the list, takes the domain and city from the intent or
 * GlobalData, and starts the first load unless a login is required. Every load goes through
 * buildData, which replaces any running EventLoader. The loader's callback fills listEventItems,
 * which the adapter shares, and stores the paging state that the scroll listener and the next
 * request read. Taps on rows and register buttons return through IEventItem and open the detail or
 * registration screens.
 */
package com.pellavio.ui.functions.event;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.EventResponse;
import com.pellavio.common.model.EventItem;
import com.pellavio.common.model.LoginUser;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.events.ActionLoginRequired;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.ui.activities.EventDetailActivity;
import com.pellavio.ui.activities.EventRegisterCompatActivity;
import com.pellavio.ui.activities.login.SignInFoodyActivity;
import com.pellavio.ui.base.NetworkViewStateAdapter;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.utils.TextUtils;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.vn.activity.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class RunningEventFragment extends BaseFragment implements NetworkViewStateAdapter.INetWorkViewStateListener, IEventItem,View.OnClickListener {
    private EventAdapter eventAdapter;
    private RecyclerView lvEvent;
    private LinearLayoutManager mLayoutManager;
    private EventLoader eventLoader;
    private SwipeRefreshLayout swipeLayout;
    /**
     * Overlay shown instead of the list when showRequiredLogin finds that a logged-in user is
     * needed.
     */
    View requireLoginScreen;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Paging cursor sent with each request. It is reset to "0" for a first page and replaced by
     * the server's next id after each page that returns a list.
     */
    private String nextItemId;
    /**
     * Both counts come from the latest response that had a list, and they start at 0. More pages
     * are requested only while the result count is below the total, so nothing more loads before a
     * first page arrives.
     */
    private int serverResultItemCount;
    private int serverTotalItemCount;
    protected String type = "unregister";
    /**
     * Set from the moment loadMore starts a request until its callback ends. While set, the scroll
     * listener does not trigger, and it tells the callback to append rather than replace.
     */
    private boolean isLoadMore = false;
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            refresh();
        }
    };
    private String currentDomainId;
    private String currentCityId;
    private ArrayList<EventItem> listEventItems = new ArrayList<>();

    private void loadEvent() {
        UtilFuntions.checkAndCancelTasks(eventLoader);
        resetRequestData();
        buildData();
    }

    /**
     * Runs first in createView, so the type sent with every request is set before any load;
     * showRequiredLogin asks for login only when the type is "registered".
     */
    protected void setType() {
        type = "unregister";
    }

    /**
     * Starts over from the first page; the old items stay visible until a response with a list
     * clears them.
     */
    public void refresh() {
        resetRequestData();
        buildData();
    }

    private void resetRequestData() {
        isLoadMore = false;
        serverTotalItemCount = 0;
        serverResultItemCount = 0;
        nextItemId = "0";
    }

    /**
     * Shows the overlay and returns true only when nobody is logged in and the type is
     * "registered"; in every other case it hides the overlay and returns false. The null checks
     * cover calls made before createView has found the overlay.
     */
    public boolean showRequiredLogin() {
        boolean required = false;
        if (UserManager.getInstance().getLoginUser() == null && "registered".equals(type)) {
            if (requireLoginScreen != null) {
                requireLoginScreen.setVisibility(View.VISIBLE);
            }
            required = true;
        } else {
            if (requireLoginScreen != null) {
                requireLoginScreen.setVisibility(View.GONE);
            }
        }
        return required;
    }

    @Override
    protected void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setType();
        setContentView(R.layout.fragment_listevent);

        lvEvent = ((RecyclerView) findViewById(R.id.lvEvents));

        requireLoginScreen = findViewById(com.pellavio.login.R.id.requireLoginScreen);
        requireLoginScreen.setOnClickListener(this);

        eventAdapter = new EventAdapter(getContext(), this, listEventItems, this);
        mLayoutManager = new LinearLayoutManager(getActivity());

        lvEvent.setLayoutManager(mLayoutManager);
        lvEvent.setAdapter(eventAdapter);
        eventAdapter.setRetryMessage(" ");
        eventAdapter.setDisplayRetryButton(false);
        eventAdapter.setEmptyMessage(getString(R.string.txt_no_event));

        lvEvent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
            @Override
            public void onScrolled(RecyclerView recyclerView,
                                   int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!isLoadMore) {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findLastVisibleItemPosition();

                    // Loads more when the number of attached rows plus the last visible position
                    // reaches the adapter's count and the server reports more items. With 5 rows
                    // attached, last position 9 and 12 items, 14 >= 12 fires, so the next page is
                    // requested a little before the very end.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount && serverResultItemCount < serverTotalItemCount) {
                        //End of list
                        loadMore();
                    }
                }
            }
        });

        swipeLayout = ((SwipeRefreshLayout) findViewById(R.id.swipe_container));
        swipeLayout.setOnRefreshListener(onRefreshListener);

        // Intent extras take priority. The city falls back to GlobalData only when its extra is
        // empty, and the domain falls back only inside that same branch, so it keeps its extra
        // value whenever a city extra is present.
        currentDomainId = getIntent().getStringExtra("current_domain");
        currentCityId = getIntent().getStringExtra("current_city");
        if(TextUtils.isEmpty(currentCityId) && GlobalData.getInstance().getCurrentCity() != null){
            currentCityId = GlobalData.getInstance().getCurrentCity().getId();
            if(TextUtils.isEmpty(currentDomainId) && GlobalData.getInstance().getCurrentDomain() != null){
                currentDomainId = GlobalData.getInstance().getCurrentDomain().getId();
            }
        }
        if (!showRequiredLogin()) {
            refresh();
        }
    }
    private void loadMore() {
        isLoadMore = true;
        buildData();
    }
    /**
     * Every load, whether first page or next, cancels the loader in flight before starting a new
     * one that reads the current cursor and type.
     */
    private void buildData() {
        UtilFuntions.checkAndCancelTasks(eventLoader);
        eventLoader = new EventLoader(getActivity()) {
            @Override
            protected void onPostExecuteOverride(EventResponse result) {
                // The activity may be gone or closing by the time the response arrives, so nothing
                // is touched then.
                if (RunningEventFragment.this.getActivity() == null || RunningEventFragment.this.getActivity().isFinishing()) return;
                try {
                    swipeLayout.setRefreshing(false);
                    if (result != null && result.isHttpStatusOK()) {
                        eventAdapter.setHttpStatusCode(200);
                        List<EventItem> listRestaurant = result.getListEvents();
                        if (listRestaurant != null) {
                            // A first-page load replaces the shared list while a load-more appends
                            // to it; when the response has no list, the items and paging state are
                            // left as they were.
                            if (!isLoadMore) {
                                RunningEventFragment.this.listEventItems.clear();
                            } else {
                                isLoadMore = false;
                            }
                            RunningEventFragment.this.listEventItems.addAll(listRestaurant);
                            serverTotalItemCount = result.getTotalCount();
                            serverResultItemCount = result.getResultCount();
                            nextItemId = result.getNextItemId();
                        }
                    } else {
                        eventAdapter.setHttpStatusCode(500);
                    }
                    // Cleared on every outcome, failure included, so a failed load-more does not
                    // block later scroll loads.
                    isLoadMore = false;
                    notifyLocationAdapter();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
        eventLoader.execute();
    }

    private void notifyLocationAdapter() {
        eventAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onClick_EmptyView(View v) {
        loadEvent();
    }

    @Override
    public void onDestroyFragment() {
        // Stops a pending request when the fragment goes away; the activity check in the callback
        // covers a request whose background work has already finished.
        if (eventLoader != null && eventLoader.getStatus() != AsyncTask.Status.FINISHED) {
            eventLoader.cancel(true);
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        // Resumes a registration that waited for login. The event must carry the register_event
        // request id and this fragment's hashCode, the tag onRegister attached, so a request from
        // another fragment is ignored.
        if (ev instanceof ActionLoginRequestEvent) {
            ActionLoginRequestEvent loginRequestEvent = (ActionLoginRequestEvent) ev;
            Object data = loginRequestEvent.getData();
            if (ActionLoginRequired.register_event.name().equals(loginRequestEvent.getRequestId())
                    && String.valueOf(hashCode()).equals(loginRequestEvent.getWhat())) {
                if (data != null) {
                    registerEvent((EventItem) data);
                }
            }
        }
    }

    @Override
    public void onEmpty() {
        refresh();
    }

    @Override
    public void onError() {
        refresh();
    }

    /**
     * Only unregistered events start registration. registerEvent runs at once when
     * FoodyAction.checkLogin returns true; otherwise the request, holding the item, may come back
     * through onFoodyEvent.
     */
    @Override
    public void onRegister(int position) {
        EventItem eventItem = listEventItems.get(position);

        if (!eventItem.isRegistered()) {
            ActionLoginRequestEvent loginRequest = new ActionLoginRequestEvent(String.valueOf(hashCode()), ActionLoginRequired.register_event.name());
            loginRequest.setData(eventItem);
            if (FoodyAction.checkLogin(getActivity(), loginRequest)) {
                registerEvent(eventItem);
            }
        }
    }

    /**
     * Opens the registration screen with the restaurant and event details only when a logged-in
     * user exists and the event has a restaurant; otherwise the sign-in screen opens with request
     * code 180. onFragmentResult is empty, so neither result is acted on here.
     */
    public void registerEvent(EventItem eventItem) {
        LoginUser loginUser = UserManager.getInstance().getLoginUser();
        if (loginUser != null && loginUser.isLoggedIn() && eventItem.getResEvent() != null) {
            Intent intent = new Intent(getActivity(), EventRegisterCompatActivity.class);
            intent.putExtra("resName", eventItem.getResEvent().getResName());
            intent.putExtra("resAddress", eventItem.getResEvent().getResAddress());
            intent.putExtra("eventId", eventItem.getEventId());
            intent.putExtra("userRegister", eventItem.getUserRegister());
            intent.putExtra("reviewRequire", eventItem.getReviewRequire());
            intent.putExtra("eventDate", eventItem.getEventDate());
            startActivityForResult(intent, 0);
        } else {
            startActivityForResult(new Intent(getActivity(), SignInFoodyActivity.class), 180);
        }
    }

    @Override
    public void onClickItem(int position) {
        // getLayoutPosition passes -1 when the row has no position, so that case is skipped.
        if (position >= 0) {
            EventItem eventItem = listEventItems.get(position);
            Intent intent = new Intent(getActivity(), EventDetailActivity.class);
            intent.putExtra("eventId", eventItem.getEventId());
            intent.putExtra("reviewRequire", eventItem.getReviewRequire());
            intent.putExtra("eventRegistered", eventItem.isRegistered());
            startActivity(intent);
        }
    }

    /**
     * Runs the request on a background thread, reading the fragment's domain, city, type and
     * cursor at that moment; its own callback is empty because buildData supplies one.
     */
    class EventLoader extends BaseAsyncTask<Void, Void, EventResponse> {

        public EventLoader(Activity activity) {
            super(activity);
        }

        @Override
        protected EventResponse doInBackgroundOverride(Void... params) {
            return CloudService.getListEventsByCategory(currentDomainId, currentCityId, type, nextItemId);
        }

        @Override
        protected void onPostExecuteOverride(EventResponse result) {

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.pellavio.login.R.id.requireLoginScreen:
                FoodyAction.openLogin(getActivity());
                break;
            default:
                break;
        }
    }

    /**
     * Looks up the empty-state layout on each resume and, when it exists, sets a listener that
     * shows a short toast, replacing any earlier listener.
     */
    @Override
    public void onResume() {
        super.onResume();
        LinearLayout llEmpty = (LinearLayout) findViewById(com.pellavio.login.R.id.llEmpty);
        if (llEmpty != null) {
            llEmpty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(getActivity(), "ZZZ", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
