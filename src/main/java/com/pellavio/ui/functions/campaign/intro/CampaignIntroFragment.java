/*
 * Shows one intro photo sized to the screen width and passes taps on it to a listener set by the
 * hosting adapter. The photo and listener are plain fields that initUI reads, so they must be set
 * before the view is built or the view must be re-initialised afterwards.
 */
package com.pellavio.ui.functions.campaign.intro;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.pellavio.base.BaseFragment;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.id.activity.R;
import com.pellavio.utils.UtilFuntions;

public class CampaignIntroFragment extends BaseFragment {
    private Photo photo;

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    private View.OnClickListener listener;

    public View.OnClickListener getListener() {
        return listener;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public BaseViewPresenter createViewPresenter() {
        return new BaseViewPresenter(getActivity()) {

            private ImageView imgView;

            @Override
            protected int layoutId() {
                return R.layout.campaign_intro_item_layout;
            }

            @Override
            protected void initUI(View rootView) {
                imgView = (ImageView) rootView.findViewById(com.pellavio.payment.R.id.imgView);

                if(photo != null){
                    // The image resource is the photo's best match for the screen width. Without a
                    // photo, the image view stays empty but still takes clicks.
                    ImageResource imageResource = photo.getBestImageForSize(UtilFuntions.getScreenWidth());
                    String url = imageResource.getURL();

                    ImageLoader.getInstance().loadNoCrop(getContext(), imgView, url);
                }

                // The listener is looked up at click time, so one replaced after the view was
                // built is still used. A null listener makes the tap do nothing.
                imgView.setOnClickListener(v -> {
                    if(getListener() != null){
                        getListener().onClick(v);
                    }
                });

            }

            @Override
            protected void initEvents() {

            }

            @Override
            public void initData() {

            }
        };
    }


}
