/*
 * Shows a toggle row for notifications, with icon and label reflecting the stored subscribed flag.
 * The holder forwards taps on the row to the IMicrosite listener. onItemEvent hands every event to
 * the subscribe implementation, whatever the id.
 */
package com.pellavio.ui.functions.microsite.adapter.microseparate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.microsite.adapter.SeparaterItemType;
import com.pellavio.ui.functions.microsite.impl.face.IMicrosite;
import com.pellavio.ui.functions.rcseparate.ISeparaterItem;
import com.pellavio.ui.functions.rcseparate.SeparaterHolder;

public class NotificationSwitch extends SeparaterHolder implements ISeparaterItem<NotificationSwitch.ViewHolder, Boolean, IMicrosite> {

    /**
     * Stored as a primitive, so setMainData must receive a non-null Boolean or unboxing throws.
     * For the same reason getMainData never returns null.
     */
    private boolean subcribe;

    @Override
    public SeparaterItemType getItemType() {
        return SeparaterItemType.notificationswitch;
    }

    @Override
    public NotificationSwitch.ViewHolder onCreateHolder(ViewGroup parent, LayoutInflater inflater, IMicrosite event) {
        return new NotificationSwitch.ViewHolder(getViewInstance(R.layout.mc_notify_switch, parent, inflater), event);
    }

    @Override
    public int getBlockId() {
        return 0;
    }

    @Override
    public Boolean getMainData() {
        return subcribe;
    }

    @Override
    public void setMainData(Boolean data) {
        subcribe = data;
    }

    @Override
    public void onItemEvent(int id, IMicrosite iMicroImplEvent) {
        // The id is not checked. llEnableNotification is the only view this holder registers a
        // listener on, so the holder's clicks come from that row.
        iMicroImplEvent.getSubcribeImpl().onSubcribe();
    }

    static class ViewHolder extends SeparaterHolder.ViewHolder<Boolean> implements View.OnClickListener {
        View llEnableNotification = findId(R.id.llEnableNotification);
        TextView tvNotificationText = findId(R.id.tvNotificationText);
        ImageView img = findId(com.pellavio.tablenow.R.id.img);

        public ViewHolder(View itemView, IMicrosite iMicroAdapterListener) {
            super(itemView, iMicroAdapterListener);
            llEnableNotification.setOnClickListener(this);
        }

        @Override
        public void onBindViewHolder(Boolean subscribed) {
            // When subscribed, the row offers to turn notifications off and shows the settings
            // icon. Otherwise it offers to turn them on and shows the gray icon.
            if (subscribed) {
                img.setImageResource(R.drawable.ic_notif_settings);
                tvNotificationText.setText(com.pellavio.base.R.string.TURN_NOTIFICATION_OFF);
            } else {
                img.setImageResource(R.drawable.ic_notify_gray);
                tvNotificationText.setText(com.pellavio.base.R.string.TURN_NOTIFICATION_ON);
            }
        }

        @Override
        public void onClick(View view) {
            iMicroAdapterListener.onItemEvent(getLayoutPosition(), view.getId());
        }
    }


}
