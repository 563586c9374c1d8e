/*
 * Shows a short list of delivery addresses for confirming an order: a search header row, then
 * address rows, then a "more" row. initData adds the header and starts a background fetch of
 * suggested addresses. When a valid response arrives the list is rebuilt, and if the held address
 * has a valid position it is merged in front and marked selected. Tapping the header or the more
 * row opens the map address picker, whose result is merged the same way through onActivityResult.
 * Tapping an address row makes it the held address, marks it selected and notifies the listener.
 */
package com.pellavio.deliverynow.deliverynow.funtions.confirmsubmitorder.infouserorder.boxaddress;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Function;
import com.annimon.stream.function.Predicate;
import com.pellavio.base.presenter.view.BaseCommonListViewPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.deliverynow.common.DNGlobalData;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.utils.DNFoodyAction;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.deliverynow.funtions.infodelivery.refactor.GetSuggestAddressTask;
import com.pellavio.deliverynow.deliverynow.funtions.mapsearchaddress.ItemAddressViewModel;
import com.pellavio.deliverynow.deliverynow.models.services.DeliveryService;
import com.pellavio.deliverynow.deliverynow.response.DeliveryAddressResponse;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ListAddressUserOrderPresenter extends BaseCommonListViewPresenter<ListAddressUserOrderFactory>{
    private OnActionItemClickListener onActionItemClickListener;
    private String resId;
    public interface OnActionItemClickListener {
        void onActionItemClick(DeliverAddress deliverAddress);
    }

    /**
     * Caps the address rows, both when trimming the fetched list and when merging a picked address
     * into the shown rows.
     */
    private static final int SHOW_MAX_ITEM = 3;
    private int itemMoreCount = 0;
    /**
     * Current selection: it is sent to the map picker, matched against rows for the selected flag
     * and returned by getDeliverAddress.
     */
    private DeliverAddress deliverAddress;
    private GetSuggestAddressTask getGroupAddressTask;

    public ListAddressUserOrderPresenter(@NonNull FragmentActivity activity, View viewRoot, DeliverAddress deliverAddress, String resId, OnActionItemClickListener onActionItemClickListener) {
        super(activity, viewRoot);
        // Built with the DeliverAddress copy constructor rather than keeping the caller's
        // reference.
        this.deliverAddress = new DeliverAddress(deliverAddress);
        this.onActionItemClickListener = onActionItemClickListener;
        this.resId = resId;
    }

    public void initUI(View view) {
        super.initUI(view);
        setNestedScrollingEnabled(false);
    }

    @NonNull
    @Override
    protected ListAddressUserOrderFactory createHolderFactory() {
        return new ListAddressUserOrderFactory(getActivity());
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    @Override
    public void onItemClicked(View view, int position, Object item) {
        // The header and more rows both open the picker with the held address and resId; the
        // chosen address comes back through onActivityResult.
        if(ItemSearchAddressViewModel.class.isInstance(item) || ItemMoreAddressViewModel.class.isInstance(item)){
            DNFoodyAction.openMapListAddress(getActivity(), deliverAddress, null, resId);
        } else if (ItemAddressViewModel.class.isInstance(item)) {
            ItemAddressViewModel itemAddressViewModel = (ItemAddressViewModel) item;
            // The tapped row's own data object becomes the held address, replacing any earlier
            // pick.
            deliverAddress = itemAddressViewModel.getData();
            setSelectAddress(deliverAddress);
            if(onActionItemClickListener != null){
                onActionItemClickListener.onActionItemClick(deliverAddress);
            }
        }
    }

    public void initData() {
        // The header is added and shown before the fetch so the search row is visible while
        // loading; bindData later clears the list and adds a new header.
        ItemSearchAddressViewModel itemHeader = new ItemSearchAddressViewModel();
        addData(itemHeader);
        notifyDataSetChanged();
        getListAddress();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, non-OK results and a null intent all leave the list and the held
        // address unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == Constants.CODE_PICK_DESTINATION_DELIVER_ADDRESS) {
            if(data != null){
                deliverAddress = (DeliverAddress) data.getSerializableExtra(Constants.EXTRA_DELIVERY_ADDRESS);
                bindPickAddress(deliverAddress);
            }
        }
    }

    public DeliverAddress getDeliverAddress(){
        return deliverAddress;
    }

    private void getListAddress(){
        // Cancelling any running task first means only the latest fetch can rebind the list.
        FUtils.checkAndCancelTasks(getGroupAddressTask);
        getGroupAddressTask = new GetSuggestAddressTask(getActivity(), 1000, new OnAsyncTaskCallBack<DeliveryAddressResponse>() {
            @Override
            public void onPostExecute(DeliveryAddressResponse response) {
                // An invalid response leaves the list as it is, which after initData is the header
                // alone.
                if(CloudUtils.isResponseValid(response)){

                    // Keeps the first three addresses in response order.
                    ArrayList<DeliverAddress> listAddress = Stream.of(response.getDeliverAddresses()).limit(SHOW_MAX_ITEM).collect(Collectors.<DeliverAddress, ArrayList<DeliverAddress>>toCollection(ArrayList::new));
                    bindData(listAddress);
                    // bindPickAddress ends in setSelectAddress, which notifies, so the direct
                    // notify is needed only on the other branch.
                    if (deliverAddress != null && deliverAddress.positionIsValid()) {
                        bindPickAddress(deliverAddress);
                    } else {
                        notifyDataSetChanged();
                    }
                }
            }
        });
        getGroupAddressTask.execute();
    }

    /**
     * Picks up to min(3, size) addresses: first "custom" ones closer to the current location than
     * the service fill range, then "autosave" ones, then any "custom" ones, deduplicated by id in
     * the last step. Returns null for a null or empty list. Example with limit 3 and [A custom
     * near, B autosave, C custom far]: the first pass gives [A], the second [A, B], and the third
     * adds the first custom, A again, which the id filter drops, giving [A, B].
     */
    private ArrayList<DeliverAddress> getListAddressMatchFillRange(ArrayList<DeliverAddress> listAddresses){
        ArrayList<DeliverAddress> listAddressMatch = null;
        if(!ValidUtil.isListEmpty(listAddresses)){
            int size = listAddresses.size();
            int limit = Math.min(SHOW_MAX_ITEM, size);
            LatLng current = DNGlobalData.getInstance().getCurrentLocation();
            if (current != null) {
                DeliveryService items = DNGlobalData.getInstance().getDeliveryService();
                // With no delivery service the range stays 0, so the distance test never passes
                // and the custom-in-range step yields nothing.
                float fillRange = 0f;
                if (items != null) {
                    fillRange = items.getLastAddressFillRange();
                }
                final float distanceFillRange = fillRange;
                ArrayList<DeliverAddress> listAddressContactMatchFillRange = Stream.of(listAddresses).filter(deliverAddress -> {
                    float distance = DNUtilFuntions.getDistance(deliverAddress.getPosition().getLatLng(), current);
                    return "custom".equalsIgnoreCase(deliverAddress.getType()) && distance < distanceFillRange;
                }).limit(limit).collect(Collectors.toCollection(ArrayList::new));
                int sizeListAddressContactMatchFillRange = listAddressContactMatchFillRange.size();
                // Each later step runs only when the earlier ones did not reach the limit.
                if (sizeListAddressContactMatchFillRange == limit) {
                    listAddressMatch = listAddressContactMatchFillRange;
                } else {
                    ArrayList<DeliverAddress> listAddressConcat = Stream.concat(Stream.of(listAddressContactMatchFillRange), Stream.of(listAddresses).filter(deliverAddress -> {
                        return "autosave".equalsIgnoreCase(deliverAddress.getType());
                    }).limit(limit - sizeListAddressContactMatchFillRange)).collect(Collectors.toCollection(ArrayList::new));
                    int sizelistAddressConcat = listAddressConcat.size();
                    if (sizelistAddressConcat == limit) {
                        listAddressMatch = listAddressConcat;
                    } else {
                        listAddressMatch = Stream.concat(Stream.of(listAddressConcat), Stream.of(listAddresses).filter(deliverAddress -> {
                            return "custom".equalsIgnoreCase(deliverAddress.getType());
                        }).limit(limit - sizelistAddressConcat)).filter(deliverAddressDistinctByKey(deliverAddress -> {
                            // Addresses without an id all share the empty key, so only the first
                            // of them passes.
                            return !TextUtils.isEmpty(deliverAddress.getId()) ? deliverAddress.getId() : "";
                        })).collect(Collectors.toCollection(ArrayList::new));
                    }
                }
            } else {
                // Without a current location the first limit addresses are taken as given.
                listAddressMatch = Stream.of(listAddresses).limit(limit).collect(Collectors.toCollection(ArrayList::new));
            }
        }
        return listAddressMatch;
    }

    // Passes only the first element seen for each key.
    private <T> Predicate<T> deliverAddressDistinctByKey(Function<? super T, String> keyExtractor) {
        // The predicate keeps its seen keys between calls, so each stream needs its own call to
        // this method.
        Set<Object> seen = Collections.newSetFromMap(new ConcurrentHashMap<>());
        return t -> seen.add(keyExtractor.apply(t));
    }

    private void bindData(ArrayList<DeliverAddress> listAddress){
        // Everything is cleared and rebuilt, so the header always stays the first row.
        getData().clear();

        ItemSearchAddressViewModel itemHeader = new ItemSearchAddressViewModel();
        addData(itemHeader);

        // The more row is added only when there is at least one address row.
        if(!ValidUtil.isListEmpty(listAddress)){
            ArrayList<ItemAddressViewModel> listItemAddress = Stream.of(listAddress).map(deliverAddress -> new ItemAddressViewModel(deliverAddress)).collect(Collectors.toCollection(ArrayList::new));
            addAllData(listItemAddress);
            ItemMoreAddressViewModel viewMore = new ItemMoreAddressViewModel(itemMoreCount);
            addData(viewMore);
        }
    }

    private void setSelectAddress(DeliverAddress deliverAddress){
        if(deliverAddress == null || ValidUtil.isListEmpty(getData())) return;
        Stream.of(getData()).filter(baseRvViewModel -> {
            return ItemAddressViewModel.class.isInstance(baseRvViewModel);
        }).map(baseRvViewModel -> (ItemAddressViewModel)baseRvViewModel).forEach(itemAddressViewModel -> {
            String newAddressId = deliverAddress.getId();
            String currentAddressId = itemAddressViewModel.getData().getId();
            // When both ids are empty the rows are matched by LatLng; otherwise both ids must be
            // non-empty and equal. Example: new id "" and row id "" with equal LatLng selects the
            // row, while new id "" and row id "7" does not.
            boolean addressNotIdMatch = (TextUtils.isEmpty(newAddressId) && TextUtils.isEmpty(currentAddressId));
            boolean addressNotIdMatchs = false;
            if (addressNotIdMatch) {
                if (deliverAddress.getLatLng() != null && deliverAddress.getLatLng().equals(itemAddressViewModel.getData().getLatLng())) {
                    addressNotIdMatchs = true;
                }
            }
            // Every non-matching row is explicitly deselected, clearing an earlier selection.
            if ((addressNotIdMatchs || (!TextUtils.isEmpty(newAddressId) && newAddressId.equals(currentAddressId)))) {
                itemAddressViewModel.setSelected(true);
            } else {
                itemAddressViewModel.setSelected(false);
            }
        });
        // A single notify after all rows have been updated.
        notifyDataSetChanged();
    }

    private void bindPickAddress(DeliverAddress deliverAddress) {
        // If the list holds no rows, the result stays empty and bindData shows just the header.
        ArrayList<DeliverAddress> listAddress = new ArrayList<>();
        if (!ValidUtil.isListEmpty(getData())) {
            // The picked address goes first, then the addresses of the current rows. Entries are
            // deduplicated by position string, falling back to id and then to the empty key, and
            // trimmed to three after deduplication. Example: a pick P at the same position as R2
            // with rows [R1, R2, R3] gives [P, R1, R3].
            listAddress = Stream.concat(Stream.of(deliverAddress), Stream.of(getData()).filter(baseRvViewModel -> {
                return ItemAddressViewModel.class.isInstance(baseRvViewModel);
            }).map(baseRvViewModel -> ((ItemAddressViewModel) baseRvViewModel).getData()))
                    .filter(deliverAddressDistinctByKey(deliverAddress1 -> {
                        String distinctPosition = "";
                        if (deliverAddress1.positionIsValid()) {
                            distinctPosition = deliverAddress1.getPosition().getStrLatLng();
                        }
                        return TextUtils.isEmpty(distinctPosition) ? (!TextUtils.isEmpty(deliverAddress1.getId()) ? deliverAddress1.getId() : "") : distinctPosition;
                    })).limit(SHOW_MAX_ITEM)
                    .collect(Collectors.toCollection(ArrayList::new));
        }

        bindData(listAddress);
        // Selection runs after rebinding so that the new row objects get the flag.
        setSelectAddress(deliverAddress);
    }
}
