/*
 * Shows one express delivery order on a scrolling page that can be refreshed. The constructor
 * keeps the order id, and createDataInteractor passes it to the interactor that loads the order.
 * initData starts the first load and onRefresh reloads. Each successful response goes to
 * handleSuccessDataReceived, which keeps the order, passes it to the optional listener and calls
 * showExpressNowOrder to fill the views bound in initPageScrollUI. showExpressNowOrder chooses
 * which contact to show from the status step and order status, and records that choice on the
 * order as a call index that the call button reads back when tapped. showShipFee fills the fee,
 * COD and total rows.
 */
package com.pellavio.deliverynow.deliverynow.funtions.expressnow.expressnowdetail;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellavio.base.listener.OnDIPCallbackListener;
import com.pellavio.base.presenter.BaseHFScrollViewRefreshPresenter;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.common.model.User;
import com.pellavio.common.view.avatarverified.RoundedVerified;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.configs.PhotoConfig;
import com.pellavio.deliverynow.common.models.Assignee;
import com.pellavio.deliverynow.common.models.Cost;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.utils.DNUtilFuntions;
import com.pellavio.deliverynow.common.utils.ImageLoader;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.models.ExpressNowFee;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.models.ExpressNowOrder;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.models.ExpressNowStatus;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.responses.ExpressNowOrderResponse;
import com.pellavio.deliverynow.deliverynow.models.Assigner;

public class DetailExpressNowPresenter extends BaseHFScrollViewRefreshPresenter<ExpressNowOrderResponse,DetailExpressNowInteractor> {

	/**
	 * View fields are bound once in initPageScrollUI and stay null until then, so the show methods
	 * depend on the layout having been set up first.
	 */
	private TextView txtOrderCode;
	private TextView txtSenderName;
	private TextView txtSenderPhone;
	private TextView txtPickUp;
	private TextView txtTimePicked;
	private TextView textView2;
	private TextView txtReceiverName;
	private TextView txtReceiverPhone;
	private TextView txtSendTo;
	private TextView txtTimeDeliver;
	private TextView txtNote;

	private ImageView icStatus;
	private TextView txtStatus;

	private RoundedVerified avatar;
	private TextView txtNameShipper;
	private TextView txtShipperPhone;
	private RelativeLayout btnCallShipper;
	private ImageView icCallPhone;
	private TextView txtCallShipperShop;

	private TextView txtValueShipFee;
	private TextView txtShipFee;
	private TextView txtSenderPercent;
	private TextView txtSenderFee;
	private TextView txtRecipientPercent;
	private TextView txtRecipientFee;
	private TextView txtCod;

	private View llCodFee;
	private TextView txtCodFeeName;
	private TextView txtCodFee;
	private TextView txtCodFeePercent;

	private TextView txtSenderTotal;
	private TextView txtReceiverTotal;

	/**
	 * Latest order received; each successful load replaces it.
	 */
	private ExpressNowOrder expressNowOrder;

	/**
	 * Id of the order to load; it is handed to the interactor when the interactor is created.
	 */
	private String expressNowOrderId;
	/**
	 * May be null, in which case the loaded order is only shown on screen.
	 */
	private OnDIPCallbackListener<ExpressNowOrder> dipCallbackListener;

	public DetailExpressNowPresenter(FragmentActivity mActivity,String expressNowOrderId,OnDIPCallbackListener<ExpressNowOrder> dipCallbackListener) {
		super(mActivity);
		this.expressNowOrderId = expressNowOrderId;
		this.dipCallbackListener = dipCallbackListener;
	}

	@Override
	protected int pageLayoutId() {
		return R.layout.dn_detail_express_now;
	}

	@Override
	protected int[] getSwipeRefreshViewId() {
		return new int[]{R.id.ll_detail_express_now};
	}

