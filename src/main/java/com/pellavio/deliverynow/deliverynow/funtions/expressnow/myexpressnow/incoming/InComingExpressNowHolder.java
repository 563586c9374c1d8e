/*
 * Binds one express order to a list row with a delivery-time box and rotating frame, a
 * request-code heading, pickup and delivery addresses, a fee line, status text, a step view and an
 * embedded route map. initView creates the map and step sub-presenters once per holder and adds
 * their views to the row's containers. renderData then refreshes every part for each order bound
 * to the row. The mapViewItemOn methods let the owner forward lifecycle calls to the embedded map.
 * The last routed start and end points are kept per holder, so routing runs again only when they
 * change or the previous routing did not succeed.
 */
package com.pellavio.deliverynow.deliverynow.funtions.expressnow.myexpressnow.incoming;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.models.DeliverAddress;
import com.pellavio.deliverynow.common.models.Order;
import com.pellavio.deliverynow.common.utils.SpannableStringBuilder2;
import com.pellavio.deliverynow.common.utils.UIUtil;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.models.ExpressNowOrder;
import com.pellavio.deliverynow.deliverynow.funtions.expressnow.models.ExpressNowStatus;
import com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.coming.orderstatusview.OnClickItemStepOrderListener;
import com.pellavio.deliverynow.deliverynow.funtions.tabmyorder.coming.orderstatusview.StepExpressOrderStatusPresenter;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UIUtils;
import com.google.android.gms.maps.model.LatLng;

public class InComingExpressNowHolder<D extends BaseRvViewModel<ExpressNowOrder>> extends BaseRvViewHolder<D, BaseViewListener, BaseRvViewHolderFactory> {

	private View divider;
	private FrameLayout flMapIncomingOrder;

	/**
	 * Created once in initView and reused for every order bound to this holder; the lifecycle
	 * forwarders check it for null so they are harmless if called before initView.
	 */
	private MapInComingExpressViewPresenter mapInComingExpressPresenter;

	private ImageView imgRotate;
	private LinearLayout llTime;
	private TextView txtTime, txtUnitTime;
	private ImageView icStatusDelivery;

	private TextView txtRequestCode;
	private TextView txtAddressPickUp;
	private TextView txtAddressSendTo;
	private TextView txtInfoFee;
	private TextView txtStatus;
	protected LinearLayout llOrderStatusView;

	private OnClickViewRequestDetailListener onClickViewRequestDetailListener;

	private StepExpressOrderStatusPresenter stepOrderStatusPresenter;

	public InComingExpressNowHolder(ViewGroup parentView, @LayoutRes int viewResId, BaseRvViewHolderFactory viewFactory) {
		super(parentView, viewResId, viewFactory);
	}

	@Override
	protected void initView() {
		divider = findViewById(R.id.divider);
		flMapIncomingOrder = (FrameLayout) findViewById(R.id.fl_map_incoming_order);
		imgRotate = (ImageView) findViewById(R.id.imgRotate);                // rotate frame time specify
		llTime = (LinearLayout) findViewById(R.id.ll_time);
		txtTime = (TextView) findViewById(R.id.txt_time);
		txtUnitTime = (TextView) findViewById(R.id.txt_unit_time);
		icStatusDelivery = (ImageView) findViewById(R.id.ic_status_delivery);

		txtRequestCode = (TextView) findViewById(R.id.txt_request_code);
		txtAddressPickUp = (TextView) findViewById(R.id.txt_address_pick_up);
		txtAddressSendTo = (TextView) findViewById(R.id.txt_address_send_to);
		txtInfoFee = (TextView) findViewById(R.id.txt_info_fee);
		txtStatus = (TextView) findViewById(R.id.txt_status);

		// order incoming layout order status
		llOrderStatusView = (LinearLayout) findViewById(R.id.ll_step_order_status_view);

		// One map view per holder, not per bind, so when the row is rebound the same view is
		// pointed at the new order's route.
		mapInComingExpressPresenter = new MapInComingExpressViewPresenter(getViewFactory().getActivity());
		flMapIncomingOrder.addView(mapInComingExpressPresenter.createView());

		// The call button on the step view does nothing in this row.
		stepOrderStatusPresenter = new StepExpressOrderStatusPresenter(getViewFactory().getActivity()) {
			@Override
			protected void onBtnCallClicked(String phoneNumber) {
			}
		};
		llOrderStatusView.addView(stepOrderStatusPresenter.createView());
	}

