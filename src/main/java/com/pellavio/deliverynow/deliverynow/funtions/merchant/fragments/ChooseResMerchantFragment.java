/*
 * Lets the user pick a restaurant, either from their ownership list or from search results, and
 * returns it to the hosting activity. Both child fragments are created and added to one container
 * up front, and showOwner and showResultSearch toggle which one is visible. The search box drives
 * the switch: non-empty typed text or a submitted search shows the search fragment and forwards
 * the query, while empty text or the delete button brings the ownership list back. Either child
 * reports a pick through onClickResOwnerShip, which sets an OK result carrying the item and
 * finishes the activity.
 */
package com.pellavio.deliverynow.deliverynow.funtions.merchant.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.listeners.BoxSearchListener;
import com.pellavio.deliverynow.common.models.ResOwnerShip;
import com.pellavio.deliverynow.common.ui.fragments.BaseFragment;
import com.pellavio.deliverynow.common.views.BoxSearchView;
import com.pellavio.deliverynow.deliverynow.funtions.merchant.listeners.OnClickResMerchantListener;
import com.pellavio.utils.TextUtils;

public class ChooseResMerchantFragment extends BaseFragment implements BoxSearchListener, OnClickResMerchantListener {
    private BoxSearchView boxSearchView;
    private ListResOwnerShipFragment listResOwnerShipFragment;
    private SearchMerchantFragment searchMerchantFragment;

    public static ChooseResMerchantFragment newInstance() {
        Bundle args = new Bundle();
        ChooseResMerchantFragment fragment = new ChooseResMerchantFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int layoutId() {
        return R.layout.dn_fragment_main_search;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        boxSearchView = (BoxSearchView) findViewId(R.id.box_search_view);

        listResOwnerShipFragment = ListResOwnerShipFragment.newInstance();
        searchMerchantFragment = SearchMerchantFragment.newInstance();

        listResOwnerShipFragment.setOnClickResMerchantListener(this);
        searchMerchantFragment.setOnClickResMerchantListener(this);

        // Both children are added once and afterwards only hidden or shown, so switching between
        // list and search never recreates them.
        addFragments(R.id.content_search, listResOwnerShipFragment, searchMerchantFragment);

        // Start on the ownership list, hiding the search fragment that was just added.
        showOwner();

        // City switching is disabled for this picker, and onClickChangeCity does nothing.
        boxSearchView.enableBtnChangeCity(false);
        boxSearchView.setBoxSearchListener(this);
    }

    @Override
    protected void setUpData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onTextChange(String query) {
        // An empty query, e.g. after erasing the last character, switches back to the ownership
        // list without forwarding anything to the search fragment.
        if (!TextUtils.isEmpty(query)) {
            showResultSearch();
            if (searchMerchantFragment != null) searchMerchantFragment.onTextChange(query);
        } else {
            showOwner();
        }
    }

    @Override
    public void onClickSearch(String query) {
        // Unlike onTextChange, a submitted search is forwarded even when the query is empty.
        showResultSearch();
        if (searchMerchantFragment != null) searchMerchantFragment.onClickSearch(query);
    }

    @Override
    public void onClickDelete() {
        showOwner();
    }

    @Override
    public void onClickChangeCity() {

    }

    @Override
    public void onClickBack() {

    }

    @Override
    public void onClickResOwnerShip(ResOwnerShip resOwnerShip) {
        resultChooseResMerchant(resOwnerShip);
    }

    private void resultChooseResMerchant(ResOwnerShip resOwnerShip) {
        Intent data = new Intent();
        // putExtra with an object requires ResOwnerShip to be Parcelable or Serializable; the
        // caller reads it back under Constants.EXTRA_OBJECT.
        data.putExtra(Constants.EXTRA_OBJECT, resOwnerShip);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    private void showOwner() {
        // The isShown check skips the fragment transactions when the list is already visible, so
        // repeated clears or deletes cost nothing.
        if (listResOwnerShipFragment != null && !listResOwnerShipFragment.isShown()) {
            hiddenFragments(searchMerchantFragment);
            showFragment(listResOwnerShipFragment);
        }
    }

    private void showResultSearch() {
        // Typing keeps calling this with non-empty text; after the first call the search fragment
        // is already shown, so later calls only forward the query.
        if (searchMerchantFragment != null && !searchMerchantFragment.isShown()) {
            hiddenFragments(listResOwnerShipFragment);
            showFragment(searchMerchantFragment);
        }
    }
}
