/*
 * A dialog for picking a time from a list. newInstance packs the current selection and the options
 * into fragment arguments. createViewPresenter unpacks them and builds a TimePickerPresenter with
 * this dialog as its listener. When the presenter reports a choice, the dialog dismisses itself
 * and forwards the choice to the listener set through setOnSelectTimeListener.
 */
package com.pellavio.deliverynow.deliverynow.dialogs.timepicker;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.pellavio.base.BaseDialogFragment;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.models.SelectTime;
import com.pellavio.deliverynow.deliverynow.listeners.OnSelectTimeListener;
import com.pellavio.utils.DeviceUtils;
import com.pellavio.utils.FUtils;

import java.util.ArrayList;

public class TimePickerDialog extends BaseDialogFragment<TimePickerPresenter> implements OnSelectTimeListener {

    private OnSelectTimeListener onSelectTimeListener;
    private SelectTime selectTime;
    private ArrayList<SelectTime> selectTimes;

    /**
     * Both values travel as Serializable arguments, so SelectTime and the list must be
     * serializable for the fragment to be rebuilt from its arguments.
     */
    public static TimePickerDialog newInstance(SelectTime selectTime, ArrayList<SelectTime> selectTimes) {
        Bundle args = new Bundle();
        args.putSerializable(Constants.EXTRA_OBJECT, selectTime);
        args.putSerializable(Constants.EXTRA_ARRAY, selectTimes);
        TimePickerDialog frm = new TimePickerDialog();
        frm.setArguments(args);
        return frm;
    }

    @Override
    protected Drawable getBackgroundDrawable() {
        return FUtils.getDrawable(R.drawable.dn_bg_white_border_radius_3);
    }

    @NonNull
    @Override
    public TimePickerPresenter createViewPresenter() {
        // If the dialog was created without newInstance, both fields stay null and the presenter
        // receives nulls.
        if (getArguments() != null) {
            selectTime = (SelectTime) getArguments().getSerializable(Constants.EXTRA_OBJECT);
            selectTimes = (ArrayList<SelectTime>) getArguments().getSerializable(Constants.EXTRA_ARRAY);
        }
        return new TimePickerPresenter(getActivity(), selectTime, selectTimes, this);
    }

    @Override
    public void onSelectTime(SelectTime selectTime) {
        // Closes before forwarding, so the outer listener sees the choice after the dialog has
        // begun dismissing; with no listener set, picking a time just closes it.
        dismiss();
        if (onSelectTimeListener != null)
            onSelectTimeListener.onSelectTime(selectTime);
    }

    @Override
    protected int getHeight() {
        // Height is 80% of the screen, truncated to an int; a 2000-pixel-tall screen gives 1600.
        return (int) (DeviceUtils.getInstance().getScreenSize().screenHeight * 0.8);
    }

    public void setOnSelectTimeListener(OnSelectTimeListener onSelectTimeListener) {
        this.onSelectTimeListener = onSelectTimeListener;
    }
}
