/*
 * Runs a refreshable, single-column notification list for one NotificationType, fixed at
 * construction. The type decides three things: whether login is needed (every type but device),
 * whether a push city must be set before loading (device only), and which type the fetch,
 * mark-read and mark-all-read tasks send. Pages are fetched through the inner
 * NotificationDataInteractor, and each returned item is added to the list. When a successful
 * response arrives while totalCount is 0, all notifications are marked read on the server and the
 * matching system notifications are cancelled before the response is handed on. Clicking an item
 * opens its action, marks that item read if it was unread, and refreshes the badge.
 */
package com.pellavio.ui.functions.notification;

import android.app.NotificationManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.pellavio.base.R;
import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.base.presenter.view.BaseLVRefreshPresenter;
import com.pellavio.base.task.ITaskManager;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.managers.cloudservice.response.NotificationResponse;
import com.pellavio.common.model.NotificationItem;
import com.pellavio.common.model.OpenInAppModel;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.login.LoginUtils;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.functions.notification.tasks.GetNotificationTask;
import com.pellavio.ui.functions.notification.tasks.MarkReadNotificationTask;
import com.pellavio.ui.functions.notification.tasks.NotificationMarkAllReadTask;
import com.pellavio.utils.DoubleTouchPrevent;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.vn.activity.CustomApplication;
import com.pellavio.vn.activity.MainActivity;

import java.util.List;

public class NotificationViewPresenter extends BaseLVRefreshPresenter<NotificationResponse, NotificationHolderFactory, NotificationViewPresenter.NotificationDataInteractor> {

    /**
     * Built with a 1000 ms window; onItemClicked goes on only when check() passes, which blocks a
     * quick second tap from acting twice.
     */
    private DoubleTouchPrevent doubleTouchPrevent = new DoubleTouchPrevent(1000L);
    /**
     * The constructor overwrites this default. The value is read by the holder factory, the tasks
     * and the login checks.
     */
    private NotificationType currentType = NotificationType.device;

    public NotificationViewPresenter(FragmentActivity activity, NotificationType type) {
        super(activity);
        this.currentType = type;
    }

