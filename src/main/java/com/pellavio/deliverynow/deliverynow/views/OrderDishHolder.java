/*
 * Holds the views of one ordered-dish row: image, name, option text, a MinusAddOrderDishView
 * stepper, an HtmlTextView for cost and quantity, total price and note.
 */
package com.pellavio.deliverynow.deliverynow.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.views.BaseViewHolder;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class OrderDishHolder extends BaseViewHolder {

    /**
     * Field initializers run right after super(itemView) returns and before the constructor body,
     * so each lookup happens once per holder.
     */
    public ImageView imgRes = findViewById(R.id.img_res);
    public TextView txtDishName = findViewById(R.id.txt_dish_name);
    public TextView txtDishOption = findViewById(R.id.txt_dish_option);
    public MinusAddOrderDishView minusAddOrderDishView = findViewById(R.id.minus_add_order_dish_view);
    public HtmlTextView txtCostQuantity = findViewById(R.id.txt_cost_quantity);
    public TextView txtTotalCost = findViewById(R.id.txt_total_price);
    public TextView txtNote = findViewById(R.id.txt_note);

    public OrderDishHolder(View itemView) {
        super(itemView);
    }
}
