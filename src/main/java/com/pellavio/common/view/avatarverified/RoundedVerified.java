/*
 * Composes a rounded avatar image with a small status icon laid over it, both inflated from
 * avatar_verify_layout. The constructor reads the styled attributes to size and style the image,
 * then sizes the icon (a third of the image width by default) and places it with positionState,
 * which offsets it from the image centre by half the image width. Later width or height changes go
 * through setStatusRadian to recompute the icon's size and margins, and setStatusIcon toggles its
 * visibility.
 */
package com.pellavio.common.view.avatarverified;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pellavio.base.R;

/**
 * Custom FrameLayout thay thế cho CircleImageView bằng cách
 * thêm 1 ImageView tương trưng cho trạng thái avatar
 */
public class RoundedVerified extends FrameLayout {

    private RoundedImageView imageView;
    private int src;

    private ImageView statusIcon;

    public enum STATUS { VERIFYED, UDF}
    private STATUS status = STATUS.UDF;
    /**
     * True when the icon width resolved to exactly a third of the image width; setStatusRadian
     * then keeps the icon at a third of any new width instead of its current size.
     */
    private boolean isSetStatusIconSize = false;
    public RoundedVerified(Context context) {
        this(context, null, 0);
    }

    public RoundedVerified(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedVerified(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.avatar_verify_layout, this, true);
        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.RoundedVerified, defStyle, 0);

        imageView = (RoundedImageView)findViewById(R.id.ravatar);
        // The fallback 55 is taken as raw pixels, not dp, because getDimension returns its default
        // value unconverted.
        imageView.getLayoutParams().width = (int) a.getDimension(R.styleable.RoundedVerified_Rwidth , 55);
        imageView.getLayoutParams().height = (int) a.getDimension(R.styleable.RoundedVerified_Rheight, 55);
        imageView.setOval(a.getBoolean(R.styleable.RoundedVerified_oval, false));
        imageView.setBorderWidth((int) a.getDimension(R.styleable.RoundedVerified_RborderWidth, 0));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        src = a.getResourceId(R.styleable.RoundedVerified_src, R.drawable.ic_avatar_viewholder);
        int borderColor = a.getColor(R.styleable.RoundedVerified_borderColor, Color.parseColor("#ffffff"));
        imageView.setBorderColor(borderColor);
        setRoundImageId(src);

        statusIcon = (ImageView)findViewById(R.id.txtVerify);
        int d = imageView.getLayoutParams().width;
        int iw = (int) a.getDimension(R.styleable.RoundedVerified_RVerifiedWidth, d/3);
        int ih = (int) a.getDimension(R.styleable.RoundedVerified_RVerifiedHeight, d/3);
        // An explicit icon width equal to d/3 also sets the flag, since only the resolved value is
        // compared.
        if(iw ==d/3)
            isSetStatusIconSize = true;
        // Example: for a 90px image d/2 is 45 and a 30px icon gives r = 15; Math.cos and Math.sin
        // read 315 as radians, so the margins come out at about 60 left and 61 top.
        int[] xy = positionState(d/2, 315, iw/2);

        LayoutParams lp = new LayoutParams(iw, ih);
        lp.leftMargin = xy[0];
        lp.topMargin = xy[1];
        statusIcon.setLayoutParams(lp);
        statusIcon.setVisibility(a.getBoolean(R.styleable.RoundedVerified_verify, false) ? VISIBLE : INVISIBLE);
        // Recycling comes last because every attribute read above uses the array.
        a.recycle();
    }

    /** Đặt màu nền cho ảnh avatar.
     *  @param color_idOrDrawbale_id id của color resource
     *  @return chính view này
     * */
    public RoundedVerified setDefaultColor(int color_idOrDrawbale_id){
        // The id is resolved through getColor, so it must name a color resource.
        imageView.setBackgroundColor(this.getResources().getColor(color_idOrDrawbale_id));
        return  this;
    }

    /**@param s in rad
     * @param f offset 2 center
     * @param r verified_widh / 2
     * @return {x,y} is top-left*/
    private int[] positionState(float f, int s, float r){
        // Puts the icon's centre on the circle of radius f around (f, f), lifted by 2px; the int
        // casts truncate toward zero.
        int[] xy = { (int)(f + f*Math.cos(s) - r), (int)(f + f*Math.sin(s) - r - 2)};
        return xy;
    }

    /** @return imageView dùng để customize*/
    public RoundedImageView getRoundImage(){
        return this.imageView;
    }

    /** @param type tròng hay oval*/
    public void setOval(boolean type){
        this.imageView.setOval(type);
    }

    /** @param verified <code>VERIFYED</code> icon verifyed Visible*/
    public void setStatusIcon(STATUS verified){
        this.status  = verified;
        statusIcon.setVisibility(verified == STATUS.VERIFYED ? VISIBLE : INVISIBLE);
    }

    /** @param id roundImage source (nếu cần dùng kết hợp với glide*/
    public void setRoundImageId(int id){
        this.imageView.setImageResource(id);
    }

    /** @param resId roundImage source (nếu dùng glide)*/
    public void setRoundImageDrawable(Drawable resId){
        this.imageView.setImageDrawable(resId);
    }

    /** @param width riêng width cho image (khác với statusIcon)*/
    public void setRoundWidth(int width){
        this.imageView.getLayoutParams().width = width;
        // The icon's offset depends on the image width, so it is placed again.
        setStatusRadian();
    }

    public void setRoundHeight(int height){
        this.imageView.getLayoutParams().height = height;
        // Only the width feeds the icon position, so a height change alone yields the same margins
        // as before.
        setStatusRadian();
    }
    public void setBorderWidth(int w){
        this.imageView.setBorderWidth(w);
    }

    private void setStatusRadian(){
        int d  = imageView.getLayoutParams().width;
        // MATCH_PARENT and WRAP_CONTENT are negative, so a width set that way skips repositioning.
        if(d > 0){
            int w = statusIcon.getLayoutParams().width;
            int h = statusIcon.getLayoutParams().height;


            if (isSetStatusIconSize) {
                w = d/3;
                h = d/3;
            }
            int[] xy = positionState(d/2, 315, w/2);
            // A fresh LayoutParams replaces the icon's old one, so only the left and top margins
            // set here apply.
            android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(w, h);
            Log.v("x = ", xy[0] + "");
            Log.v("y = ", xy[1] + "");
            lp.leftMargin = xy[0];
            lp.topMargin = xy[1];
            statusIcon.setLayoutParams(lp);
        }
    }

    public static float dipToPixels(Context context, float dipValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Scales dp by the display density, e.g. 10dp becomes 20px at density 2.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
    }
}
