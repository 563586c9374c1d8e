/*
 * Provides the shared "coming" banner with an icon, a content line and a view-detail button over
 * one data item of type D. Each constructor runs initView, setupView binds the three views and
 * wires the button, and a click forwards the stored item to the subclass's onClickViewDetail.
 */
package com.pellavio.ui.functions.microsite.views;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.common.base.BaseView;
import com.pellavio.id.activity.R;

public abstract class BaseComingView<D> extends BaseView implements View.OnClickListener {
    protected ImageView icComing;
    protected TextView txtContent;
    protected TextView btnViewDetail;
    private D data;

    public BaseComingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public BaseComingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseComingView(Context context) {
        super(context);
        initView(context);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.partial_coming_view;
    }

    /**
     * Subclasses must call this first, because it assigns icComing, txtContent and btnViewDetail,
     * which their own setup then uses.
     */
    @Override
    @CallSuper
    public void setupView() {
        icComing = (ImageView) findViewId(com.pellavio.tablenow.R.id.ic_coming);
        txtContent = (TextView) findViewId(R.id.txt_content);
        btnViewDetail = (TextView) findViewId(R.id.btn_view_detail);
        btnViewDetail.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the detail button registers this listener here; it receives whatever setData
        // stored, which is null until setData is called.
        switch (v.getId()) {
            case R.id.btn_view_detail:
                onClickViewDetail(data);
                break;
        }
    }

    protected abstract void onClickViewDetail(D data);

    public void setData(D data) {
        this.data = data;
    }

    public D getData(){
        return this.data;
    }
}
