/*
 * Binds one express order from history into a list row, showing its addresses, times, COD and fee
 * text, status label and colour, a contact person with avatar and call button, and a "more"
 * button. initView looks up the child views once per holder, and renderData fills them on every
 * bind. During the bind, renderData chooses who can be called and stores that choice on the order
 * as a call index. The click handler reads the index later to pick the phone number. Clicks on
 * "more" go to the listener the factory passed in, together with the order and the row position.
 */
package com.pellavio.deliverynow.deliverynow.funtions.expressnow.myexpressnow.historyexpressnow;

import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.common.model.User;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.configs.PhotoConfig;
import com.pellavio.deliverynow.common.models.Assignee;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.common.utils.ImageLoader;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.OnExpressNowItemHistoryListener;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.models.ExpressNowFee;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.models.ExpressNowOrder;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.models.ExpressNowStatus;
import com.pellavio.deliverynow.deliverynow.models.Assigner;

/**
 * D can be any list view model that wraps an ExpressNowOrder, because the holder only reads it
 * through item.getData().
 */
public class HistoryExpressNowHolder<D extends BaseRvViewModel<ExpressNowOrder>>
    extends BaseRvViewHolder<D, BaseViewListener, BaseRvViewHolderFactory> {

  private View                         divider;
  private TextView                     txtAddressPickUp;
  private TextView                     txtAddressSendTo;
  private ImageView                    btnActionMore;
  private TextView                     txtOrderCode;
  private TextView                     txtTimePicked;
  private TextView                     txtTimeDeliver;
  private TextView                     txtCod;
  private TextView                     txtShip;
  private RoundedVerified              avatar;
  private TextView                     txtNameShipper;
  private TextView                     txtStatus;
  private RelativeLayout               btnCallShipper;
  private ImageView                    icCallPhone;
  private TextView                     txtCallShipperShop;
  /**
   * May be null; the "more" click handler checks it before forwarding.
   */
  private OnExpressNowItemHistoryListener itemHistoryListener;

  public HistoryExpressNowHolder(ViewGroup parentView,
      @LayoutRes int resId, BaseRvViewHolderFactory holderFactory, OnExpressNowItemHistoryListener itemHistoryListener) {
    super(parentView, resId, holderFactory);
    this.itemHistoryListener = itemHistoryListener;
  }

  @Override
  protected void initView() {
    divider = findViewById(R.id.divider);
    txtAddressPickUp = (TextView) findViewById(R.id.txt_address_pick_up);
    txtAddressSendTo = (TextView) findViewById(R.id.txt_address_send_to);
    btnActionMore = (ImageView) findViewById(R.id.btn_action_more);
    txtOrderCode = (TextView) findViewById(R.id.txt_order_code);
    txtTimePicked = (TextView) findViewById(R.id.txt_time_picked);
    txtTimeDeliver = (TextView) findViewById(R.id.txt_time_deliver);
    txtCod = (TextView) findViewById(R.id.txt_cod);
    txtShip = (TextView) findViewById(R.id.txt_ship);
    avatar = (RoundedVerified) findViewById(R.id.avatar);
    txtNameShipper = (TextView) findViewById(R.id.txt_name_shipper);
    txtStatus = (TextView) findViewById(R.id.txt_status);
    btnCallShipper = (RelativeLayout) findViewById(R.id.btn_call_shipper);
    icCallPhone = (ImageView) findViewById(R.id.ic_call_phone);
    txtCallShipperShop = (TextView) findViewById(R.id.txt_call_shipper_shop);
  }

  /**
   * Every view is set on each bind because holders are recycled; the fee text is only set when
   * present, so a recycled row can keep the previous order's fee when it is null.
   */
  @Override
  protected void renderData(@NonNull final D item, final int position) {
    final ExpressNowOrder expressNowOrder = item.getData();
    // Stays null unless a contact branch below finds a photo, and it is only used for orders that
    // are not in a pending state.
    String url = null;


    txtOrderCode.setText(expressNowOrder.getCode());
    txtAddressPickUp.setText(expressNowOrder.getPickAddress().getAddress());
    txtTimePicked.setText(expressNowOrder.getPickTimeFormat());
    txtAddressSendTo.setText(expressNowOrder.getDeliverAddress().getAddress());
    txtTimeDeliver.setText(expressNowOrder.getDeliverTimeFormat());
    // Cleared when absent, so a recycled row does not keep the previous order's COD.
    if(expressNowOrder.getCod() != null) {
      txtCod.setText(expressNowOrder.getCod().getText());
    } else {
      txtCod.setText(null);
    }
    // The divider is hidden only on the first row: position 0 gives GONE, and 1 or more gives
    // VISIBLE.
    divider.setVisibility(position != 0 ? View.VISIBLE : View.GONE);
    ExpressNowFee shipFree = expressNowOrder.getShipFee();
    if (shipFree != null) {
      txtShip.setText(
          shipFree.getCost().getText()
      );
    }

    ExpressNowStatus expressNowStatus = expressNowOrder.getExpressNowStatus();
    if (expressNowStatus != null) {

      txtStatus.setText(expressNowStatus.getStatus());
      // Color.parseColor throws IllegalArgumentException on strings it cannot parse, such as ones
      // missing the leading "#".
      if (!TextUtils.isEmpty(expressNowStatus.getColor())) {
        txtStatus.setTextColor(Color.parseColor(expressNowStatus.getColor()));
      }
    }

    // Resets the contact area before the branches, so any path that finds no contact leaves the
    // button hidden and the texts empty.
    btnCallShipper.setVisibility(View.GONE);
    txtNameShipper.setText(null);
    txtCallShipperShop.setText(null);
    // At step index 6 or higher, a delivered order shows the assignee (call index 2), and any
    // other order shows the assigner's user (call index 1). With no status, or a lower step, the
    // assignee is preferred and the assigner is the fallback.
    if(expressNowStatus != null && expressNowStatus.getStepIndex() >= 6) {
      if (expressNowOrder.statusOrderIs(Order.StatusOrder.delivered)) {
        Assignee assignee = expressNowOrder.getAssignee();
        if (assignee != null) {
          btnCallShipper.setVisibility(View.VISIBLE);
          expressNowOrder.setCallIndex(2);
          txtCallShipperShop.setText(R.string.dn_txt_call_shipper);
          url = assignee.getPhoto().getBestResourceURLForSize(PhotoConfig.SIZE_USER_AVATAR);
          txtNameShipper.setText(assignee.getUserName());
        }
      } else {
        Assigner assigner = expressNowOrder.getAssigner();
        if (assigner != null) {
          User user = assigner.getUser();
          if (user != null) {
            // A cancelled order with an empty assigner phone hides the button, but the call index
            // is still set to 1. Every other case shows the button.
            boolean showBtnCallCS = true;
            if (expressNowOrder.statusOrderIs(Order.StatusOrder.cancelled)) {
              if (TextUtils.isEmpty(expressNowOrder.getAssignerPhone())) {
                showBtnCallCS = false;
              }
            }
            btnCallShipper.setVisibility(showBtnCallCS ? View.VISIBLE : View.GONE);
            expressNowOrder.setCallIndex(1);
            txtCallShipperShop.setText(R.string.dn_txt_call_cs);
            url = user.getPhoto().getBestResourceURLForSize(PhotoConfig.SIZE_USER_AVATAR);
            txtNameShipper.setText(user.getDisplayName());
          }
        }
      }
    } else {
      // When no status is present or the step is below 6, a known assignee always wins over the
      // assigner.
      Assignee assignee = expressNowOrder.getAssignee();
      if (assignee != null) {
        btnCallShipper.setVisibility(View.VISIBLE);
        expressNowOrder.setCallIndex(2);
        txtCallShipperShop.setText(R.string.dn_txt_call_shipper);
        url = assignee.getPhoto().getBestResourceURLForSize(PhotoConfig.SIZE_USER_AVATAR);
        txtNameShipper.setText(assignee.getUserName());
      } else {
        Assigner assigner = expressNowOrder.getAssigner();
        if (assigner != null) {
          User user = assigner.getUser();
          if (user != null) {
            btnCallShipper.setVisibility(View.VISIBLE);
            expressNowOrder.setCallIndex(1);
            txtCallShipperShop.setText(R.string.dn_txt_call_cs);
            url = user.getPhoto().getBestResourceURLForSize(PhotoConfig.SIZE_USER_AVATAR);
            txtNameShipper.setText(user.getDisplayName());
          }
        }
      }
    }

    // The phone is chosen at click time from the index stored on the order: 2 calls the assignee
    // phone and 1 calls the assigner phone. Any other value does nothing, which covers an order
    // for which no branch set an index.
    btnCallShipper.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (expressNowOrder.getCallIndex() == 2) {
          String phone = expressNowOrder.getAssigneePhone();
          DNUtilFuntions.confirmCallPhone(getViewFactory().getActivity(), phone);
        } else if (expressNowOrder.getCallIndex() == 1) {
          DNUtilFuntions.confirmCallPhone(getViewFactory().getActivity(),
              expressNowOrder.getAssignerPhone());
        }
      }
    });

    // A null status hides the more button as well.
    if(expressNowStatus != null && expressNowStatus.isCancellable()) {
      btnActionMore.setVisibility(View.VISIBLE);
    } else {
      btnActionMore.setVisibility(View.GONE);
    }
    // Submitted, processing and verified orders show the fixed express icon instead of loading a
    // contact photo.
    if (expressNowOrder.statusOrderIs(Order.StatusOrder.submitted) ||
        expressNowOrder.statusOrderIs(Order.StatusOrder.processing) ||
        expressNowOrder.statusOrderIs(Order.StatusOrder.verified)) {
      avatar.setRoundImageId(R.drawable.dn_ic_express_now);
    } else {
      ImageLoader.getInstance()
              .load(avatar.getContext(), avatar.getRoundImage(), url);
    }

    // The position is captured at bind time, so the listener receives the position the row had
    // when it was bound.
    btnActionMore.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if(itemHistoryListener != null) {
          itemHistoryListener.onClickMore(btnActionMore, expressNowOrder, position);
        }
      }
    });
  }
}
