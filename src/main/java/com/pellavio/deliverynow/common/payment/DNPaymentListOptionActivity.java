/*
 * Screen for choosing a payment option. openPaymentListOptionActivity packs the order, the option
 * list, the campaigns, the payment request and three flags into the intent. createViewPresenter
 * reads those same extras back to build the presenter. finish returns the presenter's current
 * request and option list to the caller. The extra keys must stay identical across these three
 * methods, or values are silently lost.
 */
package com.pellavio.deliverynow.common.payment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.pellavio.base.BaseActivity;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.configs.AppConfigs;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.common.models.Campaign;
import com.pellavio.payment.PaymentRequest;
import com.pellavio.payment.presenter.ItemPaymentPicker;

import java.util.ArrayList;

public class DNPaymentListOptionActivity
  extends BaseActivity<DNPaymentListOptionPresenter>
{
  /**
   * The order and list values are stored as Serializable extras, because createViewPresenter reads
   * them back with getSerializableExtra.
   */
  public static void openPaymentListOptionActivity(FragmentActivity activity, ArrayList<ItemPaymentPicker> list, ArrayList<Campaign> listCampaign, PaymentRequest paymentRequest, IOrderObject orderObj, boolean isUpdateOrder, boolean isResOfDeliveryNow, boolean isPickup)
  {
    Intent intent = new Intent(activity, DNPaymentListOptionActivity.class);
    intent.putExtra(Constants.EXTRA_ORDER_OBJECT, orderObj);
    intent.putExtra(Constants.EXTRA_LIST_PAYMENT_OPTIONS, list);
    intent.putExtra(Constants.EXTRA_LIST_CAMPAIGN, listCampaign);
    intent.putExtra(Constants.EXTRA_PAYMENT_REQUEST, paymentRequest);
    intent.putExtra(Constants.EXTRA_IS_UPDATE_ORDER, isUpdateOrder);
    intent.putExtra(Constants.EXTRA_IS_RES_OF_DELIVERY_NOW, isResOfDeliveryNow);
    intent.putExtra(Constants.EXTRA_PICKUP_SETTING, isPickup);
    // The caller receives the chosen payment data in onActivityResult under this request code.
    activity.startActivityForResult(intent, AppConfigs.REQUEST_CODE_SELECT_PAYMENT_OPTION);
  }
  
  /**
   * Every activity started from this screen uses the slide-up and slide-down dialog animations.
   */
  public void startActivity(Intent intent)
  {
    super.startActivity(intent);
    overridePendingTransition(R.anim.anim_dlg_slide_up, R.anim.anim_dlg_slide_down);
  }
  
  @NonNull
  public DNPaymentListOptionPresenter createViewPresenter()
  {
    // These casts are unchecked. An absent extra yields null, and the null is passed into the
    // presenter.
    ArrayList<ItemPaymentPicker> listPay = (ArrayList)getIntent().getSerializableExtra(Constants.EXTRA_LIST_PAYMENT_OPTIONS);
    ArrayList<Campaign> listCampaign = (ArrayList)getIntent().getSerializableExtra(Constants.EXTRA_LIST_CAMPAIGN);
    PaymentRequest request = (PaymentRequest)getIntent().getSerializableExtra(Constants.EXTRA_PAYMENT_REQUEST);
    IOrderObject orderObject = (IOrderObject)getIntent().getSerializableExtra(Constants.EXTRA_ORDER_OBJECT);
    // Each flag defaults to false when its extra is missing.
    boolean isUpdateOrder = getIntent().getBooleanExtra(Constants.EXTRA_IS_UPDATE_ORDER, false);
    boolean isResOfDeliveryNow = getIntent().getBooleanExtra(Constants.EXTRA_IS_RES_OF_DELIVERY_NOW, false);
    boolean isPickup = getIntent().getBooleanExtra(Constants.EXTRA_PICKUP_SETTING, false);
    DNPaymentListOptionPresenter presenter = new DNPaymentListOptionPresenter(this, listPay, request, orderObject, isUpdateOrder, isResOfDeliveryNow, isPickup);
    presenter.setListCampaign(listCampaign);
    return presenter;
  }
  
  /**
   * Every finish reports RESULT_OK together with the presenter's payment request and option list.
   * The caller therefore cannot tell a confirmed choice from leaving the screen.
   */
  public void finish()
  {
    Intent intent = new Intent();
    intent.putExtra(Constants.EXTRA_PAYMENT_REQUEST, this.viewPresenter.getPaymentRequest());
    intent.putExtra(Constants.EXTRA_LIST_PAYMENT_OPTIONS, this.viewPresenter.getItemPaymentPickers());
    setResult(RESULT_OK, intent);
    super.finish();
  }
  
  /**
   * Returns null for the screen name.
   */
  protected String getScreenName()
  {
    return null;
  }
}
