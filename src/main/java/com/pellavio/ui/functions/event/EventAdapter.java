/*
 * Shows a list of events in a RecyclerView through the hooks that NetworkViewStateAdapter leaves
 * for ordinary rows. The EventItem list is the caller's own instance, so the adapter only reads
 * it: itemCount reports its size and onBindOtherViewHolder reads one item per position. Every row
 * is inflated from one layout, and each ViewHolder gets the IEventItem callback. The holder turns
 * taps on the row or on its register button into callback calls that carry the row position.
 */
package com.pellavio.ui.functions.event;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.common.model.EventItem;
import com.pellavio.common.model.RestaurantEvent;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.utils.Mobile3GView;
import com.pellavio.id.activity.R;
import com.pellavio.ui.base.NetworkViewStateAdapter;
import com.pellavio.utils.DateUtils;
import com.pellavio.utils.UtilFuntions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class EventAdapter extends NetworkViewStateAdapter {

    /**
     * The caller adds and clears items in this same instance and then notifies the adapter; the
     * reference is only stored here.
     */
    private ArrayList<EventItem> listEventItems;
    private IEventItem iEventItem;

    public EventAdapter(Context context, INetWorkViewStateListener iNetWorkViewStateListener, ArrayList<EventItem> listEventItems, IEventItem iEventItem) {
        super(context, iNetWorkViewStateListener);
        this.listEventItems = listEventItems;
        this.iEventItem = iEventItem;
    }

    @Override
    public int itemCount(){
        return listEventItems.size();
    }

    /**
     * Every row uses the same view type, 0, so createOtherViewHolder ignores viewType.
     */
    @Override
    protected int getOtherItemViewType(int position) {
        return 0;
    }

    @Override
    protected ViewHolder createOtherViewHolder(ViewGroup parent, LayoutInflater layoutInflater, int viewType) {
        View view = layoutInflater.inflate(R.layout.event_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view, iEventItem);
        return viewHolder;
    }

    @Override
    protected void onBindOtherViewHolder(NetworkViewStateAdapter.ViewHolder viewHolder, int position, int viewType) {
        EventItem eventItem = listEventItems.get(position);
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.txvEventTitle.setText(eventItem.getEventTitle());

        // With no image resource the view is cleared so a recycled row shows no earlier image.
        if (null != eventItem.getImageResource()) {
            String url = eventItem.getImageResource().getURL();
            ImageLoader.getInstance().loadNoCrop(holder.imvEvent.getContext(), holder.imvEvent, url);
            holder.m3GView.setTargetAndUrl(holder.imvEvent, url);
        } else {
            holder.imvEvent.setImageDrawable(null);
        }

        RestaurantEvent restaurantEvent = eventItem.getResEvent();
        // Without a restaurant event the name and address are cleared.
        if (null != restaurantEvent) {
            holder.txvResTitle.setText(restaurantEvent.getResName());
            holder.txvResAddress.setText(Html.fromHtml(restaurantEvent.getResAddress()));
        } else {
            holder.txvResTitle.setText("");
            holder.txvResAddress.setText("");
        }
        holder.txvUserRegister.setText(eventItem.getUserRegister() + " " +
        holder.txvUserRegister.getContext().getString(R.string.TEXT_PERSON_REGISTERED));
        // The event date string is parsed once into a Calendar, and the time, weekday, day and
        // month are each read from it.
        Date date = UtilFuntions.convertStrToDateTime(eventItem.getEventDate());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        String time = DateUtils.formatLongTime(calendar.getTimeInMillis(), "HH:mm");
        holder.txvEventTime.setText(time);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one gives an index
        // from 0 to 6; a Tuesday, 3, becomes 2.
        String dayOfWeek = UtilFuntions.getDayString(holder.txvEventDay.getContext(), calendar.get(Calendar.DAY_OF_WEEK) - 1);
        holder.txvEventDay.setText(dayOfWeek);
        // Day of month is padded to two digits, so the 5th shows as 05.
        holder.txvEventDate.setText(String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH)));
        // Calendar.MONTH counts from 0, so one is added; March, 2, is shown as 03 after the month
        // label.
        int month = calendar.get(Calendar.MONTH) + 1;
        holder.txvEventMonth.setText(holder.txvEventMonth.getContext().
                getString(R.string.MONTH_GEN) + " " + String.format("%02d", month));
        holder.txtEventDescription.setText(eventItem.getSummary());

        // The first color is set on every bind, before the checks, so a recycled row that was
        // expired or registered gets it back when this item is open.
        holder.txtRegister.setBackgroundColor(Color.parseColor("#029fc6"));
        // An expired event always shows the expired text and a disabled button, whatever its
        // registration. Only an unexpired one reflects isRegistered, and its button stays enabled
        // only while the user is not registered.
        if (eventItem.isExpired()) {
            holder.txtRegister.setBackgroundColor(Color.parseColor("#c5eeff"));
            holder.txtRegister.setText(R.string.TEXT_EXPIRED);
            holder.txtRegister.setEnabled(false);
        } else {
            holder.txtRegister.setEnabled(!eventItem.isRegistered());
            holder.txtRegister.setText(eventItem.isRegistered() ? R.string.TEXT_REGISTERED : com.pellavio.login.R.string.TEXT_REGISTER);
            if(eventItem.isRegistered()){
                holder.txtRegister.setBackgroundColor(Color.parseColor("#c5eeff"));
            }
        }
    }

    /**
     * Caches the row's views and listens for clicks on both the whole row and the register button.
     */
    static class ViewHolder extends NetworkViewStateAdapter.ViewHolder implements View.OnClickListener {

        TextView txvEventTitle;
        ImageView imvEvent;
        TextView txvEventDate;
        TextView txvResTitle;
        TextView txvResAddress;
        TextView txvUserRegister;
        TextView txvEventMonth;
        TextView txvEventTime;
        TextView txvEventDay;
        TextView txtEventDescription;
        TextView txtRegister;
        private IEventItem iEventItem;
        private Mobile3GView m3GView;


        /**
         * The unchecked generic cast lets each assignment below infer its view type, so a view of
         * the wrong class surfaces as a ClassCastException at that assignment.
         */
        private <V> V findId(View parentView, int id) {
            return (V) parentView.findViewById(id);
        }

        public ViewHolder(View itemView, IEventItem iEventItem) {
            super(itemView);
            this.iEventItem = iEventItem;

            txvEventTitle = findId(itemView, R.id.txvEventTitle);
            imvEvent = findId(itemView, R.id.imvEvent);
            txvEventDate = findId(itemView, R.id.txvEventDate);
            txvResTitle = findId(itemView, R.id.txvResTitle);
            txvResAddress = findId(itemView, R.id.txvResAddress);
            txvUserRegister = findId(itemView, R.id.txvUserRegister);
            txvEventMonth = findId(itemView, R.id.txvEventMonth);
            txvEventTime = findId(itemView, R.id.txvEventTime);
            txvEventDay = findId(itemView, R.id.txvEventDay);
            txtEventDescription = findId(itemView, R.id.txtEventDescription);
            txtRegister = findId(itemView, R.id.txtRegister);
            m3GView = (Mobile3GView) findId(R.id.m3GView);

            txtRegister.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        /**
         * The register button has its own listener, so its clicks arrive here with its id and call
         * onRegister; any other click comes from the row and calls onClickItem. getLayoutPosition
         * can be -1 when the row has no layout position, and the callback receives that value
         * unchanged.
         */
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.txtRegister) {
                iEventItem.onRegister(getLayoutPosition());
            } else {
                iEventItem.onClickItem(getLayoutPosition());
            }
        }
    }
}
