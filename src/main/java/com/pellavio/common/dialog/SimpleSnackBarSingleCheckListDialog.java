/*
 * Shows a single-choice check list as a bottom sheet: the dialog sits at the bottom of the screen
 * at full width and half the screen height, with a white header holding Close and Done buttons.
 * The base dialog reads the overridden getters for its layout and calls initHeaderUI with the
 * inflated header view. Close reports cancellation and Done reports the currently clicked item,
 * each through the inherited checkListListener, before dismissing.
 */
package com.pellavio.common.dialog;

import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.R;
import com.pellavio.utils.FUtils;

public class SimpleSnackBarSingleCheckListDialog<D> extends SimpleSingleCheckListDialog<D> {

    public SimpleSnackBarSingleCheckListDialog(FragmentActivity context) {
        super(context);
    }

    public SimpleSnackBarSingleCheckListDialog(@NonNull FragmentActivity context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public SimpleSnackBarSingleCheckListDialog(FragmentActivity activity, CharSequence title) {
        super(activity, title);
    }

    public SimpleSnackBarSingleCheckListDialog(@NonNull FragmentActivity activity, @StyleRes int themeResId, CharSequence title) {
        super(activity, themeResId, title);
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getWidth() {
        return LinearLayout.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getHeight() {
        // Truncated half of the screen height, for example 2340 px gives 1170 and 1335 px gives
        // 667.
        return (int) (FUtils.getScreenHeight() * 0.5);
    }

    @Override
    protected int getViewBackgroundResource() {
        return R.color.white;
    }

    @Override
    protected int getViewLayoutStyle() {
        return 0;
    }

    @Override
    protected int getLayoutType() {
        return 0;
    }

    @Override
    protected int getHeaderLayoutResource() {
        return R.layout.header_positive_negative_button_white_style_layout;
    }

    @Override
    protected void initHeaderUI(View view) {
        super.initHeaderUI(view);
        view.setBackgroundResource(R.drawable.bg_gray_border_bottom);

        TextView btnCancel = view.findViewById(R.id.btn_cancel);
        TextView txtTitle = view.findViewById(R.id.txtTitle);
        TextView txtSubTitle = view.findViewById(R.id.txtSubTitle);
        TextView btnRight = view.findViewById(R.id.btn_right);

        btnCancel.setText(FUtils.getString(R.string.L_ACTION_CLOSE));
        btnRight.setText(FUtils.getString(R.string.L_ACTION_DONE));

        // An empty or null title leaves the header layout's own title text in place.
        if (TextUtils.isEmpty(getTitle()) == false) {
            txtTitle.setText(getTitle());
        }

        btnCancel.setTypeface(null, Typeface.BOLD);
        btnRight.setTypeface(null, Typeface.BOLD);

        // Dismissal happens inside the listener check, so without a listener both buttons leave
        // the dialog open.
        btnCancel.setOnClickListener(v -> {
            if (checkListListener != null) {
                checkListListener.onCancelled();
                dismiss();
            }
        });

        btnRight.setOnClickListener(v -> {
            if (checkListListener != null) {
                // Done reports the single item the base class holds as currently clicked, read at
                // tap time, rather than a list.
                checkListListener.onItemClicked(getCurrentItemClicked());
                dismiss();
            }
        });
    }
}
