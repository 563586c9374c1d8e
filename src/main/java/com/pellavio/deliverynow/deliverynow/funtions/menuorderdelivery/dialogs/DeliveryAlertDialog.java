/*
 * Shows one DeliveryAlert in a dialog fragment whose views and fields are filled in by
 * DeliveryAlertPresenter rather than by the fragment itself. Callers create it through one of two
 * factories, which write everything into the fragment arguments. The presenter reads those
 * arguments back in initUI. The city-busy factory stores only the alert and the flag, so
 * deliveryId reads back null and isFromRestaurant false. The other factory leaves the flag unset,
 * so it reads back false. The host registers a listener to handle the "view related places"
 * action.
 */
package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.dialogs;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellavio.base.BaseDialogFragment;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.deliverynow.deliverynow.models.DeliveryAlert;

public class DeliveryAlertDialog extends BaseDialogFragment {
    /**
     * These fields are package-private so the presenter in this package can assign the views and
     * argument values directly; they stay null or false until the presenter's initUI runs.
     */
    DeliveryAlert deliveryAlert;
    TextView txtTitle;
    TextView txtSubTitle;
    TextView txtMsg;
    LinearLayout btn1;
    TextView txtBtn1;
    LinearLayout btn2;
    TextView txtBtn2;
    RelativeLayout relTimeWaiting;
    ProgressBar progressBar;
    TextView txtTimeWaiting;
    String deliveryId;
    boolean isFromRestaurant;
    OnDeliveryAlertDialogListener onDeliveryAlertDialogListener;
    /**
     * Read from the arguments that the factory wrote, so each dialog keeps the mode it was built
     * with, also when it is recreated.
     */
    protected boolean isCityBusyConfig;
    static final String EXTRA_CITY_BUSY_CONFIG = "extra_city_busy_config";

    public static DeliveryAlertDialog newInstanceCityBusyConfig(DeliveryAlert deliveryAlert) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_CITY_BUSY_CONFIG, true);
        bundle.putSerializable(Constants.EXTRA_OBJECT, deliveryAlert);
        DeliveryAlertDialog fragment = new DeliveryAlertDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static DeliveryAlertDialog newInstance(DeliveryAlert deliveryAlert,
                                                  String deliveryId, boolean isFromRestaurant) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(Constants.EXTRA_OBJECT, deliveryAlert);
        bundle.putSerializable(Constants.EXTRA_STRING, deliveryId);
        // The id and the flag are stored as Serializable values; the presenter reads them back
        // with getString and getBoolean under the same keys.
        bundle.putSerializable(Constants.EXTRA_BOOLEAN, isFromRestaurant);
        DeliveryAlertDialog fragment = new DeliveryAlertDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    public BaseViewPresenter createViewPresenter() {
        // The presenter receives this fragment and its host activity, and it writes straight into
        // this fragment's fields.
        return new DeliveryAlertPresenter(this, getActivity());
    }

    /**
     * The listener is only invoked by the second button of a busy alert outside city-busy mode. If
     * none is set, that click does nothing and the dialog stays open.
     */
    public void setOnDeliveryAlertDialogListener(OnDeliveryAlertDialogListener onDeliveryAlertDialogListener) {
        this.onDeliveryAlertDialogListener = onDeliveryAlertDialogListener;
    }

    /**
     * Receives the deliveryId and isFromRestaurant values that newInstance stored in the
     * arguments.
     */
    public interface OnDeliveryAlertDialogListener {
        void onClickViewRelated(String deliveryId, boolean isFromRestaurant);
    }
}
