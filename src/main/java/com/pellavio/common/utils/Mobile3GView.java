/*
 * A small gray rounded view that sits over an image whose load was held back because
 * NetWork.foodyAcceptRequestPicture refused it. setTargetAndUrl decides whether the view is
 * visible. A tap forces the load through ImageLoader, hides the view, and shows it again only if
 * the load fails, so the user can retry.
 */
package com.pellavio.common.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pellavio.id.activity.R;

public class Mobile3GView extends LinearLayout implements View.OnClickListener{

    private String url;

    private ImageView icon3g;
    private ImageView target;
    private OnClickListener listener;

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Visible only when there is a target and a URL and pictures are currently refused. The target
     * and URL are stored in every case for loadImage.
     */
    public void setTargetAndUrl(ImageView target, String url) {
        if (target==null || TextUtils.isEmpty(url)){
            setVisibility(GONE);
        }else {
            setVisibility(NetWork.foodyAcceptRequestPicture(getContext())? GONE:VISIBLE);
        }
        this.target = target;
        this.url = url;
    }

    public Mobile3GView(Context context) {
        this(context,null);
    }

    public Mobile3GView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Mobile3GView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.mobile_3g_layout, this,true);
        TypedArray a = context.obtainStyledAttributes(attrs, com.pellavio.vn.activity.R.styleable.Mobile3GView, defStyleAttr, 0);

        setOnClickListener(this);
        // Starts hidden until setTargetAndUrl decides.
        setVisibility(GONE);
        icon3g = (ImageView) findViewById(R.id.icon3g);

        setBackgroundResource(R.drawable.round_button_gray_tran);

        a.recycle();


    }

    /**
     * The argument is ignored. The view always registers itself, so every tap reaches onClick and
     * loadImage.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        loadImage();
        if (listener!=null){
            listener.onClick(view);
        }
    }

    /**
     * Hides itself first. With no target or URL it stays hidden. Otherwise it passes true to force
     * the load past the network check, and onError makes the view visible again for another try.
     */
    public void loadImage() {
        setVisibility(GONE);
        if (target!=null && !TextUtils.isEmpty(url)){
            ImageLoader.getInstance().loadUrlWithOptions(getContext(), target, url, ImageLoader.NO_OPTION, null, null, new Callback() {
                @Override
                public void onSuccess() {
                    setVisibility(GONE);
                }

                @Override
                public void onError() {
                    setVisibility(VISIBLE);
                }
            }, true);
        }
    }
}
