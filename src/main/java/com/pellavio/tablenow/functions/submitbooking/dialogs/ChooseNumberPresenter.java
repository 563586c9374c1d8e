/*
 * Builds the list for ChooseNumberDialog, with one check-list row per integer from minValue to
 * maxValue inclusive, each labelled with its decimal text. The anonymous list presenter fills its
 * rows in initData. On a tap it first lets its base class handle the click, then passes the row's
 * integer to the listener given to the constructor, which is the dialog itself.
 */
package com.pellavio.tablenow.functions.submitbooking.dialogs;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.listener.OnItemRvClickedListener;
import com.pellavio.base.presenter.BaseHFCommonPresenter;
import com.pellavio.base.view.checklist.ItemCheckListModel;
import com.pellavio.common.presenter.SimpleMultiCheckListPresenter;

import java.util.ArrayList;

public class ChooseNumberPresenter extends BaseHFCommonPresenter<SimpleMultiCheckListPresenter<Integer>> {

    private OnItemRvClickedListener<Integer> onItemRvClickedListener;
    private int minValue;
    private int maxValue;

    public ChooseNumberPresenter(FragmentActivity at, int minValue, int maxValue, OnItemRvClickedListener<Integer> onItemRvClickedListener) {
        super(at);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.onItemRvClickedListener = onItemRvClickedListener;
    }

    @Override
    protected SimpleMultiCheckListPresenter<Integer> createMainViewPresenter() {
        SimpleMultiCheckListPresenter<Integer> simpleMultiCheckListPresenter = new SimpleMultiCheckListPresenter<Integer>(getActivity()) {
            @Override
            protected boolean isShowAvatar() {
                return false;
            }

            @Override
            public void initData() {
                addData(getListItem(minValue, maxValue));
            }

            @Override
            public void onItemClicked(View view, int position, ItemCheckListModel<Integer> object) {
                // The base handling runs before the value is forwarded, and the dialog dismisses
                // itself as soon as it receives the value.
                super.onItemClicked(view, position, object);
                if (onItemRvClickedListener != null) {
                    onItemRvClickedListener.onItemClicked(view, position, object.getData());
                }
            }
        };
        return simpleMultiCheckListPresenter;
    }

    private ArrayList<ItemCheckListModel<Integer>> getListItem(int minValue, int maxValue) {
        ArrayList<ItemCheckListModel<Integer>> data = new ArrayList<>();
        // Both ends are included: min 1 and max 4 give rows 1, 2, 3 and 4. When min is greater
        // than max the loop never runs and the list is empty.
        for (int i = minValue; i <= maxValue; i++) {
            ItemCheckListModel<Integer> item = new ItemCheckListModel<Integer>(i);
            // Appending to an empty string turns the number into its label, for example 4 becomes
            // "4".
            item.setDescription(i + "");
            data.add(item);
        }
        return data;
    }

}
