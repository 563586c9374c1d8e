/*
 * Screen hosting ListSavedToCollectionFragment for the item named by the resId extra, titled with
 * resName and subtitled with resCityName. The fragment reports back through
 * UpdateTitleListSavedListener: updateTitle sets the text of the summary view, and showTitle
 * collapses or expands that view with a 200 ms resize animation sized by its measured height.
 * Tapping the toolbar opens MicrositeScreen for the same resId.
 */
package com.pellavio.ui.functions.collection.placecollection;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.common.plugins.nineoldandroids.animation.ResizeAnimation;
import com.pellavio.tablenow.R;
import com.pellavio.ui.functions.collection.placecollection.fragments.ListSavedToCollectionFragment;
import com.pellavio.ui.functions.collection.placecollection.listensers.UpdateTitleListSavedListener;
import com.pellavio.ui.functions.microsite.MicrositeScreen;
import com.pellavio.utils.DeviceUtil;

public class ListSavedToCollectionActivity extends BaseCompatActivity implements UpdateTitleListSavedListener{

    /**
     * Measured height of the summary view, written by the size callback below and read by both
     * animations.
     */
    private int mHeightTitle;

    private String mResId;

    private TextView mTotalPublicPrivateSaved;

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        // The same extras bundle is later handed whole to the fragment as its arguments.
        if (getIntent() != null) {
            String resName = getIntent().getExtras().getString("resName");
            setTitle(resName);
            String resCityName = getIntent().getExtras().getString("resCityName");
            toolbar.setSubtitle(resCityName);
        }

        // When this is null or empty, tapping the toolbar does nothing.
        mResId = getIntent().getStringExtra("resId");

        ListSavedToCollectionFragment fragment = new ListSavedToCollectionFragment();
        fragment.setUpdateTitleListener(this);
        fragment.setArguments(getIntent().getExtras());
        replaceFragment(R.id.content, fragment);

        mTotalPublicPrivateSaved = (TextView) findViewId(com.pellavio.id.activity.R.id.text_total_public_private_saved);
        // The height arrives through a callback, so mHeightTitle stays 0 until it fires.
        DeviceUtil.getInstance(getApplication()).getViewSize(mTotalPublicPrivateSaved, (w, h) -> {
            mHeightTitle = h;
        });


        toolbar.setOnClickListener(view -> {
            if(!TextUtils.isEmpty(mResId)){
                Intent i = new Intent(this, MicrositeScreen.class);
                i.putExtra("resId", mResId);
                i.putExtra("is_offline", false);
                // CLEAR_TOP makes an existing MicrositeScreen in the task come forward with the
                // activities above it cleared, rather than adding another copy.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });
    }

    @Override
    protected void setUpData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected String getScreenName() {
        return "ListSavedToCollectionScreen";
    }

    @Override
    protected int layoutId() {
        return com.pellavio.id.activity.R.layout.activity_list_saved_to_collection;
    }

    @Override
    public void updateTitle(String title) {
        mTotalPublicPrivateSaved.setText(title);
    }

    @Override
    public void showTitle(boolean isShow) {
        if(isShow){
            showTitle();
        }else {
            hideTitle();
        }
    }

    private void hideTitle(){
        // Hide and show pass mirrored arguments: with a measured height of 48 this call gets (-48,
        // 48) and showTitle gets (48, 0).
        ResizeAnimation resizeAnimation = new ResizeAnimation(mTotalPublicPrivateSaved, -mHeightTitle, mHeightTitle);
        resizeAnimation.setDuration(200);
        mTotalPublicPrivateSaved.startAnimation(resizeAnimation);
    }

    private void showTitle(){
        ResizeAnimation resizeAnimation = new ResizeAnimation(mTotalPublicPrivateSaved, mHeightTitle, 0);
        resizeAnimation.setDuration(200);
        mTotalPublicPrivateSaved.startAnimation(resizeAnimation);
    }
}
