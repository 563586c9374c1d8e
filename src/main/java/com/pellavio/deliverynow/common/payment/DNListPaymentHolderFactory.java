/*
 * Supplies this app's view holders to the shared payment picker list. AirPay rows and Deli account
 * rows get holders wired to the item listener and to the view interface passed to the constructor.
 * Card rows switch to a saved-card holder when the logged-in user has cyber cards. Any row type
 * not overridden here falls back to ListPaymentHolderFactory.
 */
package com.pellavio.deliverynow.common.payment;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.pellavio.common.model.LoginUser;
import com.pellavio.login.UserManager;
import com.pellavio.payment.presenter.ItemPaymentPickerHolder;
import com.pellavio.payment.presenter.ListPaymentHolderFactory;
import com.pellavio.payment.presenter.OnItemPaymentPickerListener;
import com.pellavio.utils.ValidUtil;

public class DNListPaymentHolderFactory
  extends ListPaymentHolderFactory
{
  /**
   * Given to every AirPay holder this factory creates.
   */
  private IAirPayBridgePaymentView mAirPayBridgePaymentView;
  /**
   * Given to every Deli account holder this factory creates.
   */
  private IPaymentListOptionView mPaymentListOptionView;
  
  public DNListPaymentHolderFactory(FragmentActivity activity, OnItemPaymentPickerListener listener, IPaymentListOptionView paymentListOptionView, IAirPayBridgePaymentView airPayBridgePaymentView)
  {
    super(activity, listener);
    this.mPaymentListOptionView = paymentListOptionView;
    this.mAirPayBridgePaymentView = airPayBridgePaymentView;
  }
  
  protected ItemPaymentPickerHolder createAirPayItemViewHolder(ViewGroup viewGroup, int viewType)
  {
    // The holder also receives this factory as its second argument.
    ItemAirPayPickerHolder itemPaymentPickerHolder = new ItemAirPayPickerHolder(viewGroup, this);
    itemPaymentPickerHolder.setEvent(this.listener);
    // The AirPay holder receives the bridge view through a setter named setPaymentListOptionView,
    // not the list option view.
    itemPaymentPickerHolder.setPaymentListOptionView(this.mAirPayBridgePaymentView);
    return itemPaymentPickerHolder;
  }
  
  protected ItemPaymentPickerHolder createCCardItemViewHolder(ViewGroup viewGroup, int viewType)
  {
    LoginUser loginUser = UserManager.getInstance().getLoginUser();
    // The saved-card holder is used only for a logged-in user with a non-empty card list. No user,
    // or no cards, gives the base card holder.
    if ((loginUser != null) && (!ValidUtil.isListEmpty(loginUser.getCyberCards()))) {
      return new ItemCyberCardViewHolder(viewGroup, this);
    }
    return super.createCCardItemViewHolder(viewGroup, viewType);
  }
  
  protected ItemPaymentPickerHolder createDeliItemViewHolder(ViewGroup viewGroup, int viewType)
  {
    ItemDeliAccountPaymentPickerHolder itemPaymentPickerHolder = new ItemDeliAccountPaymentPickerHolder(viewGroup, this);
    itemPaymentPickerHolder.setEvent(this.listener);
    itemPaymentPickerHolder.setPaymentListOptionView(this.mPaymentListOptionView);
    return itemPaymentPickerHolder;
  }
}