	@Override
	protected void initPageScrollUI(View v) {
		// Each cast assumes the view type declared in dn_detail_express_now; a different type
		// fails here with a ClassCastException.
		txtOrderCode = (TextView) findViewById(v,R.id.txt_order_code);
		txtSenderName = (TextView) findViewById(v,R.id.txt_sender_name);
		txtSenderPhone = (TextView) findViewById(v,R.id.txt_sender_phone);
		txtPickUp = (TextView) findViewById(v,R.id.txt_pick_up);
		txtTimePicked = (TextView) findViewById(v,R.id.txt_time_picked);
		textView2 = (TextView) findViewById(v,R.id.textView2);
		txtReceiverName = (TextView) findViewById(v,R.id.txt_receiver_name);
		txtReceiverPhone = (TextView) findViewById(v,R.id.txt_receiver_phone);
		txtSendTo = (TextView) findViewById(v,R.id.txt_send_to);
		txtTimeDeliver = (TextView) findViewById(v,R.id.txt_time_deliver);
		txtNote = (TextView) findViewById(v,R.id.txt_note);
		icStatus = (ImageView) findViewById(v,R.id.ic_status);
		txtStatus = (TextView) findViewById(v,R.id.txt_status);
		avatar = (RoundedVerified) findViewById(v,R.id.avatar);
		txtNameShipper = (TextView) findViewById(v,R.id.txt_name_shipper);
		txtShipperPhone = (TextView) findViewById(v,R.id.txt_shipper_phone);
		btnCallShipper = (RelativeLayout) findViewById(v,R.id.btn_call_shipper);
		icCallPhone = (ImageView) findViewById(v,R.id.ic_call_phone);
		txtCallShipperShop = (TextView) findViewById(v,R.id.txt_call_shipper_shop);
		txtValueShipFee = (TextView) findViewById(v,R.id.txt_value_ship_fee);
		txtShipFee = (TextView) findViewById(v,R.id.txt_ship_fee);
		txtSenderPercent = (TextView) findViewById(v,R.id.txt_sender_percent);
		txtSenderFee = (TextView) findViewById(v,R.id.txt_sender_fee);
		txtRecipientPercent = (TextView) findViewById(v,R.id.txt_recipient_percent);
		txtRecipientFee = (TextView) findViewById(v,R.id.txt_recipient_fee);
		txtCod = (TextView) findViewById(v,R.id.txt_cod);

		// Kept as a plain View because only its visibility is changed, through showLayoutCodFee.
		llCodFee = findViewById(v,R.id.ll_cod_fee);
		txtCodFeeName = (TextView) findViewById(v,R.id.txt_cod_fee_name);
		txtCodFee = (TextView) findViewById(v,R.id.txt_cod_fee);
		txtCodFeePercent = (TextView) findViewById(v,R.id.txt_cod_fee_percent);
		txtSenderTotal = (TextView) findViewById(v,R.id.txt_total_sender_price);
		txtReceiverTotal = (TextView) findViewById(v,R.id.txt_total_recipient_price);
	}

	@Override
	public void initData() {
		super.initData();
		// The first load runs only after the base setup has finished.
		loadData();
	}

	@Override
	public void onRefresh() {
		super.onRefresh();
		refresh();
	}

	@Override
	protected void handleSuccessDataReceived(ExpressNowOrderResponse response) {
		this.expressNowOrder = response.getExpressNowOrder();

		// The listener is told before the views are filled; a null listener only skips this step.
		if(dipCallbackListener != null){
			dipCallbackListener.onLoadDataSuccess(response.getExpressNowOrder());
		}
		showExpressNowOrder(response.getExpressNowOrder());
	}

	@Override
	public DetailExpressNowInteractor createDataInteractor() {
		// The main view presenter is cast to BaseCommonViewDIPresenter for the interactor's
		// constructor, and the order id is set at once so the interactor has it before any load.
		DetailExpressNowInteractor interactor = new DetailExpressNowInteractor((BaseCommonViewDIPresenter) getMainViewPresenter(),getTaskManager());
		interactor.setExpressNowOrderId(expressNowOrderId);
		return interactor;
	}

