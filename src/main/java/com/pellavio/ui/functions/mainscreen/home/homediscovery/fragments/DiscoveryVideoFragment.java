/*
 * Shows featured and new videos as two pages behind a tab header, with swiping turned off. The
 * order of both pages and tabs depends on FoodySettings.isIndoServer: when it returns true, the
 * new-video page and tab come first, and otherwise featured comes first. The same flag is read
 * again in the page array and in each listener callback, so that a position maps to the
 * CustomTabView actually placed there. Selecting a tab recolors its view and passes the position
 * straight to switchPage. The presenter builds the header and calls back once its layout is
 * inflated, and the pages live in the child fragment manager.
 */
package com.pellavio.ui.functions.mainscreen.home.homediscovery.fragments;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.pellavio.base.BaseFragment;
import com.pellavio.base.presenter.BaseHFPagerPresenter;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.campaign.widget.CustomTabView;
import com.pellavio.ui.functions.video.FeaturedVideoFragment;
import com.pellavio.ui.functions.video.NewVideoFragment;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;

public class DiscoveryVideoFragment extends BaseFragment<BaseHFPagerPresenter> {

    private CustomTabView tabFeatured;
    private CustomTabView tabNews;
    private TabLayout tabLayout;
    private String tabColorPrimary = "#1F8FFF";
    /**
     * These are positions in the tab strip, not fixed content: position 0 holds the featured tab
     * only when isIndoServer returns false.
     */
    public static final int tabFeaturesIndex = 0;
    public static final int tabNewsIndex = 1;

    @NonNull
    @Override
    public BaseHFPagerPresenter createViewPresenter() {
        return new BaseHFPagerPresenter(getActivity()) {
            @Override
            protected void addHeaderFooter() {
                addHeaderView(R.layout.simple_header_tab_layout, new HeaderFooterListener() {
                    @Override
                    public void onLoadUIFinish(View headerView) {
                        tabLayout = (TabLayout) headerView.findViewById(R.id.tabLayout);

                        TabLayout.Tab featuredTab = tabLayout.newTab();
                        tabFeatured = new CustomTabView(getActivity(), R.layout.simple_tab_item_layout);
                        tabFeatured.setTitle(FUtils.getString(R.string.txt_featured_video_bar));
                        featuredTab.setCustomView(tabFeatured);

                        TabLayout.Tab newsTab = tabLayout.newTab();
                        tabNews = new CustomTabView(getActivity(),R.layout.simple_tab_item_layout);
                        tabNews.setTitle(FUtils.getString(R.string.txt_new_video_bar));
                        newsTab.setCustomView(tabNews);

                        // Highlights whichever tab will be added first, since that tab is selected
                        // on add before the listener is attached and no callback reports it.
                        if (FoodySettings.getInstance().isIndoServer()) {
                            tabNews.setTextColorState(true,tabColorPrimary);
                            tabFeatured.setTextColorState(false,tabColorPrimary);
                        } else {
                            tabFeatured.setTextColorState(true,tabColorPrimary);
                            tabNews.setTextColorState(false,tabColorPrimary);
                        }

                        // Add order must match the page array in createFragmentArray, or a tab
                        // would show the other tab's page.
                        if (FoodySettings.getInstance().isIndoServer()) {
                            tabLayout.addTab(newsTab);
                            tabLayout.addTab(featuredTab);
                        } else {
                            tabLayout.addTab(featuredTab);
                            tabLayout.addTab(newsTab);
                        }



                        if (!TextUtils.isEmpty(tabColorPrimary)) {
                            tabLayout.setSelectedTabIndicatorColor(Color.parseColor(tabColorPrimary));
                            tabLayout.setTabTextColors(FUtils.getColor(R.color.transparent_black_85),Color.parseColor(tabColorPrimary));
                        }

                        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                            @Override
                            public void onTabSelected(TabLayout.Tab tab) {
                                // Example: when isIndoServer is true, tapping position 0
                                // highlights tabNews because newsTab was added first; otherwise it
                                // highlights tabFeatured.
                                if (tab.getPosition() == tabFeaturesIndex) {
                                    if (FoodySettings.getInstance().isIndoServer()) {
                                        tabNews.setTextColorState(true,tabColorPrimary);
                                    } else {
                                        tabFeatured.setTextColorState(true, tabColorPrimary);
                                    }
                                } else if (tab.getPosition() == tabNewsIndex) {
                                    if (FoodySettings.getInstance().isIndoServer()) {
                                        tabFeatured.setTextColorState(true, tabColorPrimary);
                                    } else {
                                        tabNews.setTextColorState(true, tabColorPrimary);
                                    }
                                }

                                int position = tab.getPosition();
                                // The position is used directly as the page index, which relies on
                                // the tab order and page order matching.
                                switchPage(position);
                            }

                            @Override
                            public void onTabUnselected(TabLayout.Tab tab) {
                                if (tab.getPosition() == tabFeaturesIndex) {
                                    if (FoodySettings.getInstance().isIndoServer()) {
                                        tabNews.setTextColorState(false,tabColorPrimary);
                                    } else {
                                        tabFeatured.setTextColorState(false, tabColorPrimary);
                                    }
                                } else if (tab.getPosition() == tabNewsIndex) {
                                    if (FoodySettings.getInstance().isIndoServer()) {
                                        tabFeatured.setTextColorState(false, tabColorPrimary);
                                    } else {
                                        tabNews.setTextColorState(false, tabColorPrimary);
                                    }
                                }
                            }

                            @Override
                            public void onTabReselected(TabLayout.Tab tab) {

                            }
                        });
                    }
                });

            }

            @NonNull
            @Override
            protected BaseFragment[] createFragmentArray() {

                FeaturedVideoFragment featuredVideoFragment = new FeaturedVideoFragment();
                NewVideoFragment newVideoFragment = new NewVideoFragment();

                // Same flag and order as the tab strip: when isIndoServer is true, page 0 is
                // NewVideoFragment, matching the news tab at position 0.
                if (FoodySettings.getInstance().isIndoServer()) {
                    return new BaseFragment[]{newVideoFragment, featuredVideoFragment};
                } else {
                    return new BaseFragment[]{featuredVideoFragment, newVideoFragment};
                }

            }

            @Override
            protected boolean isViewPagerSwipeEnabled() {
                // Pages change only through tab taps, which keeps the highlighted tab and the
                // shown page in step.
                return false;
            }

            @Override
            public FragmentManager getFragmentManager() {
                // Pages are held by the child manager, so they follow this fragment's lifecycle.
                return getChildFragmentManager();
            }
        };
    }
}
