/*
 * Drives the draft-order tab as a swipe-refresh list: the data interactor loads orders, and each
 * successful response becomes an optional header row carrying a count plus one row per order. Taps
 * on a row either open a restaurant menu or join a group order. The delete buttons raise
 * confirmation dialogs that hand the work to the interactor. When the interactor reports success
 * through onDeleteSuccess or onDeleteAllSuccess, the list is reconciled. The pendingDeletes map
 * links each confirmed delete to the row object captured when its dialog opened, so the success
 * callback can find that row again.
 */
package com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.draft;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.annimon.stream.Stream;
import com.pellavio.base.presenter.view.BaseSwipeHFLVRefreshPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.DNRvViewHolderType;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.TransformUtil;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.models.GroupOrder;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.responses.GroupOrderResponse;
import com.pellavio.deliverynow.deliverynow.funtions.grouporder.responses.ListGroupOrderResponse;
import com.pellavio.deliverynow.deliverynow.funtions.history.OnClickRequestLoginListener;
import com.pellavio.utils.DoubleTouchPrevent;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

import java.util.HashMap;
import java.util.Map;

public class ListDraftOrderPresenter extends BaseSwipeHFLVRefreshPresenter<ListGroupOrderResponse, ListDraftOrderViewHolderFactory, ListDraftOrderDataInteractor>
        implements IDeleteOrderView, DraftOrderViewHolder.OnClickDeleteDraftOrderListener, ItemHeaderDraftOrderViewHolder.OnClickDeleteAllDraftOrderListener {

    private OnClickRequestLoginListener onClickRequestLoginListener;
    /**
     * Gates onItemClicked: a click is handled only when check() returns true.
     */
    private DoubleTouchPrevent doubleTouchPrevent = new DoubleTouchPrevent(1000);
    /**
     * Keyed by the position given to the delete call, holding the row object read at that position
     * when the dialog opened. onDeleteSuccess removes the entry and searches for the object rather
     * than trusting the old position.
     */
    private final Map<Integer, Object> pendingDeletes = new HashMap<>();

    public ListDraftOrderPresenter(FragmentActivity activity, OnClickRequestLoginListener onClickRequestLoginListener) {
        super(activity);
        this.onClickRequestLoginListener = onClickRequestLoginListener;
    }

    @Override
    protected void initDefault() {
        super.initDefault();
        // Uses the same string as getNotFoundContentMsg, so an empty list and a not-found result
        // show one message.
        getLoadDataStateViewPresenter().setEmptyMessage(FUtils.getString(R.string.dn_msg_draft_order));
    }

    @NonNull
    @Override
    protected ListDraftOrderViewHolderFactory createHolderFactory() {
        // This presenter serves as both the per-order delete listener and the delete-all listener.
        return new ListDraftOrderViewHolderFactory(getActivity(), this, this);
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    @Override
    protected void handleSuccessDataReceived(ListGroupOrderResponse response) {
        // The header is added only while the list holds nothing, and its count is the size of this
        // response alone. If rows already exist, only order rows are appended and the header count
        // is left for updateTotalDraftOrder to change.
        if (ValidUtil.isListEmpty(getViewDataPresenter().getData())) {
            int total = response.getOrders().size();
            if (total > 0) {
                addData(new ItemHeaderDraftOrderViewModel(total));
            }
        }
        // Each GroupOrder is wrapped in an ItemDraftOrderViewModel through its constructor
        // reference.
        addAllData(TransformUtil.transformList(response.getOrders(), ItemDraftOrderViewModel::new));
    }

    @Override
    public void onItemClicked(View view, int position, Object data) {

    }

    @Override
    public ListDraftOrderDataInteractor createDataInteractor() {
        // The presenter is passed in as well; it implements IDeleteOrderView, whose success
        // callbacks below update the list after deletions.
        return new ListDraftOrderDataInteractor(getViewDataPresenter(), getTaskManager(), this);
    }

    @Override
    protected String getNotFoundContentMsg() {
        return FUtils.getString(R.string.dn_msg_draft_order);
    }

    @Override
    public void onRequiredLoginViewClicked(int itemPosition) {
        // itemPosition is not used; the call is forwarded only when a listener was supplied.
        if (onClickRequestLoginListener != null) {
            onClickRequestLoginListener.onRequiredLoginViewClicked();
        }
    }

    @Override
    public void onClickDeleteAllDraftOrder() {
        String title = FUtils.getString(R.string.dn_txt_notice);
        String content = FUtils.getString(R.string.dn_msg_delete_all_draft_order);
        String cancel = FUtils.getString(R.string.dn_L_ACTION_CLOSE);
        String ok = FUtils.getString(R.string.dn_text_delete_all);
        AlertDialogUtils.showAlert(getActivity(), title, content,
                ok, cancel,
                (dialog, which) -> {
                    // The list is not touched here; rows are cleared only when onDeleteAllSuccess
                    // is called.
                    dialog.dismiss();
                    //delete all
                    getDataInteractor().deleteAllOrder();
                },
                (dialog, which) -> dialog.dismiss());
    }

    @Override
    public void onItemClicked(int position, GroupOrder groupOrder) {
        // Routing: a non-group order opens the normal menu, a group order hosted by this user
        // opens the group menu, and any other group order is joined by its code.
        if (doubleTouchPrevent.check()) {
            boolean isGroupOrder = groupOrder.isGroupOrder();
            boolean isHostUser = groupOrder.isHostUser();
            ResDelivery resDelivery = groupOrder.getResDelivery();
            if (!isGroupOrder) {
                //single order
                DNFoodyAction.openMenuDeliveryNow(getActivity(), resDelivery);
            } else {
                if (isHostUser) {
                    //order cua minh
                    DNFoodyAction.openMenuGroupOrderDeliveryNow(getActivity(), resDelivery, false);
                } else {
                    //order group cua member
                    //calling join group
                    joinGroup(groupOrder.getCode());
                }
            }
        }
    }

    @Override
    public void onDeleteDraftOrder(int position, String orderId) {
        // The row object is read before the dialog opens and kept, so the later callback can find
        // it even if rows shift while the request runs.
        Object item = getViewDataPresenter().getData().get(position);
        String title = FUtils.getString(R.string.dn_txt_notice);
        String content = FUtils.getString(R.string.dn_msg_delete_draft_order);
        String cancel = FUtils.getString(R.string.dn_L_ACTION_CLOSE);
        String ok = FUtils.getString(R.string.dn_TEXT_DELETE);
        AlertDialogUtils.showAlert(getActivity(), title, content,
                ok, cancel,
                (dialog, which) -> {
                    dialog.dismiss();
                    //delete order
                    pendingDeletes.put(position, item);
                    getDataInteractor().deleteOrder(position, orderId);
                },
                (dialog, which) -> dialog.dismiss());
    }

    @Override
    public void onDeleteDraftGroupOrder(int position, String orderId) {
        // Same capture as in onDeleteDraftOrder, but the confirmed call goes to deleteGroupOrder.
        Object item = getViewDataPresenter().getData().get(position);
        String title = FUtils.getString(R.string.dn_txt_notice);
        String content = FUtils.getString(R.string.dn_msg_delete_draft_order);
        String cancel = FUtils.getString(R.string.dn_L_ACTION_CLOSE);
        String ok = FUtils.getString(R.string.dn_TEXT_DELETE);
        AlertDialogUtils.showAlert(getActivity(), title, content,
                ok, cancel,
                (dialog, which) -> {
                    dialog.dismiss();
                    //delete group order
                    pendingDeletes.put(position, item);
                    getDataInteractor().deleteGroupOrder(position, orderId);
                },
                (dialog, which) -> dialog.dismiss());
    }

    @Override
    public void onDeleteSuccess(int position) {
        //update list
        Object item = pendingDeletes.remove(position);
        // Example: rows 2 and 3 are deleted and 2 succeeds first. The object captured at 3 now
        // sits at index 2, and indexOf finds it there. A row no longer present gives -1 and the
        // update stops.
        int index = getViewDataPresenter().getData().indexOf(item);
        if (index < 0) {
            return;
        }
        getViewDataPresenter().getData().remove(index);
        boolean have = checkHaveDraft();
        // With no order rows left, the lone header is cleared too, and the empty view replaces
        // per-item animations.
        if (!have) {
            getViewDataPresenter().getData().clear();
            getViewDataPresenter().notifyDataSetChanged();
            getLoadDataStateViewPresenter().showEmptyView();
        } else {
            getViewDataPresenter().getAdapter().notifyItemRemoved(index);
            // Rebinds every row from the removed index to the end so their positions stay current.
            getViewDataPresenter().getAdapter().notifyItemRangeChanged(index, getViewDataPresenter().getData().size());
            //update amount of draft order
            updateTotalDraftOrder();
        }
    }

    @Override
    public void onDeleteAllSuccess() {
        getViewDataPresenter().getData().clear();
        getViewDataPresenter().notifyDataSetChanged();
        getLoadDataStateViewPresenter().showEmptyView();
    }

    /**
     * Counts the order rows and writes that count into the header, which is assumed to sit at
     * index 0 because of the cast. Example: a header plus 4 rows, after one removal, becomes a
     * header showing 3.
     */
    private void updateTotalDraftOrder() {
        long total = Stream.of(getViewDataPresenter().getData())
                .filter(value -> value.getViewType() == DNRvViewHolderType.TYPE_DRAFT_ORDER)
                .count();
        if (total > 0 && !ValidUtil.isListEmpty(getViewDataPresenter().getData())) {
            ItemHeaderDraftOrderViewModel viewModel = (ItemHeaderDraftOrderViewModel) getViewDataPresenter().getData().get(0);
            viewModel.setTotalDraftOrder((int) total);
            getViewDataPresenter().notifyItemChange(0);
        }
    }

    /**
     * True when at least one order row remains; a header with no rows counts as none.
     */
    private boolean checkHaveDraft() {
        long total = Stream.of(getViewDataPresenter().getData())
                .filter(value -> value.getViewType() == DNRvViewHolderType.TYPE_DRAFT_ORDER)
                .count();
        return total > 0;
    }

    private void joinGroup(String code) {
        // A null or empty code does nothing. Otherwise a valid response opens the member group
        // menu, using the group order's restaurant, or null when the group order is missing; an
        // invalid response shows a not-found alert.
        if (!TextUtils.isEmpty(code)) {
            getDataInteractor().joinGroupOrder(code, new OnAsyncTaskCallBack<GroupOrderResponse>() {
                @Override
                public void onPostExecute(GroupOrderResponse data) {
                    if (CloudUtils.isResponseValid(data)) {
                        ResDelivery resDelivery = data.getGroupOrder() != null ? data.getGroupOrder().getResDelivery() : null;
                        DNFoodyAction.openMenuGroupOrderMemberDeliveryNow(getActivity(), data.getGroupOrder(), resDelivery, false);
                    } else {
                        AlertDialogUtils.showAlert(getActivity(), FUtils.getString(R.string.dn_txt_can_not_find_order_or_order_finish));
                    }
                }
            });
        }
    }
}
