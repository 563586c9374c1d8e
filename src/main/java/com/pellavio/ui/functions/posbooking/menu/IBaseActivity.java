package com.pellavio.ui.functions.posbooking.menu;

/**
 * The point-of-sale order screen as its menu views see it: title and subtitle of the bar, and
 * the back press (the screen's side of com.pellavio.base.IBaseActivity).
 */
public interface IBaseActivity extends com.pellavio.base.IBaseActivity {

    void setTitle(CharSequence title);

    void setSubtitle(CharSequence subtitle);
}
