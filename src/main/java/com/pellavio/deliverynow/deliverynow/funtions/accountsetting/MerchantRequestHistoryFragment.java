/*
 * Shows a paged history of merchant orders: each page is fetched with
 * GetMerchantRequestHistoryTask, appended to the inherited mData list and bound row by row into
 * MerchantRequestHistoryHolder views. The inherited fields mNextItemId, mTotalCount, mResultCount
 * and isRefresh carry the paging state between requests and the task callback. Loading,
 * pull-to-refresh, error and empty-view taps all go through refresh(), while scrolling goes
 * through onLoadMore(). Binding also chooses, from the order status, whom the call button dials
 * and stores that choice on the order itself.
 */
package com.pellavio.deliverynow.deliverynow.funtions.accountsetting;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.common.model.Phone;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.configs.PhotoConfig;
import com.pellavio.deliverynow.common.models.Customer;
import com.pellavio.deliverynow.common.models.MerchantOrder;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.models.ResDelivery;
import com.pellavio.deliverynow.common.models.Status;
import com.pellavio.deliverynow.common.responses.ListMerchantOrderResponse;
import com.pellavio.deliverynow.common.ui.fragments.BaseListFragmentOld;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.common.utils.ImageLoader;
import com.pellavio.deliverynow.common.views.BaseViewHolder;
import com.pellavio.deliverynow.deliverynow.funtions.accountsetting.tasks.GetMerchantRequestHistoryTask;
import com.pellavio.deliverynow.deliverynow.funtions.accountsetting.views.MerchantRequestHistoryHolder;
import com.pellavio.utils.FUtils;

import java.util.ArrayList;

public class MerchantRequestHistoryFragment extends BaseListFragmentOld<MerchantOrder> {
    /**
     * Holds the running request so that each new fetch can pass it to checkAndCancelTasks before
     * replacing it.
     */
    private GetMerchantRequestHistoryTask getMerchantRequestHistoryTask;

