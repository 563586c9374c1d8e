/*
 * Runs the discovery home header: a back button, a plus menu, a search button, and a section
 * selector that slides a dropdown of sections open and closed.
 * HomeSectionHeaderSpinnerViewDataPresenter supplies the sections and the dropdown view, and calls
 * back into this class through onItemClicked and onCancelled. A chosen section goes on to
 * IMainHomeDiscovery.onHomeSectionChanged. The dropdown's container is given from outside through
 * setViewHomeSectionDataContainer and must be set before initUI runs, because initUI adds the
 * dropdown view to it. The slide animations are built in initUI and cancelled in stop and destroy.
 */
package com.pellavio.ui.functions.mainscreen.home.homediscovery;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.base.view.checklist.ItemCheckListModel;
import com.pellavio.base.view.checklist.OnSingleCheckListListener;
import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.Section;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.functions.mainscreen.home.IHomeScreenPresenter;
import com.pellavio.ui.functions.mainscreen.home.homediscovery.dialog.HomePlusMenuDialog;
import com.pellavio.ui.functions.mainscreen.home.homesection.HomeSectionHeaderSpinner;
import com.pellavio.ui.functions.mainscreen.home.homesection.HomeSectionHeaderSpinnerViewDataPresenter;
import com.pellavio.ui.functions.section.ItemSection;
import com.pellavio.utils.DoubleTouchPrevent;
import com.pellavio.vn.activity.MainActivity;
import com.pellavio.vn.activity.TrackingConstants;

public class AppBarDiscoveryPresenter extends BaseViewPresenter implements OnSingleCheckListListener<Section> {

    /**
     * Owns the section list, the current and previous section, and the dropdown view placed in the
     * container.
     */
    private HomeSectionHeaderSpinnerViewDataPresenter homeHeaderSpinnerViewDataPresenter;
    private AppCompatImageView icHomeBack;
    private AppCompatImageView btnPlus;
    private AppCompatImageView btnSearch;
    private HomeSectionHeaderSpinner homeSectionSelector;
    /**
     * Set only by its setter, yet initUI, tonggle and goneHomeSectionDataContainer all dereference
     * it.
     */
    private ViewGroup viewHomeSectionDataContainer;
    @NonNull
    private IMainHomeDiscovery homeDescovery;
    private Animation slideUpAnimation;
    private Animation slideDownAnimation;
    private View viewSlide;
    /**
     * One instance serves both the plus and the search button; a click acts only when check()
     * returns true.
     */
    private DoubleTouchPrevent touchPrevent = new DoubleTouchPrevent(1000);

    @NonNull
    private IHomeScreenPresenter homeScreenPresenter;

    public AppBarDiscoveryPresenter(@NonNull FragmentActivity activity, View viewRoot, @NonNull IMainHomeDiscovery homeDescovery, @NonNull IHomeScreenPresenter homeScreenPresenter) {
        super(activity, viewRoot);
        this.homeScreenPresenter = homeScreenPresenter;
        this.homeDescovery = homeDescovery;
    }

    /**
     * Unlike the first constructor, this one gives no root view to the base presenter.
     */
    public AppBarDiscoveryPresenter(@NonNull FragmentActivity activity, IMainHomeDiscovery homeDescovery, IHomeScreenPresenter homeScreenPresenter) {
        super(activity);
        this.homeDescovery = homeDescovery;
        this.homeScreenPresenter = homeScreenPresenter;
    }


    @Override
    protected int layoutId() {
        return R.layout.header_home_discovery_layout;
    }

