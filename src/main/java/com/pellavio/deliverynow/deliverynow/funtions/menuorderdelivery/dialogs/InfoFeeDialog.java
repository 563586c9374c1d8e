package com.pellavio.deliverynow.deliverynow.funtions.menuorderdelivery.dialogs;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.dialogs.BaseDialogFragment;
import com.pellavio.deliverynow.common.utils.DeviceUtil;

/**
 * Explains a fee of the restaurant (shipping, packing, service, VAT): a title and an html message,
 * closed with its button.
 */
public class InfoFeeDialog extends BaseDialogFragment {

    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_MESSAGE = "extra_message";

    public static InfoFeeDialog newInstance(String title, String message) {
        Bundle args = new Bundle();
        args.putString(EXTRA_TITLE, title);
        args.putString(EXTRA_MESSAGE, message);
        InfoFeeDialog dialog = new InfoFeeDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected int layoutId() {
        return R.layout.dn_dialog_info_fee;
    }

    @Override
    protected int getWidth() {
        return (int) (DeviceUtil.getInstance(getContext()).getScreenSize().screenWidth * 0.9);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        TextView txtTitle = findViewId(R.id.txt_title);
        TextView txtMessage = findViewId(R.id.txt_message);
        if (getArguments() != null) {
            txtTitle.setText(getArguments().getString(EXTRA_TITLE));
            String message = getArguments().getString(EXTRA_MESSAGE);
            txtMessage.setText(message != null ? Html.fromHtml(message) : null);
        }
        findViewId(R.id.btn_close).setOnClickListener(v -> dismiss());
    }
}
