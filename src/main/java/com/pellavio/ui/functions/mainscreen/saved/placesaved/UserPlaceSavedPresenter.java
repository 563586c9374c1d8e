/*
 * Coordinates three child list presenters (saved places, saved collections and the user's own
 * collections) that share one pager area, with a header of three radio buttons, a counter area and
 * a sort spinner. initDefault creates the children and stacks their views in llpager, with only
 * the place list visible. addHeaderFooter binds the header views and listeners. refresh(int,
 * boolean) is the single path that swaps visibility, reloads the chosen child and records
 * currentTab, and children report their totals back through the onUpdate…Counter callbacks.
 * refresh and the counter callbacks use header fields set in the addHeaderView callback, so they
 * depend on that callback having run first.
 */
package com.pellavio.ui.functions.mainscreen.saved.placesaved;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.pellavio.base.presenter.BaseHFCommonPresenter;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.mainscreen.saved.placesaved.collection.CollectionSavedPresenter;
import com.pellavio.ui.functions.mainscreen.saved.placesaved.collection.MyCollectionPresenter;
import com.pellavio.ui.functions.mainscreen.saved.placesaved.place.PlaceSavedPresenter;
import com.pellavio.ui.views.RadioButtonSquare;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UIUtil;

import java.util.Arrays;
import java.util.List;

public class UserPlaceSavedPresenter extends BaseHFCommonPresenter implements IUserPlaceSavedPresenter {
    /**
     * Tab indices passed to refresh(int, boolean) and stored in currentTab. A pos outside these
     * three values matches no branch, so no view changes, but it is still stored as currentTab.
     */
    public static final int tabPlaceIndex = 0;
    public static final int tabCollectionSavedIndex = 1;
    public static final int tabMyCollectionIndex = 2;
    private PlaceSavedPresenter placeSavedPresenter;
    private CollectionSavedPresenter collectionSavedPresenter;
    private MyCollectionPresenter myCollectionPresenter;
    private TextView tvPlaceCounter;
    private TextView tvCollectionCounter;
    private RadioButtonSquare actPlaceSaved;
    private RadioButtonSquare actCollectionSaved;
    private RadioButtonSquare actMyCollection;
    private View llPlaceCounter;
    /**
     * Starts on the place tab, matching initDefault, which leaves only the place view visible.
     */
    private int currentTab = tabPlaceIndex;
    private Spinner spnSortType;
    /**
     * Null until the header callback creates it, which is why selectSortType checks it.
     */
    @Nullable
    private AdapterSortType adapterSortType;
    private List<String> optionSortType;

    /**
     * Spinner adapter whose collapsed view text is dark gray until setSelectedMode(true) is called
     * and blue afterwards. No shown code sets it back to false, so the closed spinner stays blue
     * once selectSortType has run.
     */
    public static class AdapterSortType extends ArrayAdapter<String> {

        private boolean selectedMode = false;

        public AdapterSortType(Context context, int resource, List<String> objects) {
            super(context, resource, objects);
        }

        public void setSelectedMode(boolean selectedMode) {
            this.selectedMode = selectedMode;
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // super.getView inflates or reuses the resource layout; the instanceof check leaves
            // the view uncoloured if its root is not a TextView.
            View v = super.getView(position, convertView, parent);
            if (v instanceof TextView) {
                if (selectedMode) {
                    ((TextView) v).setTextColor(FUtils.getColor(com.pellavio.base.R.color.dialog_button_pressed_blue));
                } else {
                    ((TextView) v).setTextColor(Color.DKGRAY);
                }
            }
            return v;
        }
    }

