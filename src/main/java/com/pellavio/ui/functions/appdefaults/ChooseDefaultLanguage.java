/*
 * Shows a two-row language chooser: the local language of the current server and English.
 * Indonesian or Thai is offered when FoodySettings reports that server, otherwise Vietnamese. The
 * fragment's view presenter puts a single-column, rounded white list in a padded FrameLayout, and
 * initData or refresh rebuild the rows. The device default locale's language decides which row
 * starts checked; that locale is sent to the host on each rebuild and on each tap, through
 * IChooseDefaultCountryLanguageApp captured in onAttach, and skipped for hosts that do not
 * implement it.
 */
package com.pellavio.ui.functions.appdefaults;

import android.content.Context;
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
import com.pellavio.base.R;
import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.base.presenter.view.BaseSimpleListViewPresenter;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.FoodySettings;

import java.util.List;
import java.util.Locale;

public class ChooseDefaultLanguage extends BaseFragment<ChooseDefaultLanguage.ViewPT> {

    /**
     * Created in ViewPT.initUI; ViewPT.initData and refresh use it, so initUI must have run first.
     */
    private ListLanguage listLanguage;
    private IChooseDefaultCountryLanguageApp languageApp;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IChooseDefaultCountryLanguageApp)
            languageApp = (IChooseDefaultCountryLanguageApp) context;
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
        protected int layoutId() {
            return com.pellavio.id.activity.R.layout.default_app_page;
        }

        @Override
        protected void initUI(View rootView) {
            llContainer = (FrameLayout) findViewById(com.pellavio.id.activity.R.id.llContainer);
            listLanguage = new ListLanguage(activity);
            llContainer.addView(listLanguage.createView());
            // 16 dp converted to pixels and applied to left and right only, so the rounded list
            // keeps a side margin.
            int padding = FUtils.convertDipToPixels(16);
            llContainer.setPadding(padding, 0, padding, 0);
        }

        @Override
        protected void initEvents() {

        }

        @Override
        public void initData() {
            listLanguage.initData();
        }

        /**
         * Rebuilding here also re-sends the checked locale to the host, since
         * ListLanguage.initData calls onChangeLanguage.
         */
        @Override
        public void refresh() {
            super.refresh();
            listLanguage.initData();
        }
    }


    /**
     * Single-column list presenter holding the two language rows and their check flags.
     */
    class ListLanguage extends BaseSimpleListViewPresenter {

        public ListLanguage(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public void initUI(View viewRoot) {
            super.initUI(viewRoot);
            // round_white comes from com.pellavio.base.R, imported above, while layouts and ids
            // use the fully qualified app R.
            viewRoot.setBackgroundResource(R.drawable.round_white);
            // Full width, height wrapping the rows, centred in the container.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            viewRoot.setLayoutParams(layoutParams);
        }

        @Override
        public int getViewHeight() {
            return super.getViewHeight();
        }

        @Override
        public int getViewGravity() {
            return Gravity.CENTER;
        }

        @NonNull
        @Override
        protected BaseRvViewHolderFactory createHolderFactory() {
            return new BaseRvViewHolderFactory(activity) {
                @Override
                public BaseRvViewHolder createViewHolder(ViewGroup parent, int viewType) {
                    return new BaseRvViewHolder<DefaultLanguageItem, BaseViewListener, BaseRvViewHolderFactory>(parent, com.pellavio.id.activity.R.layout.item_language_default, this) {
                        private TextView tvName;
                        private ImageView imgCheck;

                        @Override
                        protected void initView() {
                            tvName = (TextView) findViewById(com.pellavio.id.activity.R.id.tvName);
                            imgCheck = (ImageView) findViewById(com.pellavio.id.activity.R.id.imgCheck);
                        }

                        @Override
                        protected void renderData(@NonNull DefaultLanguageItem defaultLanguageItem, int position) {
                            tvName.setText(defaultLanguageItem.getName());
                            // INVISIBLE keeps the check mark's space, so names line up whether
                            // checked or not.
                            imgCheck.setVisibility(defaultLanguageItem.isChecked() ? View.VISIBLE : View.INVISIBLE);
                        }
                    };
                }
            };
        }

        @Override
        protected int getDefaultNumberColumn() {
            return 1;
        }

        @Override
        protected void handleSuccessDataReceived(CloudResponse response) {

        }


        @Override
        public void onItemClicked(View view, int position, Object item) {
            // Taps on anything other than a language row are ignored.
            if (item instanceof DefaultLanguageItem) {
                DefaultLanguageItem itemSelected = (DefaultLanguageItem) item;
                List<BaseRvViewModel> data = getData();
                // Each row is checked only when it equals the tapped item, so the previous choice
                // is cleared in this pass.
                for (Object o : data) {
                    if (o instanceof DefaultLanguageItem) {
                        DefaultLanguageItem defaultLanguageItem = (DefaultLanguageItem) o;
                        defaultLanguageItem.setChecked(o.equals(item));
                    }
                }

                if (languageApp != null) {
                    // The host gets the row's Locale, e.g. FoodySettings.ENGLISH for the English
                    // row.
                    languageApp.onChangeLanguage(itemSelected.getLocate());
                }

                notifyDataSetChanged();
            }
        }

        @Override
        public void refresh() {
            // The base refresh runs first, then the rows are rebuilt and the host is told the
            // checked locale again.
            super.refresh();
            initData();
        }

        @Override
        public void onDataReceived(Object data) {

        }

        @Override
        public void initData() {
            // Clearing first stops repeated refreshes from stacking duplicate rows.
            getData().clear();


            // Only the language code is compared; Java reports Indonesian as "in", which is the
            // code checked below.
            Locale locale = Locale.getDefault();
            String language = locale.getLanguage();

            boolean flagSeleta;

            String language1 = "";
            Locale country = null;


            // Indonesia is tested before Thailand, and any other server falls back to Vietnamese.
            if (FoodySettings.getInstance().isIndoServer()) {
                language1 = FUtils.getString(com.pellavio.login.R.string.BAHASHA);
                country = FoodySettings.INDO;
                flagSeleta = "in".equals(language);
            } else if (FoodySettings.getInstance().isThaiServer()) {
                language1 = FUtils.getString(com.pellavio.login.R.string.THAILAND);
                country = FoodySettings.THAILAND;
                flagSeleta = "th".equals(language);
            } else {
                language1 = FUtils.getString(com.pellavio.login.R.string.VIETNAM);
                country = FoodySettings.VIETNAM;
                flagSeleta = "vi".equals(language);
            }

            String language2 = FUtils.getString(com.pellavio.login.R.string.IENGLISH);
            Locale country2 = FoodySettings.ENGLISH;
            // English is checked exactly when the local language is not, so one row starts
            // checked; e.g. on a Thai server a device in "th" checks Thai, while one in "fr"
            // checks English.
            boolean flagSeleta2 = !flagSeleta;


            DefaultLanguageItem item1 = new DefaultLanguageItem();
            item1.setName(language1);
            item1.setLocate(country);
            item1.setChecked(flagSeleta);
            addData(item1);

            DefaultLanguageItem item2 = new DefaultLanguageItem();
            item2.setName(language2);
            item2.setLocate(country2);
            item2.setChecked(flagSeleta2);
            addData(item2);
            notifyDataSetChanged();

            // The reported locale matches the checked row, e.g. a Vietnamese server with device
            // language "vi" sends FoodySettings.VIETNAM, and any other language sends ENGLISH.
            Locale seleted = flagSeleta ? country : country2;
            // As in onItemClicked, the null check covers hosts that do not implement
            // IChooseDefaultCountryLanguageApp.
            if (languageApp != null) {
                languageApp.onChangeLanguage(seleted);
            }
        }
    }

}
