/*
 * Supplies the pages and tab icons for a pager of root categories, one RootCategoryFragment per
 * DnCategory, built up front and kept in a list parallel to the category list. instantiateItem
 * patches that list so it points at the fragment instance the pager actually shows, and
 * changeRootCategories rebuilds both lists together. Because getItemPosition answers
 * POSITION_NONE, the pager then drops every old page and calls getItem again.
 */
package com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.viewpagerrootcategory;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.pellavio.common.model.DnCategory;
import com.pellavio.common.model.Photo;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.refactorhome.rootcategory.RootCategoryFragment;
import com.pellavio.deliverynow.deliverynow.funtions.homecategory.views.CustomPagerSlidingTabStrip;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.ValidUtil;

import java.util.ArrayList;

public class ViewPagerRootCategoryAdapter extends FragmentStatePagerAdapter implements CustomPagerSlidingTabStrip.IconTabProvider {
    private ArrayList<DnCategory> rootCategories;
    /**
     * Index i holds the page for rootCategories index i, and getCount reads this list's size, so
     * the two lists must change together.
     */
    private ArrayList<RootCategoryFragment> homeSubCategoryFragments;

    public ViewPagerRootCategoryAdapter(FragmentManager fm, ArrayList<DnCategory> rootCategories) {
        super(fm);
        this.rootCategories = rootCategories;
        this.homeSubCategoryFragments = createListFragment(this.rootCategories);
    }

    @Override
    public Fragment getItem(int position) {
        return homeSubCategoryFragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        // The base class may hand back a fragment it restored from saved state instead of the one
        // getItem returned; storing it keeps getFragments and getItem pointing at the live page.
        // The size check stops set from throwing if the list has been shrunk.
        if (item instanceof RootCategoryFragment && position < homeSubCategoryFragments.size()) {
            homeSubCategoryFragments.set(position, (RootCategoryFragment) item);
        }
        return item;
    }

    @Override
    public int getItemPosition(Object object) {
        // Treating every page as gone makes notifyDataSetChanged destroy and re-create all pages,
        // which is what lets changeRootCategories swap in fresh fragments.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return homeSubCategoryFragments.size();
    }

    @Override
    public int getPageIconResId(int position) {
        return 0;
    }

    @Override
    public String getUrlIcon(int position) {
        Photo tabIcon = rootCategories.get(position).getTabIcon();
        // Null when the category has no tab icon; otherwise the URL of the resource best suited to
        // a size of 180.
        return tabIcon != null ? tabIcon.getBestResourceURLForSize(180) : null;
    }

    @Override
    public int getSizeIconPx(int position) {
        return FUtils.getDimensionPixelOffset(R.dimen.dn_size_category_icon);
    }

    public DnCategory getRootCategory(int position) {
        return rootCategories.get(position);
    }

    /**
     * This adapter's own list object is kept and refilled, not replaced, while the fragment list
     * is rebuilt from the argument before the categories are copied in.
     */
    public void changeRootCategories(ArrayList<DnCategory> rootCategories) {
        if (this.rootCategories == null) {
            this.rootCategories = new ArrayList<>();
        }
        this.rootCategories.clear();
        this.homeSubCategoryFragments.clear();
        this.homeSubCategoryFragments = createListFragment(rootCategories);
        this.rootCategories.addAll(rootCategories);
        notifyDataSetChanged();
    }

    public ArrayList<RootCategoryFragment> getFragments() {
        return homeSubCategoryFragments;
    }

    private ArrayList<RootCategoryFragment> createListFragment(ArrayList<DnCategory> rootCategories) {
        ArrayList<RootCategoryFragment> categories = new ArrayList<>();
        // A list that ValidUtil reports empty yields no fragments and so a page count of zero.
        if (!ValidUtil.isListEmpty(rootCategories)) {
            for (DnCategory dnCategory : rootCategories) {
                RootCategoryFragment homeSubCategory = RootCategoryFragment.newInstance(dnCategory);
                categories.add(homeSubCategory);
            }
        }
        return categories;
    }
}