    @NonNull
    @Override
    protected NotificationHolderFactory createHolderFactory() {
        // The factory gets the type so each NotificationViewHolder can pick its layout branch from
        // it.
        return new NotificationHolderFactory(getActivity(), currentType);
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    @Override
    public NotificationDataInteractor createDataInteractor() {
        return new NotificationDataInteractor(getViewDataPresenter(), getTaskManager());
    }

    @Override
    public void initData() {
        loadData();
    }

    @Override
    public boolean isNeedLoginToSee() {
        // Compares enum names, so only device notifications can be seen without login.
        return !NotificationType.device.name().equals(currentType.name());
    }

    @Override
    public void loadData() {
        // A device list with no push city skips the request: an empty city from
        // NotificationSettings shows the empty view and returns before super.loadData runs.
        if (currentType.equals(NotificationType.device)) {
            String currentCity = NotificationSettings.getInstance().getCityPush();
            if (TextUtils.isEmpty(currentCity)) {
                showEmptyView();
                return;
            }
        }
        super.loadData();
    }

    @Override
    protected void handleSuccessDataReceived(NotificationResponse result) {
        // Items are appended one by one in the order the server returned them; an empty list adds
        // nothing.
        List<NotificationItem> items = result.getListNotification();
        for (NotificationItem item : items) {
            addData(item);
        }
    }

    @Override
    protected void initDefault() {
        super.initDefault();
        // Sets the same footer height that getCurrentFooterHeight returns, so both report one
        // footer size.
        viewDataPresenter.setCurrentFooterHeight(FUtils.getDimensionPixelOffset(R.dimen.tab_height));
    }

    @Override
    public int getCurrentFooterHeight() {
        return FUtils.getDimensionPixelOffset(R.dimen.tab_height);
    }

    @Override
    protected boolean isShowFooterFakeView() {
        return true;
    }

    @Override
    public void onItemClicked(View view, int pos, Object data) {
        // Both the double-tap guard and the type check must pass; clicks on any other data object
        // are ignored.
        if (doubleTouchPrevent.check() && NotificationItem.class.isInstance(data)) {
            final NotificationItem item = (NotificationItem) data;
            String notifyAction = item.getNotifyAction();

            // An item without an action does nothing on click: no navigation, no mark-read and no
            // transition.
            if (!TextUtils.isEmpty(notifyAction)) {
                OpenInAppModel model = new OpenInAppModel();
                model.setStrUri(notifyAction);
                final String msgId = item.getNotifyId();
                model.setMsgId(msgId);
                model.setMsg(item.getNotifyContent());
                String actionName = model.getActionName();
                // An alertconfirm action opens a confirm dialog; every other action goes through
                // the login check and redirect.
                if ("alertconfirm".equalsIgnoreCase(actionName)) {
                    QuickDialogs.showDialogDeliBookingConfirm(getActivity(), model);
                } else {
                    UtilFuntions.checkLoginAndRedirectTo(getActivity(), model);
                }
                // Only unread items send a mark-read request, keyed by the notification id and the
                // current type.
                if (item.isUnRead()) {
                    MarkReadNotificationTask readTask = new MarkReadNotificationTask(getActivity(), msgId, currentType, new OnAsyncTaskCallBack<CloudResponse>() {
                        @Override
                        public void onPreExecute() {

                        }

                        @Override
                        public void onPostExecute(CloudResponse result) {
                            // The callback can run after the activity has gone, so it returns
                            // early instead of touching the adapter or MainActivity.
                            if (getActivity() == null || getActivity().isFinishing()) {
                                return;
                            }
                            try {
                                // Clearing the local flag and notifying the adapter switches the
                                // row to the read background without a refetch.
                                item.setUnRead(false);
                                getViewDataPresenter().notifyDataSetChanged();
                                MainActivity.getInstance().readAndUpdateBadge();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    readTask.execute();
                }
                // Applies the slide transition for every item that has an action, whether or not
                // it was unread.
                getActivity().overridePendingTransition(com.pellavio.id.activity.R.anim.slide_in_right, com.pellavio.id.activity.R.anim.slide_out_left);
            }
        }
    }

    @Override
    public void showErrorView(String errTitle, String errMessage, int errCode) {
        super.showErrorView(errTitle, errMessage, errCode);
        // When logged out, the login prompt on a gray background replaces the generic error view.
        if (!LoginUtils.isLogin()) {
            getLoadDataStateViewPresenter().setBackgroundColor(FUtils.getColor(com.pellavio.login.R.color.gray_dddddd));
            getLoadDataStateViewPresenter().showRequireLoginView();
        }
    }

    @Override
    public void onRequiredLoginViewClicked(int pos) {
        ActionLoginRequestEvent actionLoginRequestEvent = new ActionLoginRequestEvent(null, getClass().getName(), currentType.name(),null);
        // Reloads only when checkLogin returns true; otherwise nothing reloads here.
        boolean check = FoodyAction.checkLogin(getActivity(), actionLoginRequestEvent);
        if (check) {
            loadData();
        }
    }

    @Override
    public void onErrorViewClicked(int pos) {
        // Unlike the login prompt, this runs the base handler first and then the login check, and
        // does not reload on its own.
        super.onErrorViewClicked(pos);
        ActionLoginRequestEvent actionLoginRequestEvent = new ActionLoginRequestEvent(null, getClass().getName(), currentType.name(),null);
        FoodyAction.checkLogin(getActivity(), actionLoginRequestEvent);
    }

    /**
     * A non-static inner class, so it can read currentType and getActivity from the enclosing
     * presenter.
     */
    class NotificationDataInteractor extends BaseDataInteractor<NotificationResponse> {
        private GetNotificationTask getNotificationTask;

        public NotificationDataInteractor(@NonNull BaseCommonViewDIPresenter viewDataPresenter, ITaskManager taskManager) {
            super(viewDataPresenter, taskManager);
        }

        @Override
        public void onRequestData() {
            // The first load and load-more share one path; the inherited nextItemId decides which
            // page is fetched.
            loadData();
        }

        @Override
        public void onRequestLoadMore() {
            loadData();
        }

        private void loadData() {
            final NotificationManager manager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            // Cancels any fetch still running before starting a new one, so a refresh and a
            // load-more cannot both deliver results.
            UtilFuntions.checkAndCancelTasks(getNotificationTask);
            getNotificationTask = new GetNotificationTask(getActivity(), currentType, nextItemId, new OnAsyncTaskCallBack<NotificationResponse>() {
                @Override
                public void onPreExecute() {

                }

                @Override
                public void onPostExecute(NotificationResponse result) {
                    // On the first page, mark everything read and clear matching system notifications
                    if (result != null && result.isHttpStatusOK() && totalCount == 0) {
                        // markAllRead starts its own request and does not wait; its result only
                        // updates the badge.
                        markAllRead();
                        for (NotificationItem item : result.getListNotification()) {
                            // The system notification for each item is assumed to be posted with
                            // its action's hashCode as the id; items without an action are skipped.
                            if (item.getNotifyAction() == null) {
                                continue;
                            }
                            // The app package name is used as the cancel tag, together with the
                            // action's hashCode as the id.
                            manager.cancel(CustomApplication.getPackageNameApp(), item.getNotifyAction().hashCode());
                        }
                    }
                    // The response is passed on even when it is null or failed, so the base
                    // presenter decides between showing data and showing an error.
                    viewDataPresenter.onDataReceived(result);
                }
            });
            getNotificationTask.executeTaskMultiMode();
        }

        private void markAllRead() {
            new NotificationMarkAllReadTask(getActivity(), currentType, new OnAsyncTaskCallBack<CloudResponse>() {
                @Override
                public void onPreExecute() {

                }

                @Override
                public void onPostExecute(CloudResponse result) {
                    try {
                        if (result != null && result.isHttpStatusOK()) {
                            // All three branches refresh the badge in the same way: for device,
                            // for any type on the VietNam or Thai server, or for me. Following on
                            // other servers gets no badge refresh.
                            if (NotificationType.device.name().equals(currentType.name())) {
                                MainActivity.getInstance().readAndUpdateBadge();
                            } else if (FoodySettings.getInstance().isVietNamServer() || FoodySettings.getInstance().isThaiServer()) {
                                MainActivity.getInstance().readAndUpdateBadge();
                            } else if (NotificationType.me.name().equals(currentType.name())) {
                                MainActivity.getInstance().readAndUpdateBadge();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).executeTaskMultiMode();
        }
    }

    /**
     * following and device are the types the two tab fragments pass in; me is checked in
     * markAllRead.
     */
    public enum NotificationType {
        following,
        me,
        device
    }
}
