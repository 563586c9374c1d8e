/*
 * Switches the saved-photos screen between two child lists, saved photo collections and the user's
 * own collections. Both are stacked in llpager and only one is visible at a time. A header holds
 * two radio buttons that switch tabs, plus a counter text that the children update through the two
 * counter callbacks. refresh() force-reloads the current tab, while the private overload switches
 * tabs. Events are forwarded to both children. initDefault has to run before any refresh, because
 * the refresh paths dereference the children it creates.
 */
package com.pellavio.ui.functions.mainscreen.saved.photosaved;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.pellavio.base.presenter.BaseHFCommonPresenter;
import com.pellavio.eventmanager.DefaultEventManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.mainscreen.saved.photosaved.collection.MyPhotoCollectionPresenter;
import com.pellavio.ui.functions.mainscreen.saved.photosaved.place.PhotoSavedPresenter;
import com.pellavio.ui.views.RadioButtonSquare;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.UIUtil;

public class UserPhotoSavedPresenter extends BaseHFCommonPresenter implements IUserPhotoSavedPresenter, FoodyEventHandler {

    private TextView tvCollectionCounter;
    /**
     * These tab indices are compared in refresh(int, boolean) and stored in currentTab; a value
     * that matches neither leaves both views unchanged.
     */
    public static final int tabCollectionSavedIndex =0;

    public static final int tabMyCollectionIndex=1;
    /**
     * Starts on the saved-collections tab, which matches the initial visibility set in
     * initDefault.
     */
    private int currentTab=tabCollectionSavedIndex;

    private PhotoSavedPresenter collectionSavedPresenter;
    private MyPhotoCollectionPresenter myCollectionPresenter;


    private RadioButtonSquare actCollectionSaved;
    private RadioButtonSquare actMyCollection;

    public UserPhotoSavedPresenter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    protected void addHeaderFooter() {
        super.addHeaderFooter();
        // Header clicks pass false, so tapping the tab already shown does nothing, while tapping
        // the other tab shows it and reloads it.
        addHeaderView(R.layout.main_screen_header_photo_saved_layout, headerView -> {

            tvCollectionCounter=(TextView)headerView.findViewById(R.id.tvCollectionCounter);

            actCollectionSaved = (RadioButtonSquare)headerView.findViewById(R.id.actCollectionSaved);
            actMyCollection=(RadioButtonSquare )headerView.findViewById(R.id.actMyCollection);

            actCollectionSaved.setOnClickListener(v->refresh(tabCollectionSavedIndex,false));
            actMyCollection.setOnClickListener(v->refresh(tabMyCollectionIndex,false));

        });
    }

    @Override
    public void loadData() {
        super.loadData();
    }

    @Override
    protected void initDefault() {
        super.initDefault();

        // Both children receive this presenter, which implements the counter callbacks further
        // down.
        collectionSavedPresenter=new PhotoSavedPresenter(getActivity(), this);
        myCollectionPresenter =new MyPhotoCollectionPresenter(getActivity(), this);

        // Both child views stay attached; switching tabs only toggles their visibility rather than
        // recreating them.
        llpager.addView(collectionSavedPresenter.createView());
        collectionSavedPresenter.getViewRoot().setVisibility(View.VISIBLE);


        llpager.addView(myCollectionPresenter.createView());
        myCollectionPresenter.getViewRoot().setVisibility(View.GONE);

        // This registration is matched by the unregister call in destroy.
        DefaultEventManager.getInstance().register(this);
    }

    @Override
    public void refresh() {
        // Force-reloads whichever tab is currently shown, then runs the base refresh.
        refresh(currentTab,true);
        super.refresh();
    }

    @Override
    public void initData() {
        super.initData();
        refresh();
    }

    private void refresh(final int pos,boolean bForceRefresh){
        // Acts only on a tab change or a forced refresh. For example, with currentTab 0, a click
        // on tab 0 passes false and is ignored, while refresh() passes 0 and true and reloads it.
        if(pos!=currentTab||bForceRefresh){
            if(pos==tabCollectionSavedIndex){
                collectionSavedPresenter.getViewRoot().setVisibility(View.VISIBLE);
                myCollectionPresenter.getViewRoot().setVisibility(View.GONE);
                collectionSavedPresenter.refresh();
                tvCollectionCounter.setVisibility(View.VISIBLE);
            }else if(pos==tabMyCollectionIndex){
                myCollectionPresenter.getViewRoot().setVisibility(View.VISIBLE);
                collectionSavedPresenter.getViewRoot().setVisibility(View.GONE);
                myCollectionPresenter.refresh();
                // The counter stays visible on either tab; only its text changes, through the
                // callbacks below.
                tvCollectionCounter.setVisibility(View.VISIBLE);
            }
            currentTab=pos;
        }
    }

    @Override
    public void onUpdateAlbumCounter(int photoCnt) {
        // The plural form is chosen from the exact count, and the shortened number from
        // convertThousandToK is formatted into that resource string.
        String strPhoto = FUtils.getQuantityString(R.plurals.PHOTO, photoCnt);
        tvCollectionCounter.setText(String.format(strPhoto, UIUtil.convertThousandToK(photoCnt)));
    }

    @Override
    public void onUpdateCollectionSavedCounter(int collectionCnt) {
        String strCollection = FUtils.getQuantityString(R.plurals.TEXT_COLLECTION_CREATED, collectionCnt);
        // Unlike the photo counter, the shortened number and the plural word are joined with a
        // space instead of being formatted into the resource string.
        tvCollectionCounter.setText(UIUtil.convertThousandToK(collectionCnt)+" "+strCollection);
    }

    @Override
    public void destroy() {
        // The children are destroyed before the base destroy, and the event registration is
        // dropped last.
        collectionSavedPresenter.destroy();
        myCollectionPresenter.destroy();
        super.destroy();
        DefaultEventManager.getInstance().unregister(this);
    }

    @Override
    public void onFoodyEvent(FoodyEvent event) {
        // Every event reaches both children, whether or not their tab is visible.
        collectionSavedPresenter.onFoodyEvent(event);
        myCollectionPresenter.onFoodyEvent(event);
    }
}
