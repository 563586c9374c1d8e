/*
 * Lets the user pick an ownership entry from a default list or from search results, and returns it
 * to the calling activity. Two child fragments share the content_search container, and only one is
 * shown at a time. Non-empty search text shows the search child and forwards the text; empty text
 * or delete goes back to the list. A click in either child reaches onClickResOwnerShip, which
 * sends the entry back as the activity result and finishes the activity.
 */
package com.pellavio.deliverynow.deliverynow.funtions.expressnow.chooseexpressowner;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.listeners.BoxSearchListener;
import com.pellavio.deliverynow.common.models.ResOwnerShip;
import com.pellavio.deliverynow.common.ui.fragments.BaseFragment;
import com.pellavio.deliverynow.common.views.BoxSearchView;
import com.pellavio.deliverynow.deliverynow.funtions.merchant.fragments.SearchMerchantFragment;
import com.pellavio.deliverynow.deliverynow.funtions.merchant.listeners.OnClickResMerchantListener;
import com.pellavio.utils.TextUtils;

public class ChooseResExpressNowFragment extends BaseFragment implements BoxSearchListener, OnClickResMerchantListener {
    private ListResExpressNowFragment listResExpressNowFragment;
    private SearchMerchantFragment searchMerchantFragment;
    private BoxSearchView boxSearchView;


    public static ChooseResExpressNowFragment newInstance() {
        Bundle args = new Bundle();
        ChooseResExpressNowFragment fragment = new ChooseResExpressNowFragment();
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

        // Both children are created and given this fragment as listener before addFragments, and
        // showOwner then hides the search child so the list appears first.
        listResExpressNowFragment = ListResExpressNowFragment.newInstance();
        searchMerchantFragment = SearchMerchantFragment.newInstance();
        listResExpressNowFragment.setOnClickResMerchantListener(this);
        searchMerchantFragment.setOnClickResMerchantListener(this);
        addFragments(R.id.content_search, listResExpressNowFragment, searchMerchantFragment);
        showOwner();

        // The city-change button is disabled, which is why onClickChangeCity is left empty.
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
    public void onTextChange(String text) {
        // For example, typing "a" switches to search and forwards "a", while clearing back to ""
        // returns to the list without telling the search child.
        if(!TextUtils.isEmpty(text)){
            showResultSearch();
            if(searchMerchantFragment != null){
                searchMerchantFragment.onTextChange(text);
            }
        }else{
            showOwner();
        }
    }

    @Override
    public void onClickSearch(String text) {
        // Unlike onTextChange, a search click forwards the text even when it is empty.
        showResultSearch();
        if(searchMerchantFragment != null){
            searchMerchantFragment.onClickSearch(text);
        }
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
        // The pick goes back under Constants.EXTRA_OBJECT with RESULT_OK, and the finish that
        // follows closes the screen on the first click.
        data.putExtra(Constants.EXTRA_OBJECT, resOwnerShip);
        getActivity().setResult(FragmentActivity.RESULT_OK, data);
        getActivity().finish();
    }
    private void showOwner() {
        // The isShown check skips the swap when the list is already visible, so repeated empty
        // text or deletes do no fragment work.
        if (listResExpressNowFragment != null && !listResExpressNowFragment.isShown()) {
            hiddenFragments(searchMerchantFragment);
            showFragment(listResExpressNowFragment);
        }
    }
    private void showResultSearch(){
        if (searchMerchantFragment != null && !searchMerchantFragment.isShown()) {
            hiddenFragments(listResExpressNowFragment);
            showFragment(searchMerchantFragment);
        }
    }
}
