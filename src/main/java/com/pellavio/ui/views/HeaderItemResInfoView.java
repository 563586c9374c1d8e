/*
 * Fills a restaurant header with rating, name, address and, when the device location can be used,
 * the distance to the restaurant. getLayoutResource and setupView override BaseView to name
 * partial_header_res_info as the layout and look up its child views, and each constructor calls
 * initView with the context; setRestInfo then copies values from a Restaurant into those views.
 */
package com.pellavio.ui.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.pellavio.common.GlobalData;
import com.pellavio.common.base.BaseView;
import com.pellavio.common.model.Restaurant;
import com.pellavio.id.activity.R;
import com.pellavio.utils.InternetOptions;
import com.pellavio.utils.UIUtil;

public class HeaderItemResInfoView extends BaseView{

    private TextView mTextRating;
    private TextView mTextResName;
    private TextView mTextResAddress;
    private TextView mTextDistance;
    private View mImgLocation;
    public HeaderItemResInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public HeaderItemResInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HeaderItemResInfoView(Context context) {
        super(context);
        initView(context);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.partial_header_res_info;
    }

    @Override
    public void setupView() {
        mTextRating = findViewId(R.id.text_rating);
        mTextResName = findViewId(R.id.text_res_name);
        mTextResAddress =  findViewId(R.id.text_address);
        mTextDistance = findViewId(R.id.text_distance);
        mImgLocation = findViewById(com.pellavio.tablenow.R.id.img_location);
    }

    /**
     * res and its rating model must be non-null, since both are dereferenced without checks.
     */
    public void setRestInfo(Restaurant res){
        UIUtil.showRattingResBg(mTextRating, res.getRatingModel().getAverageRating());
        mTextResName.setText(res.getName());
        mTextResAddress.setText(res.getAddress());
        if(GlobalData.getInstance().getMyLocation() != null
                && new InternetOptions(getContext()).canDetectLocation()){
            // caculateDistance is called on res before getDistanceText is read; an empty distance
            // text hides the pin.
            res.caculateDistance(GlobalData.getInstance().getMyLocation());
            mTextDistance.setText(res.getDistanceText());
            mImgLocation.setVisibility(TextUtils.isEmpty(res.getDistanceText())? View.INVISIBLE : View.VISIBLE);
        } else{
            mTextDistance.setText("");
            mImgLocation.setVisibility(View.INVISIBLE);
        }
    }
}
