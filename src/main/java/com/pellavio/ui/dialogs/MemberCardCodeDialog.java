/*
 * Dialog that collects a code from an EditText and reports it to an optional OnClickYesListener.
 * Yes hands over the typed text, clears the field and dismisses; No only dismisses, leaving the
 * text in place. The title lives in the layout's tvTitle, which both setTitle overrides write to
 * because the window title bar is turned off.
 */
package com.pellavio.ui.dialogs;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.pellavio.id.activity.R;

public class MemberCardCodeDialog extends AppCompatDialog {
    private View contentView;
    private final TextView tvTitle;
    private OnClickYesListener mOnClickYesListener;

    public void setOnClickYesListener(OnClickYesListener listener) {
        mOnClickYesListener = listener;
    }

    public MemberCardCodeDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = LayoutInflater.from(context).inflate(R.layout.member_card_code, null);
        this.setContentView(contentView);
        tvTitle = (TextView) contentView.findViewById(com.pellavio.payment.R.id.tvTitle);
        final EditText edtCode = (EditText) contentView.findViewById(R.id.edtCode);
        contentView.findViewById(R.id.btn_yes).setOnClickListener(v -> {
            if (mOnClickYesListener != null){
                // The listener gets the text before the field is cleared; with no listener set,
                // the text is dropped.
                mOnClickYesListener.onInputComplete(edtCode.getText().toString());
            }
            edtCode.setText("");
            dismiss();
        });
        contentView.findViewById(R.id.btn_no).setOnClickListener(v -> dismiss());
    }

    @Override
    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }

    @Override
    public void setTitle(int id) {
        tvTitle.setText(id);
    }

    public interface OnClickYesListener {
        void onInputComplete(String pass);
    }
}
