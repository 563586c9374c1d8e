/*
 * Presenter for the time list. initData wraps each SelectTime in an ItemTimePicker, flags the one
 * whose time string matches the current selection, and refreshes the list. Row taps come back
 * through onSelectTime, which gives an ASAP choice a concrete calendar before passing the choice
 * on to the dialog. Options arrive through the constructor, so the response handler and the
 * generic item click have nothing to do.
 */
package com.pellavio.deliverynow.deliverynow.dialogs.timepicker;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.annimon.stream.Stream;
import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseListViewPresenter;
import com.pellavio.deliverynow.common.models.SelectTime;
import com.pellavio.deliverynow.common.services.cloudservice.DNBaseResponse;
import com.pellavio.deliverynow.deliverynow.listeners.OnSelectTimeListener;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class TimePickerPresenter extends BaseListViewPresenter<DNBaseResponse, TimePickerFactory, BaseDataInteractor<DNBaseResponse>> implements OnSelectTimeListener {

    /**
     * This initializer is replaced by whatever list the constructor receives, including null.
     */
    private ArrayList<SelectTime> selectTimes = new ArrayList<>();
    private SelectTime selectTime;
    private OnSelectTimeListener onSelectTimeListener;

    public TimePickerPresenter(FragmentActivity activity, SelectTime selectTime, ArrayList<SelectTime> selectTimes, OnSelectTimeListener onSelectTimeListener) {
        super(activity);
        this.selectTime = selectTime;
        this.selectTimes = selectTimes;
        this.onSelectTimeListener = onSelectTimeListener;
    }

    @NonNull
    @Override
    protected TimePickerFactory createHolderFactory() {
        return new TimePickerFactory(getActivity(), this);
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 1;
    }

    @Override
    protected void handleSuccessDataReceived(DNBaseResponse dnBaseResponse) {

    }

    @Override
    public void onItemClicked(View view, int position, Object data) {

    }

    @Override
    public void initData() {
        // Clearing first keeps repeated initData calls from appending duplicate rows.
        data.clear();
        if (!ValidUtil.isListEmpty(selectTimes)) {
            for (SelectTime selectTime : selectTimes) {
                ItemTimePicker itemTimePicker = new ItemTimePicker();
                itemTimePicker.setData(selectTime);
                // Matching uses time-string equality, and the selected flag is written onto the
                // SelectTime objects themselves, so the caller's list is changed too. Example:
                // current "12:30" with options "12:00" and "12:30" flags only the second.
                if (this.selectTime != null && this.selectTime.getStrTime().equals(selectTime.getStrTime())) {
                    selectTime.setSelected(true);
                } else {
                    selectTime.setSelected(false);
                }
                data.add(itemTimePicker);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onSelectTime(SelectTime selectTime) {
        // An ASAP choice takes the calendar of the first non-ASAP row; the tapped SelectTime
        // object itself is changed before it is forwarded.
        if (selectTime.isAsap()) {
            selectTime.setCalendar(getFirstCalOfListTime());
        }

        if (onSelectTimeListener != null)
            onSelectTimeListener.onSelectTime(selectTime);
    }

    // ASAP resolves to the first concrete (non-ASAP) time in the list
    @NonNull
    private Calendar getFirstCalOfListTime() {
        // With an empty list, or one holding only ASAP items, ASAP falls back to now.
        return !ValidUtil.isListEmpty(data) ?
                Stream.of(data).filter(value -> ItemTimePicker.class.isInstance(value) && !((ItemTimePicker) value).getData().isAsap())
                        .map(value -> ((ItemTimePicker) value).getData().getCloneCalendar())
                        .findFirst().orElse(Calendar.getInstance())
                : Calendar.getInstance();
    }
}