	/**
	 * Pick address, customer and deliver address are read without null checks, so the order must
	 * carry them; status, note, assignee and assigner are optional.
	 */
	private void showExpressNowOrder(final ExpressNowOrder expressNowOrder) {
		txtOrderCode.setText(expressNowOrder.getCode());
		txtSenderName.setText(expressNowOrder.getPickAddress().getContactName());
		txtSenderPhone.setText(expressNowOrder.getPickAddress().getStrPhone());
		txtPickUp.setText(expressNowOrder.getPickAddress().getAddress());
		txtTimePicked.setText(expressNowOrder.getPickTimeFormat());
		txtReceiverName.setText(expressNowOrder.getCustomer().getName());
		txtReceiverPhone.setText(expressNowOrder.getCustomer().getPhone());
		txtSendTo.setText(expressNowOrder.getDeliverAddress().getAddress());
		txtTimeDeliver.setText(expressNowOrder.getDeliverTimeFormat());
		showShipFee(expressNowOrder);

		// TextUtils.isEmpty treats null as empty, so a missing note hides the row just as an empty
		// one does.
		if(!TextUtils.isEmpty(expressNowOrder.getNote())) {
			txtNote.setVisibility(View.VISIBLE);
			txtNote.setText(expressNowOrder.getNote());
		}else{
			txtNote.setVisibility(View.GONE);
		}

		ExpressNowStatus expressNowStatus = expressNowOrder.getExpressNowStatus();
		if(expressNowStatus != null){
			txtStatus.setText(expressNowStatus.getStatus());
			// The colour changes only when one is given; otherwise the status text keeps whatever
			// colour it already had, including one set by an earlier load on this page.
			if(!TextUtils.isEmpty(expressNowStatus.getColor())){
				txtStatus.setTextColor(Color.parseColor(expressNowStatus.getColor()));
			}
		}

		// Stays null unless an assignee or an assigner's user is shown below.
		String urlAvata = null;
		// A null status is handled like a step below 6. Step index 6 or more is the split between
		// the two contact rules below.
		if (expressNowStatus != null && expressNowStatus.getStepIndex() >= 6) {
			// From step 6 on, only a delivered order shows the assignee; any other status at that
			// step falls to the assigner's user.
			if (expressNowOrder.statusOrderIs(Order.StatusOrder.delivered)) {
				Assignee assignee = expressNowOrder.getAssignee();
				if(assignee != null) {
					btnCallShipper.setVisibility(View.VISIBLE);
					// Call index 2 makes the click handler below dial the assignee's phone.
					expressNowOrder.setCallIndex(2);
					txtCallShipperShop.setText(R.string.dn_txt_call_shipper);
					urlAvata = assignee.getPhoto().getBestResourceURLForSize(PhotoConfig.SIZE_USER_AVATAR);
					txtNameShipper.setText(assignee.getUserName());
					txtShipperPhone.setText(assignee.getPhone());
					txtShipperPhone.setVisibility(TextUtils.isEmpty(assignee.getPhone()) ? View.GONE : View.VISIBLE);
				}
			} else {
				Assigner assigner = expressNowOrder.getAssigner();
				if(assigner != null) {
					User user = assigner.getUser();
					if(user != null) {
						// For example, a cancelled order with no assigner phone hides the button,
						// while a cancelled order that has one, or any order in another status,
						// shows it.
						boolean showBtnCallCs = (expressNowOrder.statusOrderIs(Order.StatusOrder.cancelled) && TextUtils.isEmpty(expressNowOrder.getAssignerPhone()))? false : true;
						btnCallShipper.setVisibility(showBtnCallCs?View.VISIBLE:View.GONE);
						// Call index 1 makes the click handler dial the assigner's phone.
						expressNowOrder.setCallIndex(1);
						txtCallShipperShop.setText(R.string.dn_txt_call_cs);
						urlAvata = user.getPhoto().getBestResourceURLForSize(PhotoConfig.SIZE_USER_AVATAR);
						txtNameShipper.setText(user.getDisplayName());
						txtShipperPhone.setText(user.getPhone());
						txtShipperPhone.setVisibility(TextUtils.isEmpty(user.getPhone()) ? View.GONE : View.VISIBLE);
					}
				}
			}
		} else {
			// Below step 6, or with no status, a present assignee is shown; otherwise the
			// assigner's user is shown. In both cases the button is made visible.
			Assignee assignee = expressNowOrder.getAssignee();
			if(assignee != null) {
				btnCallShipper.setVisibility(View.VISIBLE);
				expressNowOrder.setCallIndex(2);
				txtCallShipperShop.setText(R.string.dn_txt_call_shipper);
				urlAvata = assignee.getPhoto().getBestResourceURLForSize(PhotoConfig.SIZE_USER_AVATAR);
				txtNameShipper.setText(assignee.getUserName());
				txtShipperPhone.setText(assignee.getPhone());
				txtShipperPhone.setVisibility(TextUtils.isEmpty(assignee.getPhone()) ? View.GONE : View.VISIBLE);
			}else{
				// When neither contact exists, the button, the contact texts and the call index
				// keep whatever they held before.
				Assigner assigner = expressNowOrder.getAssigner();
				if(assigner != null) {
					User user = assigner.getUser();
					if(user != null) {
						btnCallShipper.setVisibility(View.VISIBLE);
						expressNowOrder.setCallIndex(1);
						txtCallShipperShop.setText(R.string.dn_txt_call_cs);
						urlAvata = user.getPhoto().getBestResourceURLForSize(PhotoConfig.SIZE_USER_AVATAR);
						txtNameShipper.setText(user.getDisplayName());
						txtShipperPhone.setText(user.getPhone());
						txtShipperPhone.setVisibility(TextUtils.isEmpty(user.getPhone()) ? View.GONE : View.VISIBLE);
					}
				}
			}
		}

		// The index is read when the button is tapped, not when the listener is set, so a tap
		// dials the contact chosen by the latest call to showExpressNowOrder. Any index other than
		// 1 or 2 makes a tap do nothing. Each load replaces the previous listener.
		btnCallShipper.setOnClickListener(v -> {
			if(expressNowOrder.getCallIndex() == 2){
				String phone = expressNowOrder.getAssigneePhone();
				DNUtilFuntions.confirmCallPhone(getActivity(),phone);
			}else if(expressNowOrder.getCallIndex() == 1){
				String phone = expressNowOrder.getAssignerPhone();
				DNUtilFuntions.confirmCallPhone(getActivity(),phone);
			}
		});


		// Submitted, processing and verified orders show the fixed express icon in place of a
		// contact photo; every other status loads urlAvata into the avatar.
		if(expressNowOrder.statusOrderIs(Order.StatusOrder.submitted))
			avatar.setRoundImageId(R.drawable.dn_ic_express_now);
		else if(expressNowOrder.statusOrderIs(Order.StatusOrder.processing))
			avatar.setRoundImageId(R.drawable.dn_ic_express_now);
		else if(expressNowOrder.statusOrderIs(Order.StatusOrder.verified))
			avatar.setRoundImageId(R.drawable.dn_ic_express_now);
		else
			ImageLoader.getInstance().load(avatar.getContext(),avatar.getRoundImage(),urlAvata);

	}

