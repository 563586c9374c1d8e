/*
 * Lets the user pick an hour and minute for one field, identified by viewId, using a 24-hour time
 * picker dialog, and pushes the result to ChooseTimeView as an HH:mm string. The chosen hour and
 * minute are kept so the next opening starts from them. setDefaultTime24h seeds the same state and
 * text without showing the dialog.
 */
package com.pellavio.ui.functions.post.oldaddnewplace;

import android.app.FragmentManager;
import android.content.Context;

import com.pellavio.id.activity.R;
import com.pellavio.utils.FUtils;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Calendar;

public class ChooseTimePresenterImpl implements ChooseTimePresenter {

    private Context context;
    private ChooseTimeView chooseTimeView;
    private int viewId;
    private TimePickerDialog mDatePickerDialog;
    private FragmentManager fmg;
    private String time;

    /**
     * -1 means nothing has been chosen or set yet; onChooseTime replaces it with the current clock
     * time before opening the picker.
     */
    int currentOpenHourSelected = -1;
    int currentOpenMinuteSelected = -1;

    public ChooseTimePresenterImpl(Context context, ChooseTimeView chooseTimeView, int viewId, FragmentManager fmg) {
        this.context = context;
        this.chooseTimeView = chooseTimeView;
        this.viewId = viewId;
        this.fmg = fmg;
    }

    @Override
    public void onChooseTime() {
        if (currentOpenHourSelected == -1) {
            currentOpenHourSelected = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            currentOpenMinuteSelected = Calendar.getInstance().get(Calendar.MINUTE);
        }
        mDatePickerDialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                currentOpenHourSelected = hourOfDay;
                currentOpenMinuteSelected = minute;
                // The values are zero-padded, so hour 9 and minute 5 become "09:05".
                // setDefaultTime24h uses the same format, so both paths give the view identical
                // text.
                time = String.format("%02d:%02d", currentOpenHourSelected, currentOpenMinuteSelected);
                chooseTimeView.updateTime(time, viewId);
            }
        }, currentOpenHourSelected, currentOpenMinuteSelected, true);
        mDatePickerDialog.setTitle(FUtils.getString(R.string.ADD_NEW_PLACE_MORE_INFO_DIALOG_OPENTIME));
        mDatePickerDialog.show(fmg, "time");
    }

    @Override
    public String getTime() {
        return time;
    }

    @Override
    public void setDefaultTime24h(int hour, int minute) {
        currentOpenHourSelected = hour;
        currentOpenMinuteSelected = minute;
        time = String.format("%02d:%02d", currentOpenHourSelected, currentOpenMinuteSelected);
        chooseTimeView.updateTime(time, viewId);
    }
}
