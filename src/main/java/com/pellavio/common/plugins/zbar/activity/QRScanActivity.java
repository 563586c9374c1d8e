package com.pellavio.common.plugins.zbar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pellavio.constants.Constants;
import com.pellavio.id.activity.R;

/**
 * Reads a QR code and answers RESULT_OK with its text under Constants.EXTRA_QR_RESULT. Stand-in
 * for the camera scanner (a device and a scanning library this build does not have): the code is
 * typed in instead of scanned.
 */
public class QRScanActivity extends AppCompatActivity {
    private EditText edtCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        edtCode = new EditText(this);
        edtCode.setSingleLine(true);
        edtCode.setHint(R.string.LABEL_INPUT_CODE);
        root.addView(edtCode, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button done = new Button(this);
        done.setText(R.string.L_ACTION_DONE);
        done.setOnClickListener(v -> onCodeRead(edtCode.getText().toString().trim()));
        root.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    /**
     * Answers with the code read; an empty code reads nothing.
     */
    protected void onCodeRead(String code) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        Intent data = new Intent();
        data.putExtra(Constants.EXTRA_QR_RESULT, code);
        setResult(RESULT_OK, data);
        finish();
    }
}
