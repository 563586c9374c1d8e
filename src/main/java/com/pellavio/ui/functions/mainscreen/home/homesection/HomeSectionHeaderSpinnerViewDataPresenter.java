/*
 * Fills the section spinner's pop-up with a single-choice checklist of home sections and keeps
 * track of the chosen Section. initData and loadData rebuild the list through createListSection,
 * which decides which entry is checked. getCurrentSection, getBeforeSection and setCurrentSection
 * later read or move that selection. Each of them casts getMainViewPresenter() to
 * SimpleSingleCheckListPresenter, so the main presenter must be of that type or the casts throw. A
 * footer close button reports cancellation, and a scale-based LayoutTransition animates children
 * entering or leaving the root.
 */
package com.pellavio.ui.functions.mainscreen.home.homesection;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.listview.divider.DividerItemDecoration;
import com.pellavio.base.view.checklist.ItemCheckListModel;
import com.pellavio.base.widget.spinner.CustomSpinnerViewDataPresenter;
import com.pellavio.common.model.Section;
import com.pellavio.common.presenter.SimpleSingleCheckListPresenter;
import com.pellavio.login.R;
import com.pellavio.ui.functions.section.ItemSection;
import com.pellavio.ui.functions.section.SectionUtils;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeSectionHeaderSpinnerViewDataPresenter extends CustomSpinnerViewDataPresenter<Section> {

    public HomeSectionHeaderSpinnerViewDataPresenter(FragmentActivity appCompactActivity) {
        super(appCompactActivity);
    }

    @Override
    public void initUI(View rootView) {
        super.initUI(rootView);

        // Replaces the root's layout params so it spans the parent's width and wraps its own
        // height.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getViewRoot().setLayoutParams(lp);
    }

    @Override
    protected void initDefault() {
        super.initDefault();
        getMainViewPresenter().setBackgroundResource(R.color.gray_dddddd);
        // getViewRoot() must already be a ViewGroup here, because createAnimationShowHide casts it
        // to one.
        createAnimationShowHide();
    }

    @Override
    public void initData() {
        loadData();
    }

    /**
     * Clears the current item and all entries before createListSection refills them, then redraws;
     * which entry ends up checked depends on what getCurrentItemClicked() returns at that moment.
     */
    @Override
    public void loadData() {
        ((SimpleSingleCheckListPresenter) getMainViewPresenter()).setCurrentItemClicked(null);
        ((SimpleSingleCheckListPresenter) getMainViewPresenter()).getData().clear();
        ((SimpleSingleCheckListPresenter) getMainViewPresenter()).addData(createListSection());
        getMainViewPresenter().notifyDataSetChanged();
    }

    /**
     * Builds one entry per section from SectionUtils, each carrying the section, its code, its
     * name as the description and an icon looked up by code. Example: for sections [A, place_feed,
     * C] with no current item, place_feed is checked and becomes current. With a current item
     * coded "x" that matches none, the loop checks nothing, so the fallback checks A and makes it
     * current.
     */
    private List<ItemCheckListModel<Section>> createListSection() {
        List<ItemCheckListModel<Section>> items = new ArrayList<>();
        ItemCheckListModel<Section> currentItemClicked = getCurrentItemClicked();

        boolean hasChecked = false;
        List<ItemSection> tmp = SectionUtils.createListHomeSectionDiscovery();
        for (int i = 0; i < tmp.size(); i++) {
            ItemSection sec = tmp.get(i);
            ItemCheckListModel<Section> model = new ItemCheckListModel<>(sec.getData());
            model.setCode(sec.getData().getCode());
            model.setDescription(sec.getData().getName());
            model.setIcItemResource(ItemSection.getIconBySectionCode(sec.getData().getCode()));

            // With no current item, place_feed is matched exactly (case-sensitive); it is checked
            // and also stored as the current item.
            if (currentItemClicked == null && model.getCode().equals(ItemSection.SectionCode.place_feed.name())) {
                model.setChecked(true);
                ((SimpleSingleCheckListPresenter) getMainViewPresenter()).setCurrentItemClicked(model);
                hasChecked = true;
            } else if (currentItemClicked != null) {
                if (currentItemClicked.getData() != null
                        && currentItemClicked.getData().getCode().equalsIgnoreCase(sec.getData().getCode())) {
                    model.setChecked(true);
                    hasChecked = true;
                }
            }

            items.add(model);
        }

        // Fallback when nothing was checked: the first entry is checked and made current. An empty
        // section list yields an empty result and no new selection.
        if (!hasChecked && !ValidUtil.isListEmpty(items)) {
            items.get(0).setChecked(true);
            ((SimpleSingleCheckListPresenter) getMainViewPresenter()).setCurrentItemClicked(items.get(0));
        }

        return items;
    }

    @Override
    protected int getLayoutStyle() {
        return 4;
    }

    @Override
    protected int getLayoutType() {
        return 1;
    }

    /**
     * Two columns; createItemDecoration passes this same count to the divider.
     */
    @Override
    protected int getNumberColumn() {
        return 2;
    }

    @Override
    protected int getItemLayoutResource() {
        return com.pellavio.id.activity.R.layout.home_section_item_checklist_layout;
    }

    @Override
    protected BaseDividerItemDecoration createItemDecoration() {
        // The divider is built on the checklist's adapter with the column count and the
        // item_offset8 dimension in pixels.
        return new DividerItemDecoration(
                ((SimpleSingleCheckListPresenter) getMainViewPresenter()).getAdapter(),
                getNumberColumn(),
                FUtils.getDimensionPixelOffset(com.pellavio.payment.R.dimen.item_offset8),
                true);
    }

    /**
     * Adds a white footer with one button relabelled with the close string. The click listener is
     * set on the whole inflated footer view and calls onCancelled only when a check-list listener
     * exists.
     */
    @Override
    protected void addHeaderFooter() {
        // Done button
        llFooter.setBackgroundResource(com.pellavio.utils.R.color.white);
        addFooterView(com.pellavio.base.R.layout.footer_done_button_layout, view -> {
            TextView doneBtn = (TextView) findViewById(com.pellavio.base.R.id.btn_done);
            doneBtn.setText(FUtils.getString(com.pellavio.id.activity.R.string.L_ACTION_CLOSE));
            doneBtn.setTextColor(FUtils.getColor(R.color.transparent_black_85));
            view.setOnClickListener(v -> {
                if (getCheckListListener() != null) {
                    getCheckListListener().onCancelled();
                }
            });
            doneBtn.setBackgroundResource(com.pellavio.utils.R.color.white);
        });
    }

    /**
     * This override and the next two return 0 for the bottom, top and side paddings.
     */
    @Override
    protected int getPaddingBT() {
        return 0;
    }

    @Override
    protected int getPaddingT() {
        return 0;
    }

    @Override
    protected int getPaddingLR() {
        return 0;
    }

    /**
     * Builds a standalone entry whose Section has only its code set. It uses the same check rules
     * as createListSection but without the first-entry fallback. With no current item and the
     * place_feed code, it also becomes the current item when a main presenter exists.
     */
    private ItemCheckListModel<Section> createSectionModel(String code, String homeSection, int iconRes,
                                                ItemCheckListModel<Section> currentItemClicked) {
        Section sectionWhereToGo = new Section();
        sectionWhereToGo.setCode(code);
        ItemCheckListModel<Section> sectionModel = new ItemCheckListModel<>(sectionWhereToGo);

        sectionModel.setDescription(homeSection);
        sectionModel.setCode(sectionWhereToGo.getCode());
        sectionModel.setIcItemResource(ItemSection.getIconBySectionCode(sectionWhereToGo.getCode()));

        if (currentItemClicked == null && sectionWhereToGo.getCode().equals(ItemSection.SectionCode.place_feed.name())) {
            sectionModel.setChecked(true);
            if (getMainViewPresenter() != null) {
                ((SimpleSingleCheckListPresenter) getMainViewPresenter()).setCurrentItemClicked(sectionModel);
            }
        } else if (currentItemClicked != null) {
            if (currentItemClicked.getData() != null
                    && currentItemClicked.getData().getCode().equalsIgnoreCase(sectionWhereToGo.getCode())) {
                sectionModel.setChecked(true);
            }
        }
        return sectionModel;
    }

    private int getSectionViewHeight() {
        return FUtils.getScreenHeight();
    }

    /**
     * Resolves the selection in this order: the current item, else the first list entry, else a
     * newly built place_feed section.
     */
    public Section getCurrentSection() {
        if (getMainViewPresenter() != null
                && ((SimpleSingleCheckListPresenter) getMainViewPresenter()).getCurrentItemClicked() != null) {
            return (Section) ((SimpleSingleCheckListPresenter) getMainViewPresenter()).getCurrentItemClicked().getData();
        } else if (getMainViewPresenter() != null
                && !ValidUtil.isListEmpty(((SimpleSingleCheckListPresenter) getMainViewPresenter()).getData())) {
            return (Section) ((ItemCheckListModel) ((SimpleSingleCheckListPresenter) getMainViewPresenter()).getData().get(0)).getData();
        }
        // Reached when there is no main presenter, or when there is no current item and the list
        // is empty. In the second case createSectionModel stores the new entry as current, so the
        // next call returns that same Section from the first branch.
        final ItemCheckListModel<Section> sectionModel = createSectionModel(
                ItemSection.SectionCode.place_feed.name(),
                FUtils.getString(com.pellavio.id.activity.R.string.WHERE_TO_GO), 0, null);
        return sectionModel.getData();
    }

    /**
     * Uses the same order as getCurrentSection but starts from the previously clicked item. Its
     * last fallback can likewise set the current item, not the before item.
     */
    public Section getBeforeSection() {
        if (getMainViewPresenter() != null
                && ((SimpleSingleCheckListPresenter) getMainViewPresenter()).getBeforeItemClicked() != null) {
            return (Section) ((SimpleSingleCheckListPresenter) getMainViewPresenter()).getBeforeItemClicked().getData();
        } else if (getMainViewPresenter() != null
                && !ValidUtil.isListEmpty(((SimpleSingleCheckListPresenter) getMainViewPresenter()).getData())) {
            return (Section) ((ItemCheckListModel) ((SimpleSingleCheckListPresenter) getMainViewPresenter()).getData().get(0)).getData();
        }
        final ItemCheckListModel<Section> sectionModel = createSectionModel(
                ItemSection.SectionCode.place_feed.name(),
                FUtils.getString(com.pellavio.id.activity.R.string.WHERE_TO_GO), 0, null);
        return sectionModel.getData();
    }

    /**
     * Unchecks every entry, then checks each one whose code equals the section's code exactly
     * (case-sensitive, unlike createListSection), and the last match becomes the current item.
     * With no match everything stays unchecked and the current item is kept. The section's code
     * must be non-null because equals is called on it.
     */
    public void setCurrentSection(Section section) {
        if (section == null || getMainViewPresenter() == null) {
            return;
        }
        if (!ValidUtil.isListEmpty(((SimpleSingleCheckListPresenter) getMainViewPresenter()).getData())) {
            for (ItemCheckListModel<Section> model : (List<ItemCheckListModel<Section>>) ((SimpleSingleCheckListPresenter) getMainViewPresenter()).getData()) {
                model.setChecked(false);
                if (model.getData() != null
                        && section.getCode().equals(model.getData().getCode())) {
                    model.setChecked(true);
                    ((SimpleSingleCheckListPresenter) getMainViewPresenter()).setCurrentItemClicked(model);
                }
            }
        }
        getMainViewPresenter().notifyDataSetChanged();
    }

    /**
     * Hide shrinks a child from full size to zero over 800 ms, and show grows it back over 800 ms
     * after an 800 ms delay, so it starts once a hide of the same length has finished. Both use an
     * overshoot curve.
     */
    private void createAnimationShowHide() {
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0f);
        // The target is null because LayoutTransition sets each animator's target to the child
        // being added or removed.
        Animator animHide = ObjectAnimator.ofPropertyValuesHolder((Object) null, scaleX, scaleY);
        animHide.setDuration(800);
        animHide.setInterpolator(new OvershootInterpolator());

        scaleX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
        scaleY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);
        Animator animShow = ObjectAnimator.ofPropertyValuesHolder((Object) null, scaleX, scaleY);
        animShow.setDuration(800);
        animShow.setStartDelay(800);
        animShow.setInterpolator(new OvershootInterpolator());

        LayoutTransition itemLayoutTransition = new LayoutTransition();
        itemLayoutTransition.setAnimator(LayoutTransition.APPEARING, animShow);
        itemLayoutTransition.setAnimator(LayoutTransition.DISAPPEARING, animHide);
        ((ViewGroup) getViewRoot()).setLayoutTransition(itemLayoutTransition);
    }


}