	@Override
	protected void renderData(@NonNull D item, int position) {
		ExpressNowOrder order = item.getData();

		// The first row hides its divider; all later rows show it.
		divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

		//showTime
		showTimeDelivery(order);

		//show animation
		showAnimation(order);

		// The heading is an enlarged, bold, blue express label, then the request-code label,
		// followed by the order code as the bold black part.
		UIUtil.boldBlackText(txtRequestCode,
				UIUtils.bigText(UIUtils.setTextColor(UIUtils.boldText(FUtils.getString(R.string.txt_express)), "#0856a0"))
						+ " - " + FUtils.getString(R.string.dn_txt_request_code) + ": "
				, order.getCode());

		txtAddressPickUp.setText(order.getStrAddressPickUp());
		txtAddressSendTo.setText(order.getStrAddressDeliver());

		// show text info fee
		showTextInfoFee(order);

		// show text status
		showTextStatus(order.getExpressNowStatus());

		// steps are always expanded when the order can not connect
		boolean isExpand = order.statusOrderIs(Order.StatusOrder.can_not_connect) || item.isExpaned();

		// The step view is rebound on every bind with the order, its position and the expand flag
		// computed above.
		stepOrderStatusPresenter.setOrder(order, position, isExpand);

		// set show map
		showMapInfo(order);
	}

	public void setOnClickViewStepOrderListener(OnClickItemStepOrderListener onClickViewStepOrderListener) {
		// Does nothing if called before initView has created the step presenter.
		if (stepOrderStatusPresenter != null) {
			stepOrderStatusPresenter.setOnClickViewStepOrderListener(onClickViewStepOrderListener);
		}
	}

	public void setOnClickViewRequestDetailListener(OnClickViewRequestDetailListener onClickViewRequestDetailListener) {
		this.onClickViewRequestDetailListener = onClickViewRequestDetailListener;
	}

	public MapInComingExpressViewPresenter getMapInComingExpressPresenter() {
		return mapInComingExpressPresenter;
	}

	public void mapViewItemOnCreate(Bundle savedInstanceState) {
		if (mapInComingExpressPresenter != null) {
			mapInComingExpressPresenter.mapViewOnCreate(savedInstanceState);
		}
	}

	public void mapViewItemOnResume() {
		if (mapInComingExpressPresenter != null) {
			mapInComingExpressPresenter.mapViewOnResume();
		}
	}

	public void mapViewItemOnPause() {
		if (mapInComingExpressPresenter != null) {
			mapInComingExpressPresenter.mapViewOnPause();
		}
	}

	public void mapViewItemOnDestroy() {
		if (mapInComingExpressPresenter != null) {
			mapInComingExpressPresenter.mapViewOnDestroy();
		}
	}

	public void mapViewItemOnLowMemory() {
		if (mapInComingExpressPresenter != null) {
			mapInComingExpressPresenter.mapViewOnLowMemory();
		}
	}

	// show map info
	private LatLng currentLatLngStart = null;
	/**
	 * The last start and end points sent to the map. They persist across binds, so when the holder
	 * is rebound to an order with the same route, routing is skipped.
	 */
	private LatLng currentLatLngEnd = null;

	private void showMapInfo(ExpressNowOrder order) {
		if (order != null && mapInComingExpressPresenter != null) {
			// The map view is resumed on every bind, whether or not the route is redrawn.
			mapInComingExpressPresenter.mapViewOnResume();
			// The pick address is read without a null check, so every bound order must have one.
			LatLng start = order.getPickAddress().getLatLng();
			DeliverAddress deliverAddress = order.getDeliverAddress();
			LatLng end = deliverAddress != null ? deliverAddress.getLatLng() : null;
			// The delivery position's coordinates take precedence over the delivery address's own
			// coordinates; end stays null when there is no delivery address.
			if (deliverAddress != null && deliverAddress.getPosition() != null) {
				end = deliverAddress.getPosition().getLatLng();
			}

			// On the first bind the cache is seeded with the new points, so the check below sees
			// equal values and routes only if the map reports no successful routing yet.
			if (currentLatLngStart == null) {
				currentLatLngStart = start;
			}

			if (currentLatLngEnd == null) {
				currentLatLngEnd = end;
			}

			// Routing runs again if either cached point is null, either point differs, or the last
			// routing failed. For example, if the holder moves from an order picked up at A to one
			// picked up at B, start no longer equals the cache, so both ends are set, the cache is
			// updated and a new route is requested.
			if (currentLatLngStart == null || !currentLatLngStart.equals(start)
					|| currentLatLngEnd == null || !currentLatLngEnd.equals(end)
					|| !mapInComingExpressPresenter.isRoutingSuccess()) {

				mapInComingExpressPresenter.setStart(start);
				mapInComingExpressPresenter.setEnd(end);

				currentLatLngStart = start;
				currentLatLngEnd = end;
				// The route is requested only after both ends have been set.
				mapInComingExpressPresenter.canFindDestination();
			}
		}
	}