    public UserPlaceSavedPresenter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    protected void addHeaderFooter() {
        super.addHeaderFooter();
        addHeaderView(R.layout.main_screen_header_place_saved_layout, view -> {
            llPlaceCounter = view.findViewById(R.id.llPlaceCounter);
            tvPlaceCounter = (TextView) view.findViewById(R.id.tvPlaceCounter);
            spnSortType = (Spinner) view.findViewById(R.id.spnSortType);
            tvCollectionCounter = (TextView) view.findViewById(R.id.tvCollectionCounter);
            actPlaceSaved = (RadioButtonSquare) view.findViewById(R.id.actPlaceSaved);
            actCollectionSaved = (RadioButtonSquare) view.findViewById(R.id.actCollectionSaved);
            actMyCollection = (RadioButtonSquare) view.findViewById(R.id.actMyCollection);
            // The order of this list fixes the sort codes, because selectSortType sends position +
            // 1: latest is code 1, near me is code 2 and rating is code 3.
            optionSortType = Arrays.asList(FUtils.getString(R.string.TEXT_TITLE_LATEST), FUtils.getString(R.string.NEAR_ME), FUtils.getString(R.string.text_sort_rating_collection));
            adapterSortType = new AdapterSortType(getContext(), R.layout.mainscreen_place_saved_spinner_view, optionSortType);
            adapterSortType.setDropDownViewResource(R.layout.spinner_dropdown_view);
            spnSortType.setAdapter(adapterSortType);
            spnSortType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    selectSortType(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // Clicks pass forceRefresh false, so tapping the tab already shown does nothing, while
            // tapping another tab switches to it and reloads it.
            actPlaceSaved.setOnClickListener(v -> refresh(tabPlaceIndex, false));
            actCollectionSaved.setOnClickListener(v -> refresh(tabCollectionSavedIndex, false));
            actMyCollection.setOnClickListener(v -> refresh(tabMyCollectionIndex, false));
        });
    }


    @Override
    protected void initDefault() {
        super.initDefault();
        // Each child gets this presenter as its callback target; CollectionSavedPresenter uses it
        // to report its total count.
        placeSavedPresenter = new PlaceSavedPresenter(getActivity(), this);
        collectionSavedPresenter = new CollectionSavedPresenter(getActivity(), this);
        myCollectionPresenter = new MyCollectionPresenter(getActivity(), this);
        // The views are stacked as my collections, saved collections, then places. Which one shows
        // is decided only by visibility, never by this order.
        llpager.addView(myCollectionPresenter.createView());
        myCollectionPresenter.getViewRoot().setVisibility(View.GONE);
        llpager.addView(collectionSavedPresenter.createView());
        collectionSavedPresenter.getViewRoot().setVisibility(View.GONE);
        llpager.addView(placeSavedPresenter.createView());
        placeSavedPresenter.getViewRoot().setVisibility(View.VISIBLE);
    }

    @Override
    public void resume() {
        super.resume();
        // Returning to the screen always reloads the current tab.
        refresh(currentTab, true);
    }

    @Override
    public void refresh() {
        // Reloads the current child before the base refresh runs.
        refresh(currentTab, true);
        super.refresh();
    }

    @Override
    public void initData() {
        super.initData();
        refresh();
    }

    private void refresh(int pos, boolean forceRefresh) {
        // Runs when switching to a different tab or when forced. For example, with currentTab 0,
        // clicking the collection tab calls refresh(1, false); since 1 != 0, the collection view
        // is shown and reloaded, and currentTab becomes 1.
        if (pos != currentTab || forceRefresh) {
            if (pos == tabPlaceIndex) {
                placeSavedPresenter.getViewRoot().setVisibility(View.VISIBLE);
                collectionSavedPresenter.getViewRoot().setVisibility(View.GONE);
                myCollectionPresenter.getViewRoot().setVisibility(View.GONE);
                placeSavedPresenter.refresh();
                llPlaceCounter.setVisibility(View.VISIBLE);
                tvCollectionCounter.setVisibility(View.GONE);
            } else if (pos == tabCollectionSavedIndex) {
                collectionSavedPresenter.getViewRoot().setVisibility(View.VISIBLE);
                placeSavedPresenter.getViewRoot().setVisibility(View.GONE);
                myCollectionPresenter.getViewRoot().setVisibility(View.GONE);
                collectionSavedPresenter.refresh();
                // Both collection tabs share tvCollectionCounter, whose text and wording come from
                // onUpdateCollectionSavedCounter.
                tvCollectionCounter.setVisibility(View.VISIBLE);
                llPlaceCounter.setVisibility(View.GONE);
            }
            else if (pos == tabMyCollectionIndex) {
                myCollectionPresenter.getViewRoot().setVisibility(View.VISIBLE);
                placeSavedPresenter.getViewRoot().setVisibility(View.GONE);
                collectionSavedPresenter.getViewRoot().setVisibility(View.GONE);
                myCollectionPresenter.refresh();
                tvCollectionCounter.setVisibility(View.VISIBLE);
                llPlaceCounter.setVisibility(View.GONE);
            }
            // Set after the child refresh has been started; onUpdateCollectionSavedCounter reads
            // it to choose between the "created" and "saved" wording.
            currentTab = pos;
        }
    }

    @Override
    public void onUpdatePlaceSavedCounter(int totalCount) {
        // The plural word is chosen from totalCount. The whole string, number plus word, is then
        // passed through UIUtil.convertThousandToK.
        String str = FUtils.getQuantityString(R.plurals.TEXT_PLACE, totalCount);
        tvPlaceCounter.setText(UIUtil.convertThousandToK(totalCount + " " + str));
    }

    @Override
    public void onUpdateCollectionSavedCounter(int totalCount) {
        String str = FUtils.getQuantityString(R.plurals.TEXT_COLLECTION_SAVED, totalCount);
        // The wording follows the tab shown when the count arrives: "created" on my-collections,
        // "saved" otherwise.
        if (currentTab == tabMyCollectionIndex) {
            str = FUtils.getQuantityString(R.plurals.TEXT_COLLECTION_CREATED, totalCount);
        }
        tvCollectionCounter.setText(UIUtil.convertThousandToK(totalCount + " " + str));
    }

    @Override
    public void reSelectType(int pos) {
        selectSortType(pos);
    }

    private void selectSortType(int position) {
        if (adapterSortType != null) {
            // Switches the adapter to selected mode so the collapsed spinner text turns blue.
            adapterSortType.setSelectedMode(true);
        }
        spnSortType.setSelection(position);
        // Spinner positions are 0-based, but the place presenter's sort codes start at 1: position
        // 0 becomes 1 and position 2 becomes 3. Only the place list is told; the collection lists
        // are not re-sorted here.
        placeSavedPresenter.onSortTypeChanged(position + 1);
    }

    @Override
    public void destroy() {
        // Children are torn down before this presenter's own base teardown.
        placeSavedPresenter.destroy();
        collectionSavedPresenter.destroy();
        myCollectionPresenter.destroy();
        super.destroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the place child receives activity results.
        placeSavedPresenter.onActivityResult(requestCode, resultCode, data);
    }
}