    /**
     * The arguments Bundle is empty; only the instance is configured.
     */
    public static MerchantRequestHistoryFragment newInstance() {
        Bundle args = new Bundle();
        MerchantRequestHistoryFragment fragment = new MerchantRequestHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaseViewHolder onBaseCreateViewHolder(ViewGroup parent, int viewType) {
        return new MerchantRequestHistoryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_merchant_request_history, parent, false));
    }

    @Override
    protected void onBaseBindViewHolder(BaseViewHolder baseHolder, final int position) {
        final MerchantOrder item = mData.get(position);
        ResDelivery resDelivery = item.getResDelivery();
        Customer customer = item.getCustomer();
        MerchantRequestHistoryHolder holder = (MerchantRequestHistoryHolder) baseHolder;
        holder.txtOrderCode.setText(item.getOrderCode());
        if (resDelivery != null) {
            holder.txtResName.setText(resDelivery.getName());
            holder.textAddress.setText(resDelivery.getAddress());
        }
        if (customer != null) {
            holder.txtCustomerName.setText(customer.getName());
            holder.txtCustomerPhone.setText(customer.getPhone());
            holder.txtCustomerAddress.setText(customer.getAddress());

        }
        holder.txtTimeDeliver.setText(item.getDeliverDate());
        holder.txtPrice.setText(item.getStrOrderValue());
        holder.txtShip.setText(item.getShippingFee());
        holder.txtTotalPrice.setText(item.getStrFinalValue());
        // Rows after the first show a divider line above them; the first row hides it.
        holder.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

        // All status, button and call handling runs only when the order has a restaurant, because
        // the shop phone numbers used by the call button come from resDelivery.
        if (resDelivery != null) {
            Status status = item.getStatus();
            if (status != null) {
                holder.txtStatus.setText(status.getStatus());
                if (!TextUtils.isEmpty(status.getColor())) {
                    // Color.parseColor throws on strings it cannot parse, such as a color name it
                    // does not know, so the server value must be a valid color string.
                    holder.txtStatus.setTextColor(Color.parseColor(status.getColor()));
                }
            }
            boolean isDeliveryNow = true;
            // Delivered orders hide both buttons, cancelled or unreachable orders hide the call
            // button, and every other status shows it; the report button is hidden in every
            // branch.
            if (item.statusOrderIs(Order.StatusOrder.delivered)) {
                holder.btnCallShipper.setVisibility(View.GONE);
                holder.btnReport.setVisibility(View.GONE);
            } else {
                boolean istu = item.statusOrderIs(Order.StatusOrder.cancelled) || item.statusOrderIs(Order.StatusOrder.can_not_connect);
                holder.btnCallShipper.setVisibility(istu ? View.GONE : View.VISIBLE);
                holder.btnReport.setVisibility(View.GONE);
            }

            // Call index: 1 = customer service, 2 = shipper, 3 = shop
            if (isDeliveryNow) {
                if (item.getAssignee() != null) {
                    // Once an assignee exists, getPhoto() is dereferenced without a null check.
                    String largeAvatarPath = item.getAssignee().getPhoto().getBestResourceURLForSize(PhotoConfig.SIZE_USER_AVATAR);
                    ImageLoader.getInstance().load(holder.avatar.getContext(), holder.avatar.getRoundImage(), largeAvatarPath);
                    holder.txtShipperName.setText(item.getAssignee().getUserName());
                    holder.txtShipperPhone.setText(item.getAssignee().getPhone());
                    holder.txtShipperPhone.setVisibility(TextUtils.isEmpty(item.getAssignee().getPhone())? View.GONE : View.VISIBLE);
                } else {
                    holder.avatar.setRoundImageId(0);
                    holder.txtShipperName.setText("");
                    holder.txtShipperPhone.setText("");
                    holder.txtShipperPhone.setVisibility(View.GONE);
                }

                // Orders that are not yet assigned, or that ended without a shipper, route calls
                // to customer service (index 1). Assigned, picked and delivered orders route calls
                // to the shipper (index 2). Any other status leaves the index stored on the item
                // unchanged.
                if (item.statusOrderIs(Order.StatusOrder.received)|| item.statusOrderIs(Order.StatusOrder.processing)
                        || item.statusOrderIs(Order.StatusOrder.verified)
                        || item.statusOrderIs(Order.StatusOrder.can_not_connect)
                        || item.statusOrderIs(Order.StatusOrder.cancelled)) {
                    holder.txtCallShipperShop.setText(R.string.dn_txt_call_cs);
                    item.setCallIndex(1);
                } else if (item.statusOrderIs(Order.StatusOrder.assigned)
                        || item.statusOrderIs(Order.StatusOrder.picked)
                        || item.statusOrderIs(Order.StatusOrder.delivered)) {
                    // The label prefers the assignee's first name and falls back to the user name.
                    // For example, first name "An" gives the call text followed by " An", while no
                    // name at all gives the generic call-shipper text.
                    String firstName = "";
                    if (item.getAssignee() != null) {
                        if (!com.pellavio.utils.TextUtils.isEmpty(item.getAssignee().getFirstName())) {
                            firstName = item.getAssignee().getFirstName();
                        } else if (!com.pellavio.utils.TextUtils.isEmpty(item.getAssignee().getUserName()))
                            firstName = item.getAssignee().getUserName();
                    }
                    holder.txtCallShipperShop.setText(!com.pellavio.utils.TextUtils.isEmpty(firstName) ? FUtils.getString(R.string.dn_txt_call) + " " + firstName : FUtils.getString(R.string.dn_txt_call_shipper));
                    item.setCallIndex(2);
                }
            } else {
                holder.avatar.setRoundImageId(R.drawable.dn_ic_delivery_shop);
                holder.txtShipperName.setText(R.string.dn_txt_shop);
                holder.txtCallShipperShop.setText(R.string.dn_txt_call_shop);
                item.setCallIndex(3);
            }

            // The index is 0 only when no branch has ever set it on this item, so a status outside
            // both groups hides the button.
            if (item.getCallIndex() == 0) {
                holder.btnCallShipper.setVisibility(View.GONE);
            }
            // Captured at bind time so the click handler can open the shop's phone list for index
            // 3.
            final ArrayList<Phone> phones = resDelivery.getValidPhones();
            holder.btnCallShipper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is read when the button is tapped, not when the row is bound, so
                    // it reflects the latest value stored on the item.
                    if (item.getCallIndex() == 2 && item.getAssignee() != null) {
                        DNUtilFuntions.confirmCallPhone(getActivity(), item.getAssignee().getPhone());
                    } else if (item.getCallIndex() == 3) {
                        DNFoodyAction.openCallPhones(getActivity(), phones);
                    } else if (item.getCallIndex() == 1) {
                        DNUtilFuntions.confirmCallPhone(getActivity(), DNUtilFuntions.getString(R.string.dn_txt_phone_19002042));
                    }
                }
            });

            holder.btnReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks the order up again by the position captured at bind time instead of
                    // using the item bound to this row.
                    DNFoodyAction.openReportRatingOrder(getActivity(), mData.get(position));
                }
            });

        }
    }

    @Override
    protected void loadData() {
        // Shows the full-screen loader before the first fetch; onRefresh skips it, because the
        // swipe indicator is already visible.
        showLoadingView();
        refresh();
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onLoadMore(int currentPage) {
        super.onLoadMore(currentPage);
        // Requests another page only while fewer orders have arrived than the total reported by
        // the server.
        if (mTotalCount > mResultCount) {
            showLoadMore();
            getMerchantRequestHistory(mNextItemId);
        }
    }

    @Override
    public void onErrorViewClicked() {
        showLoadingView();
        refresh();
    }

    @Override
    public void onEmptyViewClicked() {
        showLoadingView();
        refresh();
    }

    @Override
    public void refresh() {
        super.refresh();
        // Fetches using whatever cursor mNextItemId holds after super.refresh(); old rows stay in
        // mData until the response arrives.
        getMerchantRequestHistory(mNextItemId);
    }

    private void getMerchantRequestHistory(String nextItemID) {
        DNUtilFuntions.checkAndCancelTasks(getMerchantRequestHistoryTask);
        getMerchantRequestHistoryTask =
                new GetMerchantRequestHistoryTask(
                        getActivity(), nextItemID, new OnAsyncTaskCallBack<ListMerchantOrderResponse>() {
                    @Override
                    public void onPostExecute(ListMerchantOrderResponse response) {
                        hiddenLoadMore();
                        // On a refresh, the list is cleared before the response is checked, so a
                        // failed refresh leaves an empty list behind the error view.
                        if (isRefresh) {
                            isRefresh = false;
                            mData.clear();
                            mSwipeRefresh.setRefreshing(false);
                        }
                        if (response != null) {
                            if (response.isHttpStatusOK()) {
                                // Stores the cursor for the next page request.
                                mNextItemId = response.getNextItemId();
                                // The total is taken only from the first successful response after
                                // it is zero. For example, a total of 45 with pages of 20 gives a
                                // running count of 20, then 40, then 45, and at 45 onLoadMore
                                // stops fetching.
                                if (mTotalCount == 0) {
                                    mTotalCount = response.getTotalCount();
                                }
                                mResultCount += response.getResultCount();
                                mData.addAll(response.getMerchantOrders());
                                mAdapter.notifyDataSetChanged();
                                // An empty result after a successful response shows the empty
                                // view, whose tap reloads from the start.
                                if (!mData.isEmpty())
                                    hidden();
                                else
                                    showEmptyView();
                            } else {
                                // The server's error title and message are shown when the HTTP
                                // status is not OK; a null response shows the default error view.
                                showErrorView(response.getErrorTitle(), response.getErrorMsg());
                            }
                        } else {
                            showErrorView();
                        }
                    }
                });
        // The request runs asynchronously, and all state changes happen in onPostExecute.
        getMerchantRequestHistoryTask.execute();
    }
}
