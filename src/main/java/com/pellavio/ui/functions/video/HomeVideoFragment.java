/*
 * Builds a two-page container for the featured and new video lists, with a custom two-button bar
 * as the header instead of swipe navigation. The presenter is an anonymous BaseHFPagerPresenter.
 * Its addHeaderFooter builds the bar and wires button taps to switchPage, and createFragmentArray
 * supplies the pages. When FoodySettings reports isIndoServer, both the bar labels and the
 * fragment order are swapped together, so the button at a given position keeps matching the page
 * at that position.
 */
package com.pellavio.ui.functions.video;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import com.pellavio.base.BaseFragment;
import com.pellavio.base.presenter.BaseHFPagerPresenter;
import com.pellavio.common.view.TabBarTwoButtonView;
import com.pellavio.id.activity.R;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;

public class HomeVideoFragment extends BaseFragment<BaseHFPagerPresenter> {

    @Override
    @NonNull
    public BaseHFPagerPresenter createViewPresenter() {
        return new BaseHFPagerPresenter(getActivity()) {
            @Override
            protected void addHeaderFooter() {
                String txt_featured_video_bar = FUtils.getString(R.string.txt_featured_video_bar);
                String txt_new_video_bar = FUtils.getString(R.string.txt_new_video_bar);

                // This label swap must mirror the array order in createFragmentArray. For example,
                // with isIndoServer true, position 0 shows the new-video label and holds
                // NewVideoFragment.
                if (FoodySettings.getInstance().isIndoServer()) {
                    String temp = txt_featured_video_bar;
                    txt_featured_video_bar = txt_new_video_bar;
                    txt_new_video_bar = temp;
                }

                TabBarTwoButtonView videoHomeBar = new TabBarTwoButtonView(getActivity());
                videoHomeBar.setTextBar(txt_featured_video_bar, txt_new_video_bar);
                videoHomeBar.setBackgroundResource(com.pellavio.login.R.color.colorPrimary);
                videoHomeBar.setTextColorButton(ContextCompat.getColor(getActivity(), com.pellavio.login.R.color.home_new_text_title),
                        ContextCompat.getColor(getActivity(), com.pellavio.utils.R.color.white));
                videoHomeBar.setColorButton(ContextCompat.getColor(getActivity(), com.pellavio.utils.R.color.white),
                        ContextCompat.getColor(getActivity(), com.pellavio.login.R.color.colorPrimary));
                videoHomeBar.showHomeIcon(true);
                // Tab taps pass the button position straight to switchPage, and the home icon
                // closes the hosting activity.
                videoHomeBar.setOnPageChange(new TabBarTwoButtonView.OnTabClick() {
                    @Override
                    public void onTabClicked(int pos) {
                        switchPage(pos);
                    }

                    @Override
                    public void onHomeBackClicked() {
                        getActivity().finish();
                    }

                    @Override
                    public void onMoreClicked() {

                    }
                });
                addHeaderView(videoHomeBar, null);
            }

            @Override
            @NonNull
            protected BaseFragment[] createFragmentArray() {
                FeaturedVideoFragment featuredVideoFragment = new FeaturedVideoFragment();
                NewVideoFragment newVideoFragment = new NewVideoFragment();

                return FoodySettings.getInstance().isIndoServer() ? new BaseFragment[]{newVideoFragment,featuredVideoFragment} : new BaseFragment[]{featuredVideoFragment, newVideoFragment};
            }

            // Swiping is turned off, so pages change only through the header bar's buttons.
            @Override
            protected boolean isViewPagerSwipeEnabled() {
                return false;
            }


            // The child fragment manager keeps the pages nested under this fragment rather than
            // under the activity.
            @Override
            public FragmentManager getFragmentManager() {
                return HomeVideoFragment.this.getChildFragmentManager();
            }
        };
    }
}
