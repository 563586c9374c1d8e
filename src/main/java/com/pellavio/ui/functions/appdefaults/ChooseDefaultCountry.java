/*
 * Shows a fixed chooser of two default countries, Vietnam and Indonesia. The fragment's view
 * presenter inflates a page holding a FrameLayout and places a single-column list presenter in it;
 * initData and refresh rebuild the rows with Vietnam checked. Tapping a row checks only that row,
 * passes its country code to the host activity and redraws the list. The host is captured in
 * onAttach only when it implements IChooseDefaultCountryLanguageApp; otherwise the callback is
 * skipped and the choice stays local to the list.
 */
package com.pellavio.ui.functions.appdefaults;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.BaseFragment;
import com.pellavio.base.BaseViewListener;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.base.presenter.view.BaseSimpleListViewPresenter;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.id.activity.R;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;

import java.util.List;

public class ChooseDefaultCountry extends BaseFragment<ChooseDefaultCountry.ViewPT> {

    /**
     * Created in ViewPT.initUI; initData and refresh reach it, so they rely on initUI having run
     * first.
     */
    private ListCountry listCountry;
    private IChooseDefaultCountryLanguageApp countryLanguageApp;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IChooseDefaultCountryLanguageApp)
            countryLanguageApp = (IChooseDefaultCountryLanguageApp) context;
    }

    @NonNull
    @Override
    public ViewPT createViewPresenter() {
        return new ViewPT(getActivity());
    }

    public class ViewPT extends BaseViewPresenter {
        private FrameLayout llContainer;

        public ViewPT(@NonNull FragmentActivity activity) {
            super(activity);
        }

        @Override
        public int getViewGravity() {
            return super.getViewGravity();
        }

        @Override
        protected int layoutId() {
            return R.layout.default_app_page;
        }

        @Override
        protected void initUI(View rootView) {
            llContainer = (FrameLayout) findViewById(R.id.llContainer);
            // The list's root view becomes the container's child, so the list lives inside the
            // page's FrameLayout.
            listCountry = new ListCountry(activity);
            View view = listCountry.createView();
            llContainer.addView(view);
        }

        @Override
        protected void initEvents() {

        }

        /**
         * Runs the base refresh, then rebuilds the two rows through initData.
         */
        @Override
        public void refresh() {
            super.refresh();
            initData();
        }

        @Override
        public void initData() {
            listCountry.initData();
        }

    }

    /**
     * Single-column list presenter that owns the country rows and the check state kept on each
     * DefaultCountryItem.
     */
    class ListCountry extends BaseSimpleListViewPresenter {

        @Override
        public int getViewGravity() {
            return Gravity.CENTER;
        }

        @Override
        public void initUI(View viewRoot) {
            super.initUI(viewRoot);
            // Fills the FrameLayout container in both directions, centred.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            viewRoot.setLayoutParams(layoutParams);
        }

        public ListCountry(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public int getNumberRow() {
            return 1;
        }

        @Override
        protected int getDefaultNumberColumn() {
            return 1;
        }

        @NonNull
        @Override
        protected BaseRvViewHolderFactory createHolderFactory() {
            return new BaseRvViewHolderFactory(activity) {
                @Override
                public int getNumberRow() {
                    return 2;
                }

                @Override
                public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
                    // Holder for one country row: cover image, overlay view, name and check mark.
                    return new BaseRvViewHolder<DefaultCountryItem, BaseViewListener, BaseRvViewHolderFactory>(parent, R.layout.item_country_default, this) {
                        private ImageView imgCover, imgCheck;
                        private View vOverlay;
                        private TextView tvCountryName;

                        @Override
                        protected void initView() {
                            imgCover = (ImageView) findViewById(R.id.imgCover);
                            vOverlay = findViewById(R.id.vOverlay);
                            tvCountryName = (TextView) findViewById(R.id.tvCountryName);
                            imgCheck = (ImageView) findViewById(R.id.imgCheck);
                        }

                        @Override
                        protected void renderData(@NonNull DefaultCountryItem defaultCountryItem, int position) {
                            tvCountryName.setText(defaultCountryItem.getName());


                            // A checked row shows the check mark and drops the overlay; an
                            // unchecked row hides the check but keeps its space (INVISIBLE) and
                            // shows the overlay.
                            int imgCheckShow = defaultCountryItem.isChecked() ? View.VISIBLE : View.INVISIBLE;
                            int imgViewCover = defaultCountryItem.isChecked() ? View.GONE : View.VISIBLE;

                            imgCheck.setVisibility(imgCheckShow);
                            vOverlay.setVisibility(imgViewCover);

                            // The row height comes from getHeightItem and is set on the cover's
                            // params object, which the decode options below read back.
                            ViewGroup.LayoutParams lParams = imgCover.getLayoutParams();
                            lParams.height = getHeightItem();

                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.outHeight = imgCover.getLayoutParams().height;
                            options.outWidth = imgCover.getLayoutParams().width;
                            // inScaled false decodes the drawable at its stored pixel size, with
                            // no density scaling.
                            options.inScaled = false;
                            Bitmap bm = BitmapFactory.decodeResource(ChooseDefaultCountry.this.getResources(), defaultCountryItem.getImage(), options);
                            imgCover.setImageBitmap(bm);
                        }
                    };
                }
            };
        }

        @Override
        protected void handleSuccessDataReceived(CloudResponse response) {

        }

        @Override
        public void onItemClicked(View view, int position, Object item) {
            // Taps on anything other than a country row are ignored.
            if (item instanceof DefaultCountryItem) {
                List<BaseRvViewModel> data = getData();
                // Each country row is checked only when it equals the tapped item, so the previous
                // choice is cleared in the same pass.
                for (Object iObject : data) {
                    if (iObject instanceof DefaultCountryItem) {
                        DefaultCountryItem countryItem = (DefaultCountryItem) iObject;
                        countryItem.setChecked(iObject.equals(item));
                    }
                }
                final DefaultCountryItem itemSeleted = (DefaultCountryItem) item;
                if (countryLanguageApp != null) {
                    // The host receives the country code rather than the item; a host that does
                    // not implement the interface gets nothing.
                    countryLanguageApp.onChangeCountry(itemSeleted.getCountryCode());
                }
                // Redraws after all flags change so both the old and the new choice render.
                notifyDataSetChanged();
            }
        }

        @Override
        public void onDataReceived(Object data) {

        }

        @Override
        public void initData() {
            // Clearing first keeps repeated refresh calls from stacking duplicate rows.
            getData().clear();
            FoodySettings.getInstance().getServerCode();

            DefaultCountryItem item1 = new DefaultCountryItem();
            item1.setName(FUtils.getString(R.string.VIETNAM_COUNTRY));
            item1.setCountryCode(FoodySettings.VIETNAM.getCountry());
            item1.setImage(R.drawable.vietnam_country);
            // Only the Vietnam row is marked checked here, and unlike a tap the host is not told
            // of this default.
            item1.setChecked(true);
            addData(item1);

            DefaultCountryItem item2 = new DefaultCountryItem();
            item2.setName(FUtils.getString(R.string.INDO_COUNTRY));
            item2.setCountryCode(FoodySettings.INDO.getCountry());
            item2.setImage(R.drawable.indo_country);
            // The Indonesia row gets no check flag set, so it keeps whatever DefaultCountryItem
            // holds by default.
            addData(item2);

            notifyDataSetChanged();
        }
    }
}
