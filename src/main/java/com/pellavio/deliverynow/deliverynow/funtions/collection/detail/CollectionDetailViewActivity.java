/*
 * Hosts a two-page collection screen: page 0 shows the collection in full view and page 1 shows it
 * as a list. setUpData reads the collection id from the intent. Both fragments receive this
 * activity as their ICollectionDetail, so their presenters read the id from it and report the
 * title back through updateTitle. The two menu items switch pages and keep their icons in step
 * with currentMode. Pager swiping is off, so the menu is the only way to change page.
 */
package com.pellavio.deliverynow.deliverynow.funtions.collection.detail;

import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.MenuItem;

import com.pellavio.base.BaseFragment;
import com.pellavio.base.presenter.BaseHFPagerPresenter;
import com.pellavio.deliverynow.R;
import com.pellavio.deliverynow.common.BaseCommonActivity;
import com.pellavio.deliverynow.common.constans.Constants;
import com.pellavio.utils.NumberParseUtils;

public class CollectionDetailViewActivity extends BaseCommonActivity<BaseHFPagerPresenter> implements ICollectionDetail {

    /**
     * Stays null if the intent is missing or lacks the extra; the fragments' requests read it
     * through getCollectionId.
     */
    private String collectionId = null ;
    /**
     * Holds "full" or "list", matching pager page 0 or 1; showMenu uses it to choose which icon is
     * shown as active.
     */
    private String currentMode = "full";

    @Override
    public String getCollectionId() {
        return collectionId;
    }

    @Override
    protected int menuId() {
        return R.menu.dn_menu_collection_detail;
    }

    @Override
    protected boolean isSwipeBackFinish() {
        return true;
    }

    @Override
    protected String getScreenName() {
        return "CollectionDetailScreen";
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Re-applies the icons each time the menu is prepared, so they always reflect currentMode.
        showMenu();
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandle = true;

        int i = item.getItemId();
        // Page indexes follow the order of createFragmentArray: 0 is the full-view fragment and 1
        // is the list-view fragment.
        if (i == R.id.item_mode_full) {
            currentMode = "full";
            showMenu();
            viewPresenter.switchPage(0);
        } else if (i == R.id.item_mode_list) {
            currentMode = "list";
            showMenu();
            viewPresenter.switchPage(1);
        } else {
            // Any other item is left to the base class, and its result is returned unchanged.
            isHandle = super.onOptionsItemSelected(item);
        }

        return isHandle;
    }

    @Override
    protected void setUpUI() {
        super.setUpUI();
        // Opens on page 0, which matches the initial currentMode of "full".
        viewPresenter.switchPage(0);
    }

    private void showMenu() {
        // menuItems is null until the menu exists; in that case nothing changes here, and
        // onPrepareOptionsMenu sets the icons later.
        if (menuItems != null) {
            menuItems.findItem(R.id.item_mode_full)
                    .setIcon(currentMode.equalsIgnoreCase("full")
                            ? R.drawable.vc_collection_column_view_active
                            : R.drawable.vc_collection_column_view_grey);
            menuItems.findItem(R.id.item_mode_list)
                    .setIcon(currentMode.equalsIgnoreCase("list")
                            ? R.drawable.vc_collection_row_view_active
                            : R.drawable.vc_collection_row_view_grey);

            invalidateOptionsMenu();
        }
    }

    @Override
    protected void setUpData() {
        super.setUpData();
        if (getIntent() != null) {
            // The id stays null when the extra is absent.
            collectionId = getIntent().getStringExtra(Constants.EXTRA_COLLECTION_ID);
        }
    }

    @Override
    @NonNull
    public BaseHFPagerPresenter createViewPresenter() {
        return new BaseHFPagerPresenter(this) {
            @Override
            protected void addHeaderFooter() {
                super.addHeaderFooter();

                // The header is the app bar layout, configured by the activity's own header setup.
                addHeaderView(R.layout.appbar_layout, view -> initActivityHeaderUI(view));
            }

            @NonNull
            @Override
            protected BaseFragment[] createFragmentArray() {

                // Each fragment gets this activity before its presenter is created, because the
                // presenter takes the ICollectionDetail from the fragment.
                CollectionFullViewFragment fullViewFragment = new CollectionFullViewFragment();
                fullViewFragment.setCollectionDetail(CollectionDetailViewActivity.this);
                CollectionListViewFragment listViewFragment = new CollectionListViewFragment();
                listViewFragment.setCollectionDetail(CollectionDetailViewActivity.this);

                return new BaseFragment[] { fullViewFragment, listViewFragment };
            }

            @Override
            protected boolean isViewPagerSwipeEnabled() {
                // Swiping is disabled, so pages change only through the two menu items.
                return false;
            }

        };
    }

    @Override
    public void updateTitle(String title, String itemCounter) {
        setTitle(title);
        // itemCounter arrives as text from the response and is parsed to pick the plural form; for
        // example, "3" gives counter 3, used both to select the quantity string and as its
        // argument.
        int counter = NumberParseUtils.newInstance().parseInt(itemCounter);
        getSupportActionBar().setSubtitle(
                getResources().getQuantityString(R.plurals.dn_text_location, counter, counter));
    }

}
