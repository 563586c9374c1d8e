/*
 * Shows the home tip layout as one clickable panel and reports any tap on it to an IWorker through
 * onSuccess, passing the tapped view and an empty string. setiWorker must be called before the
 * first tap, because onClick uses the field directly.
 */
package com.pellavio.ui.functions.homescreen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.pellavio.id.activity.R;
import com.pellavio.listeners.IWorker;

public class HomeTipScreen extends LinearLayout implements View.OnClickListener {
   IWorker iWorker;

    public void setiWorker(IWorker iWorker) {
        this.iWorker = iWorker;
    }

    public HomeTipScreen(Context context) {
        this(context, null);
    }

    public HomeTipScreen(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so creating the view in code or from XML always
     * inflates the tip and registers the click handler.
     */
    public HomeTipScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.home_tip_layout, this, true);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        iWorker.onSuccess(v,"");
    }
}
