/*
 * Lists the account's login sessions in a paged list and lets each session except the current one
 * be deleted. Every page's session flagged as current is taken out of that page and copied into
 * one pinned item at index 0, which is drawn with the header layout. Other sessions use the normal
 * layout with a delete button. Pages are requested with the mNextItemId cursor, and mResultCount
 * is compared with mTotalCount to decide whether more remain. Pages keep loading automatically
 * until the current session has an id, with at most 100 requests per refresh. Deleting asks for
 * confirmation, calls DeleteLoginSessionTask and removes the row locally only after a successful
 * response.
 */
package com.pellavio.ui.functions.userprofile.sectionmanager;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.response.ListLoginSessionResponse;
import com.pellavio.common.model.LoginSession;
import com.pellavio.common.utils.CalendarUtils;
import com.pellavio.constants.Constants;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.fragments.BaseListFragment;
import com.pellavio.ui.tasks.DeleteLoginSessionTask;
import com.pellavio.ui.tasks.GetListLoginSessionTask;
import com.pellavio.ui.views.viewholders.HeaderLoginSessionHolder;
import com.pellavio.ui.views.viewholders.LoginSessionHolder;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;

import java.util.ArrayList;

public class ManageActiveSessionsFragment extends BaseListFragment<LoginSession> {

    /**
     * Replaced each time newInstance runs, so it holds the most recently created fragment.
     */
    private static ManageActiveSessionsFragment instance;
    /**
     * Counts requests since the last refresh and caps the automatic paging at 100.
     */
    private int loadCount;
    private DeleteLoginSessionTask deleteLoginSessionTask;
    private GetListLoginSessionTask getListLoginSessionTask;
    /**
     * One holder object reused across pages; copy overwrites its fields, so the pinned row keeps
     * its identity.
     */
    private LoginSession loginCurrentSession;

    public static ManageActiveSessionsFragment newInstance() {
        instance = new ManageActiveSessionsFragment();
        return instance;
    }

    @Override
    protected int getBaseItemViewType(int position) {
        // Items flagged current get the header type; the pinned holder is created with that flag
        // set.
        return mData.get(position).isCurrent() == false ? Constants.ItemViewType.normal
                .ordinal() : Constants.ItemViewType.header.ordinal();
    }