	/**
	 * Each part of the breakdown is written only when present, so a missing part leaves that row's
	 * earlier text in place. The COD fee row is the only one that is hidden when its data is
	 * absent.
	 */
	private void showShipFee(final ExpressNowOrder expressNowOrder) {
		if(expressNowOrder != null) {
			ExpressNowFee shipFee = expressNowOrder.getShipFee();
			if(shipFee != null) {
				// Once a ship fee exists, its value and cost are read without null checks.
				txtValueShipFee.setText(shipFee.getValue().getText());
				if(!TextUtils.isEmpty(shipFee.getValue().getColor())){
					txtValueShipFee.setTextColor(Color.parseColor(shipFee.getValue().getColor()));
				}
				txtShipFee.setText(shipFee.getCost().getText());

				Cost senderCost = shipFee.getSenderCost();
				if(senderCost != null) {
					txtSenderPercent.setText(senderCost.getPercent());
					txtSenderFee.setText(senderCost.getText());
				}

				Cost recipientCost = shipFee.getRecipientCost();
				if(recipientCost != null) {
					txtRecipientPercent.setText(recipientCost.getPercent());
					txtRecipientFee.setText(recipientCost.getText());
				}
			}

			ExpressNowFee codFee = expressNowOrder.getCodFee();
			if(codFee != null) {
				// The COD fee row appears only when its cost text is non-empty; a fee with empty
				// cost text hides the row just as a missing fee does.
				if(!TextUtils.isEmpty(codFee.getCost().getText())){
					showLayoutCodFee(true);
					txtCodFeePercent.setText(codFee.getValue().getText());
					txtCodFeePercent.setTextColor(codFee.getValue().getIntColor());
					txtCodFee.setText(codFee.getCost().getText());
				}else{
					showLayoutCodFee(false);
				}
			} else {
				showLayoutCodFee(false);
			}

			Cost cod = expressNowOrder.getCod();
			// The COD text is written only when it is non-empty; otherwise the view keeps its
			// current text.
			if(cod != null && !TextUtils.isEmpty(cod.getText())) {
				txtCod.setText(cod.getText());
			}

			Cost senderTotal = expressNowOrder.getSenderTotal();
			if(senderTotal != null) {
				txtSenderTotal.setText(senderTotal.getText());
			}

			Cost receiverTotal = expressNowOrder.getReceiverTotal();
			if(receiverTotal != null) {
				txtReceiverTotal.setText(receiverTotal.getText());
			}
		}
	}

	private void showLayoutCodFee(boolean visible){
		llCodFee.setVisibility(visible?View.VISIBLE:View.GONE);
	}
}
