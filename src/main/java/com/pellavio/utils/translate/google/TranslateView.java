/*
 * Custom RelativeLayout that shows either translated text or a button for requesting a
 * translation. The constructor inflates translate_view_layout, caches its child views and starts
 * in the untranslated state. The host registers an ITranlate listener, which the button's click
 * calls; the host then feeds the result, or a loading flag, back through shows, which switches
 * between the two states.
 */
package com.pellavio.utils.translate.google;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellavio.id.activity.R;

public class TranslateView extends RelativeLayout {


    private View vLine;
    private TextView tvContent, tvTranslateFrom, tvViewTranslate;
    private ProgressBar pgTranslate;

    /**
     * Listener for the button click; while null, clicks are ignored.
     */
    private ITranlate iTranlate;

    public void setOnTranlate(ITranlate iTranlate) {
        this.iTranlate = iTranlate;
    }

    /**
     * The shorter constructors chain to the three-argument one, so inflation and setup run the
     * same way whichever is used.
     */
    public TranslateView(Context context) {
        this(context, null);
    }

    public TranslateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TranslateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this view with attachToRoot true, so the layout's children become children
        // of this RelativeLayout.
        LayoutInflater.from(context).inflate(R.layout.translate_view_layout, this, true);

        vLine = findViewById(R.id.vLine);
        tvContent = findViewById(R.id.tvContent);
        tvTranslateFrom = findViewById(R.id.tvTranslateFrom);
        tvViewTranslate = findViewById(R.id.tvViewTranslate);
        pgTranslate = findViewById(R.id.pgTranslate);

        // Starts with no text and no spinner, so only the translate button is visible.
        shows(null, null, false);

        // Checks the listener at click time, so it can be set before or after construction.
        tvViewTranslate.setOnClickListener(v -> {
            if (iTranlate != null) {
                iTranlate.onTranslate(v);
            }
        });
    }

    /**
     * Same as the three-argument form with loading off.
     */
    public void shows(String textTranslate, String target) {
        shows(textTranslate, target, false);
    }

    /**
     * Non-empty text shows the content, the label and the divider and hides the button and
     * spinner; empty or null text shows the button and shows the spinner only when
     * showLoadingIfNeed is true.
     */
    public void shows(String textTranslate, String target, boolean showLoadingIfNeed) {
        if (!TextUtils.isEmpty(textTranslate)) {
            show(tvContent);
            show(tvTranslateFrom);
            show(vLine);
            tvContent.setText(textTranslate);
            // The target argument is the text put in the tvTranslateFrom label.
            tvTranslateFrom.setText(target);
            hide(tvViewTranslate);
            hide(pgTranslate);
        } else {
            show(tvViewTranslate);
            if(showLoadingIfNeed){
                show(pgTranslate);
            }else{
                hide(pgTranslate);
            }
            hide(tvContent);
            hide(tvTranslateFrom);
            hide(vLine);
        }
    }

    private void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * GONE rather than INVISIBLE, so hidden children take no space in the layout.
     */
    private void hide(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * Implemented by the host to start a translation when the button is clicked; it receives the
     * clicked view.
     */
    public interface ITranlate {
        void onTranslate(View view);
    }
}
