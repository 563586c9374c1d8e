/*
 * Renders the header row of an order detail list: the order code, table name, status text and
 * color, a verification tick icon, and the signed-in user's display name. initView caches the
 * views and renderData fills them. The user name comes from the UserManager singleton rather than
 * from the model, so it reflects whoever is logged in when the row is bound. The status color is
 * taken from the order when it passes hex validation, and otherwise falls back to a fixed default.
 */
package com.pellavio.ui.functions.posbooking.detail;

import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.model.LoginUser;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;
import com.pellavio.ui.functions.posbooking.model.Order;
import com.pellavio.ui.functions.posbooking.model.Table;
import com.pellavio.utils.HexColorValidator;

public class POSOrderHeader extends BaseRvViewHolder<OrderDetailHeaderModel, BaseViewListener, BaseRvViewHolderFactory> {

    private TextView tvOrderCode;
    private TextView tvTableName;
    private TextView tvStatus;
    private TextView tvUserName;
    private ImageView imgVerifyCardStatus;

    public POSOrderHeader(View itemView, BaseRvViewHolderFactory holderFactory) {
        super(itemView, holderFactory);
    }

    /**
     * Unlike the other constructor, this one passes no holder factory to the base class.
     */
    public POSOrderHeader(ViewGroup parentView, @LayoutRes int resId) {
        super(parentView, resId);
    }

    @Override
    protected void initView() {
        tvOrderCode = (TextView) findViewById(R.id.tvOrderCode);
        tvTableName = (TextView) findViewById(R.id.tvTableName);
        tvStatus = (TextView) findViewById(R.id.tvStatus);
        tvUserName = (TextView) findViewById(R.id.tvUserName);
        imgVerifyCardStatus = (ImageView) findViewById(R.id.imgVerifyCardStatus);
    }

    @Override
    protected void renderData(@NonNull OrderDetailHeaderModel orderDetailHeaderModel, int position) {
        Order order = orderDetailHeaderModel.getData();
        LoginUser loginUser = UserManager.getInstance().getLoginUser();

        // With no logged-in user, the name view keeps its previous text instead of being blanked.
        if (loginUser != null) {
            String displayName = loginUser.getDisplayName();
            tvUserName.setText(displayName);
        }
        tvOrderCode.setText(order.getOrderCode());
        Table table = order.getTable();
        // A missing table or an empty name leaves tvTableName unchanged, so a reused row could
        // still show an earlier table.
        if (table != null) {
            String tableName = table.getName();
            if (!TextUtils.isEmpty(tableName)) {
                tvTableName.setText(tableName);
            }
        }

        tvStatus.setText(order.getStatusName());

        // GONE rather than INVISIBLE, so a hidden icon takes no layout space.
        imgVerifyCardStatus.setVisibility(order.isTick() ? View.VISIBLE : View.GONE);

        String color = order.getColor();
        // Validating first matters because Color.parseColor throws IllegalArgumentException on a
        // string it cannot parse. Any value the validator rejects, including null, gets the
        // default color instead.
        if (new HexColorValidator().validate(color)) {
            tvStatus.setTextColor(Color.parseColor(color));
        } else {
            tvStatus.setTextColor(Color.parseColor("#50779F"));
        }
    }
}