    @Override
    protected BaseRvViewHolder onBaseCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header_login_session, parent, false);
        HeaderLoginSessionHolder holder = new HeaderLoginSessionHolder(view);
        return holder;
    }

    @Override
    protected void onBaseBindHeaderViewHolder(BaseRvViewHolder baseHolder, int position) {
        LoginSession loginSession = mData.get(position);
        HeaderLoginSessionHolder holder = (HeaderLoginSessionHolder) baseHolder;

        // An empty or null location falls back to the unknown text.
        String location = !TextUtils.isEmpty(loginSession.getLocation()) ?
                loginSession.getLocation() : getString(com.pellavio.payment.R.string.txt_unknow);
        UIUtil.boldTextFirst(holder.txtLocation,
                getString(com.pellavio.payment.R.string.txt_location) + ": ", location);
        UIUtil.boldTextFirst(holder.txtDevice,
                getString(com.pellavio.payment.R.string.txt_device) + ": ", loginSession.getDevice());
    }

    @Override
    protected BaseRvViewHolder onBaseCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_login_session, parent, false);
        LoginSessionHolder holder = new LoginSessionHolder(view);
        return holder;
    }

    @Override
    protected void onBaseBindViewHolder(BaseRvViewHolder baseHolder, final int position) {
        // Ignores a bind whose position is beyond the current data, which can happen while the
        // list is changing.
        if (mData == null || mData.size() <= position) return;
        final LoginSession loginSession = mData.get(position);
        LoginSessionHolder holder = (LoginSessionHolder) baseHolder;
        UIUtil.boldTextFirst(holder.txtLastAccessed,
                getString(com.pellavio.payment.R.string.txt_last_accessed) + ": ",
                CalendarUtils.convertDateNew(loginSession.getLastUpdate()));

        String location = !TextUtils.isEmpty(loginSession.getLocation()) ?
                loginSession.getLocation() : getString(com.pellavio.payment.R.string.txt_unknow);
        UIUtil.boldTextFirst(holder.txtLastLocation,
                getString(com.pellavio.payment.R.string.txt_location) + ": ", location);
        UIUtil.boldTextFirst(holder.txtDevice,
                getString(com.pellavio.payment.R.string.txt_device) + ": ", loginSession.getDevice());
        holder.btnDeleteSession.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogConfirmDelete(mData.get(position));
            }
        });
    }

    @Override
    protected void loadData() {
        // The first load shows the loading view, whereas a swipe refresh goes straight to refresh.
        showLoadingView();
        refresh();
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onLoadMore(int currentPage) {
        // Requests more only while fewer results have arrived than the reported total. For
        // example, a total of 30 with 20 received loads another page, while 30 with 30 stops.
        if (mTotalCount > mResultCount) {
            showLoadMore();
            getListLoginSession();
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        // Resetting here gives every refresh its own budget of 100 requests.
        loadCount = 0;
        getListLoginSession();
    }

    @Override
    public void onEmptyViewClicked() {
        showLoadingView();
        refresh();
    }

    @Override
    public void onErrorViewClicked() {
        showLoadingView();
        refresh();
    }

    private void getListLoginSession() {
        loadCount++;
        // Cancels any page request still running, so only the newest response is applied.
        UtilFuntions.checkAndCancelTasks(getListLoginSessionTask);
        getListLoginSessionTask = new GetListLoginSessionTask(getActivity(),
                mNextItemId, new OnAsyncTaskCallBack<ListLoginSessionResponse>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onPostExecute(ListLoginSessionResponse result) {
                hiddenLoadMore();
                // Old rows are cleared only when the new response arrives, so the previous list
                // stays visible while loading.
                if (isRefresh) {
                    isRefresh = false;
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                    mSwipeRefresh.setRefreshing(false);
                }
                if (result != null) {
                    if (result.isHttpStatusOK()) {
                        mNextItemId = result.getNextItemId();
                        // The total is taken from the first successful response only, while it is
                        // still zero.
                        if (mTotalCount == 0) {
                            mTotalCount = result.getTotalCount();
                        }
                        // getCurrentSession also removes that session from the page's list, so
                        // addAll below does not add it a second time.
                        LoginSession currentSession = getCurrentSession(result.getLoginSessions());
                        if (loginCurrentSession == null) {
                            loginCurrentSession = new LoginSession();
                            loginCurrentSession.setCurrent(true);
                        }
                        loginCurrentSession.copy(currentSession);
                        if (loginCurrentSession != null) {
                            // Inserts the pinned row at the top when it is missing, for example
                            // after a refresh cleared mData.
                            if (!mData.contains(loginCurrentSession)) {
                                mData.add(0,loginCurrentSession);
                            }
                        }
                        // The accumulated count feeds the comparison with the total in onLoadMore.
                        mResultCount += result.getResultCount();
                        mData.addAll(result.getLoginSessions());
                        if (!mData.isEmpty()) {
                            hidden();
                        } else {
                            showEmptyView();
                        }
                        mAdapter.notifyDataSetChanged();
                        // keep paging until the current session has been found, up to a fixed number of requests
                        if (loadCount < 100 && TextUtils.isEmpty(loginCurrentSession.getId())) {
                            // onLoadMore ignores its argument and asks for more only while the
                            // total exceeds the count received. Paging therefore also stops when
                            // every session has been fetched, even if the id is still empty.
                            onLoadMore(0);
                        }
                    } else {
                        // A non-OK response shows the server's error title and message; a null
                        // response shows the generic error view.
                        showErrorView(result.getErrorTitle(), result.getErrorMsg());
                    }
                } else {
                    showErrorView();
                }
            }
        });
        getListLoginSessionTask.execute();
    }

    private void deleteSession(final LoginSession loginSession) {
        // Starting a delete cancels any delete still running, so quick repeated deletes leave only
        // the last one active.
        UtilFuntions.checkAndCancelTasks(deleteLoginSessionTask);
        deleteLoginSessionTask = new DeleteLoginSessionTask(getActivity(),
                loginSession.getId(), new OnAsyncTaskCallBack<CloudResponse>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExecute(CloudResponse result) {
                // A null result changes nothing and shows nothing.
                if (result != null) {
                    if (result.isHttpStatusOK()) {
                        // The row is looked up again by indexOf because the list may have changed
                        // since the click; if it is gone, the index is -1 and nothing is removed.
                        int index = mData.indexOf(loginSession);
                        if (index >= 0) {
                            mData.remove(index);
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        QuickDialogs.showAlertOk(getActivity(), result.getErrorMsg(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                    }
                }
            }
        });
        deleteLoginSessionTask.execute();
    }

    private void showDialogConfirmDelete(final LoginSession loginSession) {
        // The yes button starts the delete and the no button only dismisses the dialog.
        QuickDialogs.showAlertTwoBtn(getActivity(), true,
                getString(com.pellavio.payment.R.string.msg_remove_session),
                getString(com.pellavio.base.R.string.L_ACTION_YES_DELETE),
                getString(com.pellavio.payment.R.string.L_ACTION_NO),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteSession(loginSession);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Returns the first session flagged current, or null for a null, empty or unflagged list. The
     * list passed in is modified, and returning straight after remove keeps the for-each loop from
     * continuing over a changed list.
     */
    private LoginSession getCurrentSession(ArrayList<LoginSession> loginSessions) {
        if (loginSessions != null && !loginSessions.isEmpty()) {
            for (LoginSession loginSession : loginSessions) {
                if (loginSession.isCurrent()) {
                    loginSessions.remove(loginSession);
                    return loginSession;
                }
            }
        }
        return null;
    }
}
