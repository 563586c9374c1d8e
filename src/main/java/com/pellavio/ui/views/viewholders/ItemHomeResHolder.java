/*
 * Caches the views of one restaurant card in a home list, each looked up once with
 * itemView.findViewById. The constructor also fixes the thumbnail grid to three columns, which is
 * the only setup done here. initView and renderData are empty, so the code that owns this holder
 * binds every field.
 */
package com.pellavio.ui.views.viewholders;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.view.MediaContentView;
import com.pellavio.id.activity.R;
import com.pellavio.ui.views.ActionBarItemListHome;
import com.pellavio.ui.views.HeaderItemResInfoView;
import com.pellavio.ui.views.HomeThumbView;
import com.pellavio.ui.views.LayoutButtonECardBankCardTableNow2;

public class ItemHomeResHolder extends BaseRvViewHolder {
    /**
     * Final, so it is assigned exactly once in the constructor and, unlike the other fields,
     * cannot be swapped later.
     */
    public final View btMoreRes;
    public View pManItem;
    public HeaderItemResInfoView pHeaderResInfoView;
    public MediaContentView pAvatarRes;
    public HomeThumbView pHomeThumbView;
    public LayoutButtonECardBankCardTableNow2 pLayoutButtonECardBankCardTableNow;

    public LinearLayout pListReview;
    public TextView pTextTotalReview, pTextTotalPhoto;
    public TextView pTextOperating;
    public View pOperatingColor;
    public ActionBarItemListHome pActionBarItemListHome;
    public View pDivider;
    /**
     * Both containers are cast to LinearLayout, so the cast fails if the layout uses another
     * ViewGroup type at either id.
     */
    public LinearLayout llActionReview, llActionPhoto;

    public ItemHomeResHolder(View itemView) {
        super(itemView);
        btMoreRes = itemView.findViewById(R.id.btMoreRes);
        pManItem = itemView.findViewById(R.id.ll_main_item);
        pHeaderResInfoView = (HeaderItemResInfoView) itemView.findViewById(R.id.header_res_info_view);
        pAvatarRes = (MediaContentView) itemView.findViewById(R.id.img_avatar_res);
        pHomeThumbView = (HomeThumbView) itemView.findViewById(R.id.home_thumb_view);
        // Runs right after the lookup. If the layout has no home_thumb_view, findViewById returns
        // null and this call throws NullPointerException, so the constructor fails. Setting three
        // columns here means every card built by this holder shares the same grid without setting
        // it again on each bind.
        pHomeThumbView.setFixSizeColumn(3);
        pLayoutButtonECardBankCardTableNow = (LayoutButtonECardBankCardTableNow2) itemView.findViewById(R.id.layout_button_ecard_bankcard_tablenow);
        pListReview = (LinearLayout) itemView.findViewById(R.id.ll_list_review);
        pTextTotalReview = (TextView) itemView.findViewById(R.id.text_total_review);
        pTextTotalPhoto = (TextView) itemView.findViewById(R.id.text_total_photo);

        pTextOperating = (TextView) itemView.findViewById(R.id.text_operating);
        pOperatingColor = itemView.findViewById(R.id.operating_color);
        pActionBarItemListHome = (ActionBarItemListHome) itemView.findViewById(R.id.action_bar_item_list_home);
        pDivider = itemView.findViewById(R.id.divider);
        llActionReview = (LinearLayout) itemView.findViewById(R.id.ll_action_review);
        llActionPhoto = (LinearLayout) itemView.findViewById(R.id.ll_action_photo);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void renderData(@NonNull Object item, int viewType) {

    }
}
