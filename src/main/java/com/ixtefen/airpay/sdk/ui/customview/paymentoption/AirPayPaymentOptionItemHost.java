/*
 * Wraps one payment option and whether it starts selected, and renders it as a list row in two
 * steps. createUI inflates the row and keeps its four child views in a holder stored as the view's
 * tag. onBindData reads that holder back and fills the icon, name, description and selection mark.
 */
package com.ixtefen.airpay.sdk.ui.customview.paymentoption;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtefen.airpay.sdk.R;
import com.ixtefen.airpay.sdk.data.AirPayPaymentOptionData;
import com.squareup.picasso.Picasso;

public class AirPayPaymentOptionItemHost extends AirPayPaymentOptionBaseItemHost {

    private AirPayPaymentOptionData mPaymentOptionData;

    public AirPayPaymentOptionItemHost(AirPayPaymentOptionData paymentOptionData, boolean isSelected) {
        super();
        mPaymentOptionData = paymentOptionData;
        this.isSelected = isSelected;
    }

    @Override
    public View createUI(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false, so parent only supplies layout parameters and the caller adds the
        // view itself.
        View view = inflater.inflate(R.layout.airpay_payment_option_item_view, parent, false);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.imgChannelIcon = (ImageView) view.findViewById(R.id.airpay_img_channel_icon);
        viewHolder.imgSelection = (ImageView) view.findViewById(R.id.airpay_img_selection);
        viewHolder.txtChannelName = (TextView) view.findViewById(R.id.airpay_txt_channel_name);
        viewHolder.txtDescription = (TextView) view.findViewById(R.id.airpay_txt_description);
        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void onBindData(View view, Context context) {
        // The view must come from createUI; a view with any other tag makes this cast throw
        // ClassCastException.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        Picasso picasso = Picasso.with(context);
        // fit() sizes the image to the ImageView's bounds, so Picasso waits for layout before
        // loading into it.
        picasso.load(mPaymentOptionData.getIcon()).fit().centerInside().into(viewHolder.imgChannelIcon);
        viewHolder.txtChannelName.setText(mPaymentOptionData.getName());
        viewHolder.txtDescription.setText(mPaymentOptionData.getDescription());
        // The selection mark reflects the flag given at construction.
        viewHolder.imgSelection.setSelected(isSelected());
    }

    @Override
    public AirPayPaymentOptionData getData() {
        return mPaymentOptionData;
    }

    private class ViewHolder {
        ImageView imgChannelIcon;
        ImageView imgSelection;
        TextView txtChannelName;
        TextView txtDescription;
    }
}