	// show text status
	private void showTextStatus(ExpressNowStatus expressNowStatus) {
		if (expressNowStatus != null) {
			String strStatus = expressNowStatus.getStatus();
			txtStatus.setText(strStatus);

			// A colour is applied only when the status carries one; otherwise the current text
			// colour is left as it is. The string must be a form that Color.parseColor accepts,
			// such as #RRGGBB, or it throws.
			if (!TextUtils.isEmpty(expressNowStatus.getColor())) {
				txtStatus.setTextColor(Color.parseColor(expressNowStatus.getColor()));
			}
		}
	}

	// show text info fee
	private void showTextInfoFee(ExpressNowOrder expressNowOrder) {
		if (expressNowOrder != null) {
			// Builds the fee label and amount, then a COD label and amount only when the COD
			// string is non-empty, and always ends with the cash-on-delivery label. Both amounts
			// are drawn in the same highlight colour; with an empty COD string the middle part is
			// simply absent.
			SpannableStringBuilder2 sp = new SpannableStringBuilder2();
			String strShipFee = expressNowOrder.getStrShipFee();
			sp.append(FUtils.getString(R.string.dn_txt_ship_fee) + ": ");
			sp.appendMultil(strShipFee, Color.parseColor("#00bfcc"));
			String strCod = expressNowOrder.getStrCod();
			if (!TextUtils.isEmpty(strCod)) {
				sp.append(" - " + FUtils.getString(R.string.dn_txt_cod) + ": ");
				sp.appendMultil(strCod, Color.parseColor("#00bfcc"));
			}

			sp.append(" - " + FUtils.getString(R.string.dn_txt_cash_on_delivery_cod));

			txtInfoFee.setText(sp.build());
		}
	}

	// setup time delivery
	private void showTimeDelivery(ExpressNowOrder order) {
		// The time stays 0 unless the status is verified, assigned or picked, and any value that
		// is not positive shows the placeholder. For example, a picked order with delivery time 25
		// shows "25", while a cancelled order shows "_ _".
		long time = 0;
		if (order != null) {
			if (order.statusOrderIs(Order.StatusOrder.verified)
					|| order.statusOrderIs(Order.StatusOrder.assigned)
					|| order.statusOrderIs(Order.StatusOrder.picked)) {
				time = order.getDeliveryTime();
			}
		}

		String strTime = "_ _";

		if (time > 0) {
			strTime = String.valueOf(time);
		}

		txtTime.setText(strTime);
	}

	private void showAnimation(ExpressNowOrder order) {
		// Unlike showTimeDelivery, this does not check for null, so the order must be non-null
		// here.
		if (order.statusOrderIs(Order.StatusOrder.cancelled)
				|| order.statusOrderIs(Order.StatusOrder.can_not_connect)) {
			// Cancelled and cannot-connect orders stop the rotation; every other status starts it.
			disableAnimationRotateBox();
		} else {
			showAnimationRotateTimeBox();
		}
	}

	private void showAnimationRotateTimeBox() {
		// The animation is reloaded and restarted on every bind, even when the row was already
		// rotating.
		Animation animation = AnimationUtils.loadAnimation(getViewFactory().getActivity(), R.anim.dn_anim_rotate_slow);
		imgRotate.startAnimation(animation);
	}

	private void disableAnimationRotateBox() {
		imgRotate.clearAnimation();
	}
}