    @Override
    protected void initUI(View view) {
        homeHeaderSpinnerViewDataPresenter = new HomeSectionHeaderSpinnerViewDataPresenter(getActivity());
        // The data presenter's view is created here, ahead of the loadData and getViewRoot calls
        // further down.
        homeHeaderSpinnerViewDataPresenter.createView();
        icHomeBack = view.findViewById(R.id.icHomeBack);
        homeSectionSelector = view.findViewById(R.id.homeSectionSelector);
        btnPlus = view.findViewById(R.id.btnPlus);
        btnSearch = view.findViewById(R.id.btnSearch);
        // Back and search appear only when GlobalData reports home service; otherwise both are
        // GONE, though their click handlers are still set.
        if (GlobalData.getInstance().isHomeService()) {
            icHomeBack.setVisibility(View.VISIBLE);
            btnSearch.setVisibility(View.VISIBLE);
        } else {
            icHomeBack.setVisibility(View.GONE);
            btnSearch.setVisibility(View.GONE);
        }
        icHomeBack.setOnClickListener(v -> {
            if (homeScreenPresenter != null) {
                homeScreenPresenter.switchHomeCategoryScreen();
                // Any exception from checkHomeNoti is ignored, so the switch to the category
                // screen already made stands.
                try {
                    MainActivity.getInstance().checkHomeNoti(2000);
                } catch (Exception e) {
                }
            }
        });
        btnPlus.setOnClickListener(v -> {
            if (touchPrevent.check()) {
                HomePlusMenuDialog plusMenuDialog = new HomePlusMenuDialog(getActivity(), homeDescovery);
                plusMenuDialog.show();
            }
        });
        btnSearch.setOnClickListener(v -> {
            if (touchPrevent.check()) {
                FoodyAction.openSearchScreen(getActivity(), null);
                trackDiscoverySearchClicked();
            }
        });

        // Sections are loaded before the root view is taken and added to the container. This class
        // then registers as listener, so selections and cancels come back here.
        homeHeaderSpinnerViewDataPresenter.loadData();
        viewSlide = homeHeaderSpinnerViewDataPresenter.getViewRoot();
        getViewHomeSectionDataContainer().addView(viewSlide);
        homeHeaderSpinnerViewDataPresenter.setCheckListListener(this);
        homeSectionSelector.setOnClickListener(v -> {
            tonggle();
        });
        if (homeHeaderSpinnerViewDataPresenter.getCurrentSection() != null) {
            homeSectionSelector.setHeaderText(homeHeaderSpinnerViewDataPresenter.getCurrentSection().getName());
        }

        slideUpAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.slide_up_animation);
        // The container is hidden only when the slide-up animation ends, so the closing slide
        // stays visible while it plays.
        slideUpAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                goneHomeSectionDataContainer(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        slideDownAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down_animation);

    }

    /**
     * Flips the dropdown. When it is open, the arrow turns down and slide-up starts, with the
     * container hidden at its end. When it is closed, the container is shown first so slide-down
     * plays on a visible view, and the arrow turns up.
     */
    private void tonggle() {
        if (getViewHomeSectionDataContainer().getVisibility() == View.VISIBLE) {
            homeSectionSelector.getIcExpand().setImageResource(com.pellavio.base.R.drawable.ic_arrow_right_white_rotate_down);
            viewSlide.startAnimation(slideUpAnimation);
        } else {
            goneHomeSectionDataContainer(false);
            homeSectionSelector.getIcExpand().setImageResource(com.pellavio.base.R.drawable.ic_arrow_right_white_rotate_up);
            viewSlide.startAnimation(slideDownAnimation);
        }
    }

    @Override
    protected void initEvents() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void loadData() {
        // Keeps the user's section across a reload: the current section is read before loadData
        // and written back after it, then shown in the header if not null.
        Section section = homeHeaderSpinnerViewDataPresenter.getCurrentSection();
        homeHeaderSpinnerViewDataPresenter.loadData();
        homeHeaderSpinnerViewDataPresenter.setCurrentSection(section);
        if (section != null) {
            homeSectionSelector.setHeaderText(section.getName());
        }
    }

    @Override
    public void onItemClicked(ItemCheckListModel<Section> item) {
        // A null item is ignored. Otherwise the dropdown closes at once with no animation, the
        // arrow resets, the header shows the item's description, and the discovery screen gets the
        // item's section.
        if (item != null) {
            goneHomeSectionDataContainer(true);
            homeSectionSelector.getIcExpand().setImageResource(com.pellavio.base.R.drawable.ic_arrow_right_white_rotate_down);
            homeSectionSelector.setHeaderText(item.getDescription());
            homeDescovery.onHomeSectionChanged(item.getData());
        }
    }

    private void goneHomeSectionDataContainer(boolean isGone) {
        if (isGone) {
            getViewHomeSectionDataContainer().setVisibility(View.GONE);
        } else {
            getViewHomeSectionDataContainer().setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void stop() {
        // Both stop and destroy cancel any running slide before the base class tears down.
        cancleAnimateSlide();
        super.stop();
    }

    private void cancleAnimateSlide() {
        // Checking slideDownAnimation alone is enough: initUI assigns slideUpAnimation just before
        // it, so whenever slideDownAnimation is set, slideUpAnimation is too.
        if (slideDownAnimation != null) {
            slideDownAnimation.cancel();
            slideUpAnimation.cancel();
        }
    }

    @Override
    public void destroy() {
        cancleAnimateSlide();
        super.destroy();
    }


    @Override
    public void onCancelled() {
        // Runs tonggle, which closes an open dropdown with the slide-up animation, then forces the
        // arrow down whichever branch ran.
        tonggle();
        homeSectionSelector.getIcExpand().setImageResource(com.pellavio.base.R.drawable.ic_arrow_right_white_rotate_down);
    }

    public ViewGroup getViewHomeSectionDataContainer() {
        return viewHomeSectionDataContainer;
    }

    public void setViewHomeSectionDataContainer(ViewGroup viewHomeSectionDataContainer) {
        this.viewHomeSectionDataContainer = viewHomeSectionDataContainer;
    }

    /**
     * Both getters read straight through to the data presenter, so they reflect its state,
     * including a section restored by loadData.
     */
    public Section getCurrentSection() {
        return homeHeaderSpinnerViewDataPresenter.getCurrentSection();
    }

    public Section getBeforeSection() {
        return homeHeaderSpinnerViewDataPresenter.getBeforeSection();
    }

    public void setCurrentSection(Section section) {
        // A null section is ignored, leaving both the header and the data presenter unchanged.
        if (section != null) {
            homeSectionSelector.setHeaderText(section.getName());
            homeHeaderSpinnerViewDataPresenter.setCurrentSection(section);
        }
    }

    /**
     * Sends a Search analytics event labelled with the screen name of the current discovery
     * section, plus the current city name. A null section or the place_feed code maps to the
     * places screen. Each other listed code picks its own name, for example video gives
     * getDiscoveryVideosScreenName, and a code matching none leaves the label empty.
     */
    private void trackDiscoverySearchClicked() {
        String categoryName = "";
        // equals is called on the result of getCode(), so a non-null section's code must not be
        // null.
        if (homeDescovery.getCurrentSection() != null
                && !homeDescovery.getCurrentSection().getCode().equals(ItemSection.SectionCode.place_feed.name())) {
            if (homeDescovery.getCurrentSection().getCode().equals(ItemSection.SectionCode.photo_feed.name())) {
                categoryName = TrackingConstants.getDiscoveryFoodScreenName();
            } else if (homeDescovery.getCurrentSection().getCode()
                    .equals(ItemSection.SectionCode.place_collection.name())) {
                categoryName = TrackingConstants.getPlaceCollectionScreenName();
            } else if (homeDescovery.getCurrentSection().getCode()
                    .equals(ItemSection.SectionCode.photo_collection.name())) {
                categoryName = TrackingConstants.getDiscoveryPhotoCollectionScreenName();
            } else if (homeDescovery.getCurrentSection().getCode().equals(ItemSection.SectionCode.video.name())) {
                categoryName = TrackingConstants.getDiscoveryVideosScreenName();
            } else if (homeDescovery.getCurrentSection().getCode().equals(ItemSection.SectionCode.promotion.name())) {
                categoryName = TrackingConstants.getDiscoveryPromotionScreenName();
            } else if (homeDescovery.getCurrentSection().getCode().equals(ItemSection.SectionCode.latest_review.name())) {
                categoryName = TrackingConstants.getDiscoveryReviewsScreenName();
            } else if (homeDescovery.getCurrentSection().getCode().equals(ItemSection.SectionCode.article.name())) {
                categoryName = TrackingConstants.getDiscoveryBlogsScreenName();
            } else if (homeDescovery.getCurrentSection().getCode().equals(ItemSection.SectionCode.game.name())) {
                categoryName = TrackingConstants.getGameAFunScreenName();
            } else if (homeDescovery.getCurrentSection().getCode().equals(ItemSection.SectionCode.top_member.name())) {
                categoryName = TrackingConstants.getDiscoveryTopMemberName();
            }
        } else {
            categoryName = TrackingConstants.getDiscoveryPlacesScreenName();
        }
        ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(categoryName, "Search",
                CommonGlobalData.getInstance().getCurrentCityName(), false);
    }
}
