/*
 * Fills the inherited article layout with promotions for the current city and domain held in
 * GlobalData. loadArticle and performRefresh start a PromotionLoader. The loader clears the top
 * and latest sections, fetches a PromotionResponse in the background, then builds the views on the
 * UI thread. Category "1", or the only category, becomes a vertical list of top promotions; any
 * other category becomes at most four photo tiles in arrayLayoutLatest. Tapping any item opens
 * PromotionDetailActivity. A null or non-200 response shows the error view instead.
 */
package com.pellavio.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.PromotionResponse;
import com.pellavio.common.model.CategoryPromotion;
import com.pellavio.common.model.PromotionItem;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.id.activity.R;
import com.pellavio.utils.UIUtil;

import java.util.List;

public class ListPromotionActivity extends ListArticleActivity {

    /**
     * Read by initLayouts, so it only affects the title if it holds its value before that call
     * runs.
     */
    private boolean showTitle = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // get title
        showTitle = getIntent().getBooleanExtra("showtitle", false);
    }

    public void setShowTitle(boolean s) {
        this.showTitle = s;
    }

    /**
     * The detail screen is opened with the promotion's restaurant id, its promotion id and the
     * small image URL of its avatar.
     */
    private void onClick_PromotionItem(PromotionItem promotion) {
        Intent i = new Intent(this, PromotionDetailActivity.class);
        i.putExtra("resId", promotion.getRestaurant().getId());
        i.putExtra("promotion_id", promotion.getPromotionId());
        i.putExtra("promotion_image", promotion.getPromotionAvatar().getSmallImage());
        startActivity(i);
    }

    @Override
    protected void loadArticle() {
        // The running loader is stopped through the inherited stopLoadArticle before articleLoader
        // is replaced by a new one.
        stopLoadArticle();
        articleLoader = new PromotionLoader(this);
        articleLoader.execute();
    }

    @Override
    protected void initLayouts() {
        super.initLayouts();

        // title
        if (showTitle) {
            // The city name is appended only when a current city is set.
            String title = getResources().getString(R.string.TITLE_LIST_PROMOTION);
            // When no city is selected, the plain title is shown without the " - city" suffix.
            if (GlobalData.getInstance().getCurrentCity() != null) {
                title += " - " + GlobalData.getInstance().getCurrentCity().getName();
            }
            ((TextView) findViewById(R.id.textViewTitle)).setText(title);
        } else {
            findViewById(R.id.textViewTitle).setVisibility(View.GONE);
        }
    }

    @Override
    public void performRefresh() {
        // Only the loading bar stays visible until PromotionLoader's post-execute step hides it
        // and picks the error, empty or content view.
        genericLoadingBar.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);

        articleLoader = new PromotionLoader(this);
        articleLoader.execute();
    }

    @Override
    protected void onClick_BtnLoadMore(View v) {
        // The header text of the latest section goes along as the "header" extra, so the next
        // screen can reuse it.
        Intent intent = new Intent(this, NewListLastPromotionFragment.class);
        intent.putExtra("header",
                txvLatestArticle.getText().toString());
        startActivity(intent);
    }

    private class PromotionLoader extends BaseAsyncTask<Void, Void, PromotionResponse> {

        public PromotionLoader(Activity activity) {
            super(activity);
        }

        @Override
        protected void onPreExecuteOverride() {
            // Hide/reset all views
            lnearTopArticle.removeAllViews();
            // The top list is emptied first so a reload does not stack new items under the
            // previous run's items.
            lnearTitleTopArticle.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            btnLoadMore.setVisibility(View.GONE);
            lnearLatestArticle.setVisibility(View.GONE);

            // Clears the four latest slots, the same bound used when filling them, so a reload
            // does not append tiles to the previous run's tiles.
            for (int i = 0; i < 4; i++) {
                arrayLayoutLatest[i].removeAllViews();
            }
        }

        @Override
        protected PromotionResponse doInBackgroundOverride(Void... params) {
            // Stays null if the request throws; onPostExecute then shows the error view.
            PromotionResponse response = null;
            try {
                // Either id stays null when GlobalData has no current domain or city, and null is
                // passed on to CloudService as is.
                String currentDomainId = null;
                if (GlobalData.getInstance().getCurrentDomain() != null) {
                    currentDomainId = GlobalData.getInstance().getCurrentDomain().getId();
                }

                String cityId = null;
                if (GlobalData.getInstance().getCurrentCity() != null) {
                    cityId = GlobalData.getInstance().getCurrentCity().getId();
                }


                response = CloudService.getPromotionListResponse(cityId, currentDomainId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecuteOverride(final PromotionResponse result) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Only a non-null response with HTTP code 200 counts as success. Every other
                    // outcome falls to the error branch below.
                    if (result != null && result.getHttpCode() == 200) {
                        errorView.setVisibility(View.GONE);
                        scrollView.setVisibility(View.VISIBLE);

                        // Ends the pull-to-refresh indicator of scrollView once fresh data has
                        // arrived.
                        scrollView.setRefreshing(false);

                        if (result.getListCategories().size() > 0) {

                            for (CategoryPromotion category : result.getListCategories()) {
                                // A single category is always treated as the top list, whatever
                                // its id. When there are several categories, only id "1" is the
                                // top list and every other category goes to the latest section.
                                if ("1".equals(category.getCategoryId()) || result.getListCategories().size() == 1) { // category "1" or a single category: top promotions
                                    // top Promotion
                                    lnearTopArticle.setVisibility(View.VISIBLE);

                                    String textValTop = getResources().getString(R.string.BLOG_TOP_PROMOTION);
                                    txvTopArticle.setText(textValTop);

                                    lnearTitleTopArticle.setVisibility(View.VISIBLE);
                                    List<PromotionItem> promotions = category.getPromotion().getPromotionList();
                                    for (final PromotionItem promotion : promotions) {
                                        View topArticle = getLayoutInflater()
                                                .inflate(R.layout.top_article_item, null);
                                        topArticle.setClickable(true);

                                        // set title
                                        ((TextView) topArticle.findViewById(R.id.txtArticleTitle))
                                                .setText(promotion.getTitle());

                                        // set info (end date, view count)
                                        String endDate = promotion.getPromotionEndDate();
                                        // The info line is the formatted view count plus the
                                        // plural form of TEXT_VIEW for that count. When an end
                                        // date is present, it is prefixed with the date and " | ".
                                        // A null or empty end date shows the count alone.
                                        int totalViewCount = promotion.getViewTotalCount();
                                        if (endDate == null || "".equals(endDate)) {
                                            ((TextView) topArticle.findViewById(R.id.txtArticleInfo))
                                                    .setText(UIUtil.convertThousandToK(totalViewCount) + " " + getQuantityString(R.plurals.TEXT_VIEW, totalViewCount));
                                        } else {
                                            ((TextView) topArticle.findViewById(R.id.txtArticleInfo))
                                                    .setText(endDate + " | " +
                                                            UIUtil.convertThousandToK(totalViewCount) + " " + getQuantityString(R.plurals.TEXT_VIEW, totalViewCount));
                                        }


                                        // set short description
                                        ((TextView) topArticle.findViewById(R.id.txtArticleShortDesc))
                                                .setText(promotion.getShortDescription());

                                        // set avatar
                                        ImageView imageView = (ImageView) topArticle
                                                .findViewById(R.id.imgArticleAvatar);
                                        // Top items ask for an avatar URL suited to size 150, with
                                        // the placeholder colour shown while loading.
                                        ImageLoader.getInstance().load(
                                                imageView.getContext(),
                                                imageView,
                                                com.pellavio.base.R.color.placeholder,
                                                promotion.getPromotionAvatar().getBestResourceURLForSize(150)
                                        );

                                        topArticle.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                onClick_PromotionItem(promotion);
                                            }
                                        });
                                        lnearTopArticle.addView(topArticle);
                                    }

                                } else {
                                    // latest promotion
                                    List<PromotionItem> promotions = category.getPromotion().getPromotionList();
                                    // Each non-top category fills slots from index 0. A category
                                    // with 6 promotions fills slots 0 to 3; one with 2 fills only
                                    // slots 0 and 1.
                                    int len = promotions.size();

                                    if (len > 0) {
                                        txvLatestArticle.setVisibility(View.VISIBLE);
                                        String textValNew = getResources().getString(R.string.BLOG_NEW_PROMOTION);
                                        txvLatestArticle.setText(textValNew);
                                        lnearLatestArticle.setVisibility(View.VISIBLE);

                                        for (int i = 0; i < len && i < 4; i++) {
                                            arrayLayoutLatest[i].setVisibility(View.VISIBLE);

                                            View imageItem = getLayoutInflater().inflate(R.layout.article_photo_item, null);

                                            final PromotionItem promotion = promotions.get(i);

                                            ImageView imageView = (ImageView) imageItem.findViewById(R.id.imgArticlePhoto);
                                            // Latest tiles ask for the larger size 250 image,
                                            // again with the placeholder colour.
                                            ImageLoader.getInstance().load(
                                                    imageView.getContext(),
                                                    imageView,
                                                    com.pellavio.base.R.color.placeholder,
                                                    promotion.getPromotionAvatar().getBestResourceURLForSize(250));
                                            ((TextView) imageItem.findViewById(R.id.txtArticlePhotoTitle)).setText(promotion.getTitle());

                                            arrayLayoutLatest[i].addView(imageItem);

                                            // The click listener is set on the slot itself, not on
                                            // the inflated tile, so the whole slot opens this
                                            // promotion.
                                            arrayLayoutLatest[i].setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    onClick_PromotionItem(promotion);
                                                }
                                            });
                                        }

                                    }

                                    // Four or more promotions means some may not be shown, so the
                                    // load-more button appears. Exactly 4 shows it too.
                                    if (len >= 4) {
                                        btnLoadMore.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                        } else {
                            // A successful response with no categories shows the empty view with
                            // the no-promotion text.
                            emptyView.setVisibility(View.VISIBLE);
                            ((TextView)findViewById(com.pellavio.login.R.id.txvEmpty)).setText(R.string.TEXT_NO_PROMOTION);
                            errorView.setVisibility(View.GONE);
                        }
                    } else {
                        errorView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        // The server's error title and message are written only when a response
                        // exists. For a null result, the error view keeps its current text.
                        if (result != null) {
                            ((TextView) errorView.findViewById(com.pellavio.login.R.id.txtErrorMessage))
                                    .setText(result.getErrorMsg());
                            ((TextView) errorView.findViewById(com.pellavio.login.R.id.txtErrorTitle))
                                    .setText(result.getErrorTitle());
                        }
                    }

                    // Runs in every branch, so the loading bar started by performRefresh is always
                    // hidden once the result is handled.
                    genericLoadingBar.setVisibility(View.GONE);
                }
            });

        }

    }
}
