/*
 * Shows the user's ExpressNow orders on two pager pages under a custom header that holds a back
 * button and two tab buttons. The anonymous presenter inflates the header, copies its views into
 * the activity's fields and wires their clicks. The left tab shows page 0 and the right tab shows
 * page 1, and each focus method restyles both buttons together so that only one looks selected.
 * Swiping is turned off, so the header tabs are what change pages here.
 */
package com.pellavio.deliverynow.deliverynow.funtions.expressnow.myexpressnow;

import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.pellavio.base.BaseFragment;
import com.pellavio.base.presenter.BaseHFPagerPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.BaseCommonActivity;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.myexpressnow.historyexpressnow.HistoryExpressNowFragment;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.myexpressnow.incoming.InComingExpressNowFragment;
import com.pellavio.utils.FUtils;

public class MyExpressNowActivity extends BaseCommonActivity<BaseHFPagerPresenter> {

    View btnBack;
    TextView btnLeft;
    TextView btnRight;

    /**
     * Only the selected tab gets one of these drawables; the unselected tab gets background
     * resource 0, which clears its background.
     */
    @DrawableRes
    int leftBackground = R.drawable.dn_bg_bnt_deal_left_selected;
    @DrawableRes
    int rightBackground = R.drawable.dn_bg_bnt_deal_right_selected;

    /**
     * Both colours are resolved once, when the activity object is built, not on each tab click.
     */
    @ColorInt
    int tabTextColorSelected = FUtils.getColor(R.color.dn_txt_bnt_deal_selected);
    @ColorInt
    int tabTextColorUnselected = FUtils.getColor(R.color.dn_txt_bnt_deal_unselected);

    @Override
    protected boolean isSwipeBackFinish() {
        return true;
    }

    @Override
    protected String getScreenName() {
        return "My ExpressNow Screen";
    }

    @Override
    @NonNull
    public BaseHFPagerPresenter createViewPresenter() {
        return new BaseHFPagerPresenter(this) {
            @Override
            protected void addHeaderFooter() {
                super.addHeaderFooter();
                // The listener setup below reads btnBack, btnLeft and btnRight, so it depends on
                // this callback having filled them before addHeaderView returns.
                addHeaderView(R.layout.dn_header_my_express_now, view -> {
                    btnBack = findViewById(view, R.id.btn_back);
                    btnLeft = (TextView) findViewById(view, R.id.btn_left);
                    btnRight = (TextView) findViewById(view, R.id.btn_right);
                });

                btnBack.setOnClickListener(v -> getActivity().finish());
                btnLeft.setOnClickListener(v -> selectBtnLeft());
                btnRight.setOnClickListener(v -> selectBtnRight());
            }

            @Override
            @NonNull
            protected BaseFragment[] createFragmentArray() {
                // The array order fixes the page indexes: 0 is history and 1 is incoming.
                // focusBtnLeft and focusBtnRight hard-code 0 and 1, so reordering this array also
                // means changing those calls.
                return new BaseFragment[]{HistoryExpressNowFragment.newInstance(), InComingExpressNowFragment.newInstance()};
            }

            @Override
            protected boolean isViewPagerSwipeEnabled() {
                // With swiping off, pages change only through switchPage, so the tab styling stays
                // in step with the visible page.
                return false;
            }

            public void selectBtnLeft() {
                focusBtnLeft();
            }

            public void selectBtnRight() {
                focusBtnRight();
            }

            // The selected tab gets the selected colour and its drawable, the other tab loses its
            // background and gets the unselected colour, and then the pager moves to the matching
            // page.
            private void focusBtnLeft() {
                btnLeft.setTextColor(tabTextColorSelected);
                btnLeft.setBackgroundResource(leftBackground);
                btnRight.setTextColor(tabTextColorUnselected);
                btnRight.setBackgroundResource(0);
                switchPage(0);
            }

            private void focusBtnRight() {
                btnLeft.setTextColor(tabTextColorUnselected);
                btnLeft.setBackgroundResource(0);
                btnRight.setTextColor(tabTextColorSelected);
                btnRight.setBackgroundResource(rightBackground);
                switchPage(1);
            }
        };
    }
}
