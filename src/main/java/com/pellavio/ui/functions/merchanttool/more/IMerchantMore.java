package com.pellavio.ui.functions.merchanttool.more;

/**
 * The list of the merchant's places: which row is checked, and the click on a row.
 */
public interface IMerchantMore {

    void onClickItem(int pos);

    int getCheckPos();
}
