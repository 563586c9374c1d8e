/*
 * Lists phone numbers in a recycler adapter. Each item inflates a row whose text view shows the
 * number, and tapping a row hands that Phone to an optional listener. The listener is read at
 * click time, so it can be set after binding. Without a listener, taps do nothing.
 */
package com.pellavio.deliverynow.deliverynow.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.common.model.Phone;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.adapters.BaseAdapterOld;
import com.pellavio.deliverynow.common.views.BaseViewHolder;

import java.util.ArrayList;

public class CallPhonesAdapterOld extends BaseAdapterOld<Phone> {

    private Context context;

    public CallPhonesAdapterOld(Context context, ArrayList<Phone> data) {
        super(data);
        this.context = context;
    }

    @Override
    protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dn_phone_item_1, parent, false);

        return new CallPhoneHolder(view);
    }

    @Override
    protected void onBindNormalViewHolder(BaseViewHolder baseHolder, final int position) {
        // The click handler captures position at bind time and reads mData again when tapped, so
        // it reports whichever item sits at that index at that moment.
        Phone item = mData.get(position);
        CallPhoneHolder holder = (CallPhoneHolder) baseHolder;

        holder.txtPhoneNumber.setText(item.getPhoneNumber());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickCallPhoneListener != null) {
                    onClickCallPhoneListener.onClickCallPhone(mData.get(position));
                }
            }
        });
    }


    private OnClickCallPhoneListener onClickCallPhoneListener;

    public void setOnClickCallPhoneListener(OnClickCallPhoneListener onClickCallPhoneListener) {
        this.onClickCallPhoneListener = onClickCallPhoneListener;
    }

    private static class CallPhoneHolder extends BaseViewHolder {

        public TextView txtPhoneNumber;

        public CallPhoneHolder(View itemView) {
            super(itemView);

            // The number is shown in the row's view with id text.
            txtPhoneNumber = (TextView) findViewById(R.id.text);
        }
    }

    /**
     * Receives the Phone of the tapped row.
     */
    public interface OnClickCallPhoneListener {
        void onClickCallPhone(Phone item);
    }
}
