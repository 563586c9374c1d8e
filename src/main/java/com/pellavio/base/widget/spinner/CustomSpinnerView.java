package com.pellavio.base.widget.spinner;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pellavio.base.R;

/**
 * Spinner-like header: the chosen item's text with an expand arrow. The list of choices is the
 * view of a CustomSpinnerViewDataPresenter, which the owner shows in place or in a popup under
 * this view (showPopUpDialog); the popup's width and background come from the hooks below.
 *
 * @param <D> type of the choices
 * @param <P> presenter of the list of choices
 */
public class CustomSpinnerView<D, P extends CustomSpinnerViewDataPresenter<D>> extends LinearLayout {

    private TextView txtHeaderText;
    private ImageView icExpand;
    private PopupWindow popupWindow;

    public CustomSpinnerView(Context context) {
        super(context);
        init(context);
    }

    public CustomSpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomSpinnerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        txtHeaderText = new TextView(context);
        txtHeaderText.setSingleLine(true);
        txtHeaderText.setEllipsize(TextUtils.TruncateAt.END);
        addView(txtHeaderText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        icExpand = new ImageView(context);
        icExpand.setId(R.id.icExpand);
        icExpand.setImageResource(R.drawable.ic_arrow_right_white_rotate_down);
        addView(icExpand, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public TextView getTxtHeaderText() {
        return txtHeaderText;
    }

    public ImageView getIcExpand() {
        return icExpand;
    }

    public void setHeaderText(CharSequence text) {
        txtHeaderText.setText(text);
    }

    /**
     * Width of the popup of choices, in pixels or a LayoutParams constant.
     */
    protected int getPopUpDialogWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Whether the popup of choices spans the whole width of the screen.
     */
    protected boolean isPopUpDialogMatchParentWidth() {
        return false;
    }

    /**
     * Background of the popup of choices; 0 for none.
     */
    @DrawableRes
    protected int getPopUpDialogViewBackgroundResource() {
        return 0;
    }

    /**
     * Shows the presenter's list under this view; a second call closes it.
     */
    public void showPopUpDialog(P presenter) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        View content = presenter.isUICreated() ? presenter.getViewRoot() : presenter.createView(getContext());
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        if (getPopUpDialogViewBackgroundResource() != 0) {
            content.setBackgroundResource(getPopUpDialogViewBackgroundResource());
        }
        int width = isPopUpDialogMatchParentWidth() ? getResources().getDisplayMetrics().widthPixels : getPopUpDialogWidth();
        popupWindow = new PopupWindow(content, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(this);
    }

    public void dismissPopUpDialog() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
