/*
 * Holds the views of one option row of an ordered dish: option name, note and a
 * ListAttributeOrderDishView for its attributes, looked up with findViewById.
 */
package com.pellavio.deliverynow.deliverynow.views;

import android.view.View;
import android.widget.TextView;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.views.BaseViewHolder;

public class OptionOrderDishHolder extends BaseViewHolder {

    public TextView txtNameOption = findViewById(R.id.txt_name_option);
    public TextView txtNoteOption = findViewById(R.id.txt_note_option);
    public ListAttributeOrderDishView listAttributeOrderDishView = findViewById(R.id.list_attribute_order_dish_view);

    public OptionOrderDishHolder(View itemView) {
        super(itemView);
    }
}
