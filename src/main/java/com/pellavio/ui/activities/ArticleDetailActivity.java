/*
 * Shows one article, chosen by the id in the launching intent, with its body, its comments and a
 * list of related articles. Three async loaders fetch these independently. Each result is written
 * into activity fields (`article`, `mListComment`, `mOtherArticle`) and then rendered by the
 * matching update method. Like and save change local state and the UI first, then post to the
 * server; like reloads the article on success, and save reverts through its callback in one
 * failure case. A single input box is shared by posting, editing and deleting comments, and the
 * `isEdit` flag decides which action its button performs. Actions that need login either go
 * through `FoodyAction.checkLogin`, which is answered by an event tagged with this activity's hash
 * code, or go through the sign-in screen for a result.
 */
package com.pellavio.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.task.BaseAsyncTask;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudConst;
import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.GlobalData;
import com.pellavio.common.managers.cloudservice.dispatcher.CloudService;
import com.pellavio.common.managers.cloudservice.response.ArticleResponse;
import com.pellavio.common.managers.cloudservice.response.CommentResponse;
import com.pellavio.common.managers.cloudservice.response.OtherArticleResponse;
import com.pellavio.common.managers.sharemanager.ShareManager;
import com.pellavio.common.model.ArticleItem;
import com.pellavio.common.model.Comment;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.utils.CalendarUtils;
import com.pellavio.common.utils.CommonFUtils;
import com.pellavio.common.utils.UDIDUtil;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.events.ActionLoginRequestEvent;
import com.pellavio.events.ActionLoginRequired;
import com.pellavio.id.activity.R;
import com.pellavio.listeners.IRedo;
import com.pellavio.login.UserManager;
import com.pellavio.ui.activities.login.SignInFoodyActivity;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.ui.dialogs.QuickDialogs;
import com.pellavio.ui.tasks.PostArticleSaveTask;
import com.pellavio.ui.views.ArticleCommentView;
import com.pellavio.ui.views.OtherArticleView;
import com.pellavio.utils.AsyncTaskUtils;
import com.pellavio.utils.FoodySettings;
import com.pellavio.utils.NumberParseUtils;
import com.pellavio.utils.TextUtils;
import com.pellavio.utils.UIUtil;
import com.pellavio.utils.UtilFuntions;
import com.pellavio.utils.ValidUtil;
import com.pellavio.vn.activity.TrackingConstants;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also implements `IRedo` for comment loading, so pull-to-refresh and retry go through `getTask`,
 * `initTask` and `retry`, which all concern `LoadAllCommentTask`.
 */
public class ArticleDetailActivity extends ListArticleActivity implements View.OnClickListener, IRedo<Void, Void, CommentResponse> {

    /**
     * Intent extra that carries the article id. `initLayouts` reads it, and related-article rows
     * use it to open another instance of this screen.
     */
    public static final String ARTICLE_ID_KEY = "article_id_key";

    private SwipeRefreshLayout swipeLayout;
    private LinearLayout linear_layout_bottom_parent;
    private TextView txvArticleView;
    private TextView txvViewTopArticle;
    private ViewGroup videoContainer;
    private ViewGroup webContent;
    private WebView webArticleContent;
    private LinearLayout llOtherArticle;
    private LinearLayout lnearHeaderOtherArticle;
    private ScrollView scrollView;
    private WebView webDialog;
    private ImageView imgArticleLike;
    private ImageView imgArticleSave;
    private TextView btnPostComment;
    private LinearLayout lnearComment;
    private LinearLayout llComment;
    private EditText edtInputComment;
    private View llArticleLike;
    private View llArticleShare;
    private View llArticleComment;
    private View llArticleSave;
    private TextView txvTitleArticle;
    private TextView txvDateTopArticle;
    private TextView txvTopArticleLike;
    private TextView txvTopArticleComment;
    private TextView txvTotalComment;
    /**
     * Stays null until its loader delivers data. `initLayouts` uses null to choose between
     * fetching the data and only rendering it.
     */
    private List<ArticleItem> mOtherArticle;
    private List<Comment> mListComment;
    /**
     * Holds the full-screen video view while one is shown; null means the normal article layout is
     * visible.
     */
    private View mCustomView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * Set to true after the first failed post, edit or delete. Error dialogs on those paths are
     * suppressed from then on, for the life of this activity.
     */
    private boolean isShowed = false;

    /**
     * Delays showing the soft keyboard. `onDestroy` removes its pending callbacks so the runnable
     * cannot fire after the activity is destroyed.
     */
    final Handler handler = new Handler();
    private ArticleDetailLoader articleDetailLoader;
    private LoadAllCommentTask loadAllCommentTask;
    private OtherArticleLoader otherArticleLoader;
    private PostArticleLike postArticleLike;
    private PostArticleSaveTask postArticleSave;
    private PostCommentTask postCommentTask;

    /**
     * Draft state for an edit that was cancelled with changed text. Reopening the same comment
     * restores `commentEditingContent` instead of the original text.
     */
    private boolean isCommentEditing = false;
    private String commentCurrentContent = "";
    private String commentEditingContent = "";

    /**
     * True when the intent carries an `extra_comment_id`. Whichever of the web load or the comment
     * load finishes second clears it, by checking the other `isLoad…Done` flag.
     */
    private boolean isScroll2NewsComment = false;
    private boolean isLoadWebDone;
    private boolean isLoadCommentDone;

    private String articleId = "";
    private ArticleItem article = null;
    /**
     * When true, the input box updates the comment identified by `commentId` and `position`, where
     * `position` is the row's child index in `llComment`. When false, the box posts a new comment.
     */
    private boolean isEdit = false;
    private String commentId = "";
    private int position;

    private ProgressDialog progressBar;
    private ProgressDialog progressDlg;
    /**
     * Request code used when opening sign-in from the comment bar. `onActivityResult` opens the
     * input box only for this code and only when the result is `RESULT_OK`.
     */
    private static final int REQUEST_LOGIN_FOR_SHOW_INPUT_COMMENT = 229;

    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Passes this activity as the `IRedo`, whose task methods and `retry` all deal with
            // reloading the comment list.
            AsyncTaskUtils.tryToPullRefresh(ArticleDetailActivity.this, ArticleDetailActivity.this);
        }
    };

    /**
     * Requires a non-null `article`. A saved article gets the red icon with a red tint; otherwise
     * the plain icon with a white tint.
     */
    private void updateSaveUI() {
        boolean isSave = article.getUserSave();
        if (isSave) {
            imgArticleSave.setImageResource(R.drawable.ic_micro_save_collection_red);
            imgArticleSave.setColorFilter(ContextCompat.getColor(this, R.color.red));
        } else {

            imgArticleSave.setImageResource(R.drawable.ic_micro_save_collection);
            imgArticleSave.setColorFilter(ContextCompat.getColor(this, R.color.white));
        }
    }

    /**
     * Appends one `OtherArticleView` per related article to `llOtherArticle` without clearing it
     * first. Tapping a title starts a new `ArticleDetailActivity` for that article on top of this
     * one.
     */
    private void updateOtherArticle() {
        findViewById(R.id.lnearHeaderOtherArticle).setVisibility(View.VISIBLE);
        if (mOtherArticle.size() > 0) {
            lnearHeaderOtherArticle.setVisibility(View.VISIBLE);
            llOtherArticle.setVisibility(View.VISIBLE);
            for (final ArticleItem article : mOtherArticle) {
                OtherArticleView otherItem = new OtherArticleView(ArticleDetailActivity.this);
                otherItem.updateOther(article);
                otherItem.setOnTitleItemClick(otherArticle -> {
                    Intent intent = new Intent(ArticleDetailActivity.this, ArticleDetailActivity.class);
                    intent.putExtra(ArticleDetailActivity.ARTICLE_ID_KEY, otherArticle.getArticleId());
                    startActivity(intent);
                });
                llOtherArticle.addView(otherItem);
            }
        }
    }

    /**
     * Rebuilds the comment rows from `mListComment` and updates both count labels. It shows at
     * most three rows, taken from the end of the list, with the last entry on top.
     */
    private void updateCommentList() {
        if (llComment.getChildCount() > 0) {
            llComment.removeAllViews();
        }
        final int len = mListComment.size();
        txvTopArticleComment.setText(" - " + len + " " + getResources().getString(R.string.SCREEN_COMMENT_DETAIL_HEADER_DISCUSS));
        txvTotalComment.setText(len + " " + getQuantityString(R.plurals.TEXT_COMMENT, len));
        // Example: with 5 comments, `addCommentByRange` visits indices 4, 3, 2 as rows 0, 1, 2.
        // Indices 1 and 0 are skipped because the row limit has been reached.
        int showMaxComment = 3;

        // With more than three comments, a divider and a "view all" link appear. Tapping the link
        // replaces the short list with every comment.
        if (len > 3) {
            findViewById(R.id.divider).setVisibility(View.VISIBLE);
            findViewById(R.id.txvViewMoreComment).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.txvViewMoreComment)).setText(String.format(getResources().getString(R.string.TEXT_VIEW_ALL_COMMENT, len)));
            findViewById(R.id.txvViewMoreComment).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Rows are cleared first, so the child count is 0 and the loop starts at `len
                    // - 1`. Each row then gets position `len - 1 - i`, which equals its child
                    // index; `EditCommentArticle` relies on this with `getChildAt`.
                    if (llComment.getChildCount() > 0) {
                        llComment.removeAllViews();
                    }
                    findViewById(R.id.divider).setVisibility(View.GONE);
                    findViewById(R.id.txvViewMoreComment).setVisibility(View.GONE);
                    for (int i = len - 1 - llComment.getChildCount(); i >= 0; i--) {
                        Comment comment = mListComment.get(i);
                        String imageUrl = comment.getUser().getPhoto().getLargeImage();
                        String name = comment.getUser().getDisplayName();
                        String commentDate = CalendarUtils.convertDateNew(comment.getDate());
                        String content = comment.getText().trim();
                        addCommentView(comment.getUser().getId(), len - 1 - i, comment.getId(), imageUrl, name, commentDate, content, comment.getUser().getStatus(), comment.getFromOrigin());
                    }
                }
            });
        }
        addCommentByRange(len, showMaxComment, 0, len - 1);
        // Marks comments as rendered. If the web view has also finished loading, the
        // comment-scroll request is cleared.
        isLoadCommentDone = true;

        if (isScroll2NewsComment && (isLoadWebDone)) {
            isScroll2NewsComment = false;
        }

    }

    /**
     * Walks from `endIndex` down to `startIndex` and adds rows only while fewer than
     * `showMaxComment` children exist. Row positions match child indexes only when `llComment`
     * starts empty and `endIndex` is `len - 1`.
     */
    private void addCommentByRange(final int len, final int showMaxComment, final int startIndex, int endIndex) {
        for (int i = endIndex; i >= startIndex; i--) {
            if (llComment.getChildCount() < showMaxComment) {
                Comment comment = mListComment.get(i);
                String imageUrl = comment.getUser().getPhoto().getLargeImage();
                String name = comment.getUser().getDisplayName();
                String commentDate = CalendarUtils.convertDateNew(comment.getDate());
                String content = comment.getText().trim();
                addCommentView(comment.getUser().getId(), len - 1 - i, comment.getId(), imageUrl, name, commentDate, content, comment.getUser().getStatus(), comment.getFromOrigin());
            }
        }
    }

    /**
     * Builds one comment row and wires up three actions: delete with confirmation, edit through
     * the shared input box, and tapping the row to open the author's profile.
     */
    private void addCommentView(final String userId, final int itemPosition, String itemCommentId,
                                String imageUrl, String name, String commentDate, String content, String userStatus, String origin) {
        ArticleCommentView commentView = new ArticleCommentView(this);
        commentView.setOnListinserActionEditDeleleteComment(new ArticleCommentView.ListinserActionEditDeleleteComment() {

            @Override
            public void onClikButtonDelete(final int itemPosition, final String itemCommentId, final View view) {
                String title = getString(R.string.MSG_DELETE_COMMENT_REVIEW_TITLE);
                String message = getString(R.string.CONFIRM_REMOVE_COMMENT);

                new AlertDialog.Builder(ArticleDetailActivity.this)
                        .setTitle(title)
                        .setMessage(message)
                        .setNegativeButton(R.string.L_ACTION_NO, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(R.string.TEXT_DELETE, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Leaves edit mode and clears the box before deleting, so the
                                // input is no longer tied to a comment that may be removed.
                                isEdit = false;
                                edtInputComment.setText("");
                                findViewById(R.id.btnUpdateComment).setVisibility(View.GONE);
                                dialog.dismiss();
                                DeleteCommnetItem deleteComment = new DeleteCommnetItem(ArticleDetailActivity.this);
                                deleteComment.setPosition(itemPosition);
                                deleteComment.setCommentId(itemCommentId);
                                deleteComment.setViewChild(view);
                                deleteComment.execute();
                            }
                        })
                        .show();

            }

            @Override
            public void onClikButtonEdit(final int itemPosition, final String itemCommentId, View view, String conten) {
                commentCurrentContent = conten;
                edtInputComment.setText(commentCurrentContent);
                // Example: editing comment A, typing new text, then cancelling sets
                // `isCommentEditing`. Tapping edit on A again restores the typed draft, while
                // tapping edit on comment B shows B's own text.
                if (isCommentEditing && android.text.TextUtils.equals(commentId, itemCommentId)) {
                    findViewById(R.id.llBoxComment).setVisibility(View.VISIBLE);
                    findViewById(R.id.btnUpdateComment).setVisibility(View.VISIBLE);
                    edtInputComment.setText(commentEditingContent);
                }
                position = itemPosition;
                commentId = itemCommentId;
                isEdit = true;
                // With the post button hidden and `isEdit` true, the text watcher now toggles the
                // update button instead.
                findViewById(R.id.buttonPostComment).setVisibility(View.GONE);
                showInputComment();
            }
        });
        commentView.updateComment(userId, itemPosition, itemCommentId, imageUrl, name, commentDate, content, userStatus, origin);
        commentView.setOnCommentItemClick(new ArticleCommentView.CommentItemClick() {
            @Override
            public void onCommentItemClick(View view) {
                FoodyAction.openUser(userId, ArticleDetailActivity.this);
            }
        });
        llComment.addView(commentView);
    }

    /**
     * Requires a non-null `article`. Fills the header labels, like and save icons and comment
     * count, loads the HTML description into the web view, and installs the client that handles
     * link taps and finished loads.
     */
    private void updateData() {
        txvArticleView.setText(article.getTotalView());
        likeThis();
        updateSaveUI();
        txvTitleArticle.setText(article.getTitle());
        try {
            // The stored date is parsed with the `yyyy-MM-dd hh:mm:ss` pattern and shown as
            // `dd/MM/yyyy`. If parsing fails, the failure is only logged and the date label keeps
            // its previous text.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            Date date = format.parse(article.getArticleDate());
            txvDateTopArticle.setText(new SimpleDateFormat("dd/MM/yyyy").format(date).trim() + " - ");
        } catch (Exception e) {
            Log.e("updateData", "updateData fail", e);
        }
        // View and comment totals pass through `UIUtil.convertThousandToK` before display.
        txvViewTopArticle.setText(String.format("%s %s", UIUtil.convertThousandToK(article.getTotalView().trim()), getString(R.string.TITLE_BLOG_VIEW).trim()));
        txvTopArticleComment.setText(String.format(" - %s %s", UIUtil.convertThousandToK(article.getTotalComment()), getString(R.string.SCREEN_COMMENT_DETAIL_HEADER_DISCUSS)));
        updateTotalLike();
        // The description is loaded as inline HTML with no base URL, so relative links in it have
        // no host to resolve against.
        webArticleContent.loadDataWithBaseURL(null, article.getDescription(), "text/html", "UTF-8", null);
        webArticleContent.setWebViewClient(new WebViewClient() {
            // Every link navigation in the article body goes to `CommonFUtils.redirectFromLink`.
            // Returning true stops the WebView from loading the URL itself.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                CommonFUtils.redirectFromLink(ArticleDetailActivity.this, url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The bottom action bar becomes visible only after the article body has rendered.
                linear_layout_bottom_parent.setVisibility(View.VISIBLE);
                genericLoadingBar.setVisibility(View.GONE);
                isLoadWebDone = true;
                if (isScroll2NewsComment && (isLoadCommentDone)) {
                    isScroll2NewsComment = false;
                }
            }
        });

        // A null comment total leaves the count at 0. Otherwise the text is parsed with
        // `NumberParseUtils`.
        int totalComment = 0;
        if (article.getTotalComment() != null) {
            totalComment = NumberParseUtils.newInstance().parseInt(article.getTotalComment());
        }
        txvTotalComment.setText(totalComment + " " + getQuantityString(R.plurals.TEXT_COMMENT, totalComment));
    }

    private void updateTotalLike() {
        // Passes -1 as the quantity when choosing the plural like label, regardless of the actual
        // total.
        txvTopArticleLike.setText(String.format(" - %s %s", UIUtil.convertThousandToK(article.getTotalLike()), getQuantityString(R.plurals.TEXT_LIKE, -1)));
    }

    /**
     * Liked shows the red heart with a red tint; not liked shows the white heart with a white
     * tint.
     */
    private void likeThis() {
        if (article.getUserLike()) {
            imgArticleLike.setImageResource(R.drawable.icon_heart_red);
            imgArticleLike.setColorFilter(ContextCompat.getColor(this, R.color.red));
        } else {
            imgArticleLike.setImageResource(R.drawable.ic_love_white);
            imgArticleLike.setColorFilter(ContextCompat.getColor(this, R.color.white));
        }
    }

    /**
     * Reloads the article body, then opens `url` in a full-screen dialog with its own WebView.
     * That WebView has JavaScript enabled and sends the headers from `getExtraHeader`.
     */
    private void loadLink(String url) {
        webArticleContent.loadDataWithBaseURL(null, article.getDescription(), "text/html", "UTF-8", null);
        final Dialog dialog = new Dialog(ArticleDetailActivity.this, android.R.style.Theme_Light);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_content_webview);
        dialog.findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        webDialog = (WebView) dialog.findViewById(R.id.webContent);
        webDialog.loadUrl(url, getExtraHeader());
        webDialog.getSettings().setJavaScriptEnabled(true);
        webDialog.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                dialog.findViewById(R.id.genericLoadingBar).setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The dialog's title is taken from the page title once loading has finished.
                dialog.findViewById(R.id.genericLoadingBar).setVisibility(View.GONE);
                ((TextView) dialog.findViewById(R.id.txtTitleDialog)).setText(view.getTitle());
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Keys are consumed, except the back key release that navigated back inside the page
                boolean handled = true;
                // Only the back key's release is handled. It steps back in the dialog's history
                // when possible; otherwise it closes the dialog.
                if ((webDialog != null) && (event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_BACK)) {
                    if (webDialog.canGoBack()) {
                        webDialog.goBack();
                        handled = false;
                    } else {
                        dialog.dismiss();
                    }
                }
                return handled;
            }
        });
        dialog.show();

    }

    @Override
    protected void stopLoadArticle() {
        // Overrides the `ListArticleActivity` hook and cancels any running article loader through
        // `checkAndCancelTasks`.
        UtilFuntions.checkAndCancelTasks(articleDetailLoader);
    }

    @Override
    protected void loadArticle() {
        // Cancels any earlier loader first, so only one `ArticleDetailLoader` is running at a
        // time. The comment and related-article loaders below follow the same cancel-then-start
        // pattern.
        stopLoadArticle();
        articleDetailLoader = new ArticleDetailLoader(ArticleDetailActivity.this);
        articleDetailLoader.execute();
    }

    private void stopLoadAllComment() {
        UtilFuntions.checkAndCancelTasks(loadAllCommentTask);
    }

    private void loadAllComments() {
        stopLoadAllComment();
        loadAllCommentTask = new LoadAllCommentTask(ArticleDetailActivity.this);
        loadAllCommentTask.execute();
    }

    private void stopLoadOtherArticle() {
        UtilFuntions.checkAndCancelTasks(otherArticleLoader);
    }

    private void loadOtherArticle() {
        stopLoadOtherArticle();
        otherArticleLoader = new OtherArticleLoader(ArticleDetailActivity.this);
        otherArticleLoader.execute();
    }

    private void stopPostArticleLike() {
        UtilFuntions.checkAndCancelTasks(postArticleLike);
    }

    private void stopPostArticleSave() {
        UtilFuntions.checkAndCancelTasks(postArticleSave);
    }

    /**
     * Does nothing until the article has loaded. The saved flag is flipped and the icon redrawn
     * before the request is sent, and the task sends the flipped value.
     */
    private void postArticleSave() {
        if (article != null) {
            article.setUserSave(!article.getUserSave());
            updateSaveUI();
            stopPostArticleSave();
            postArticleSave = new PostArticleSaveTask(ArticleDetailActivity.this, new PostArticleSaveCallback(), getString(R.string.TEXT_SAVING_BLOG), articleId, article.getUserSave());
            postArticleSave.execute();
        }
    }

    private void stopPostComment() {
        UtilFuntions.checkAndCancelTasks(postCommentTask);
    }

    /**
     * Sends the raw input text. `PostCommentTask` shows the progress dialog and handles both
     * outcomes.
     */
    private void postComment(String comment) {
        postCommentTask = new PostCommentTask(ArticleDetailActivity.this, comment);
        postCommentTask.execute();
    }

    @Override
    protected void onDestroy() {
        // Cancels every task held in a field and drops delayed handler callbacks, so no result or
        // keyboard call reaches a destroyed activity.
        super.onDestroy();
        hideKeyboard();
        stopLoadOtherArticle();
        stopLoadAllComment();
        stopPostArticleLike();
        stopPostComment();
        stopPostArticleSave();
        stopLoadArticle();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void initLayouts() {
        // Reset so that the scroll-to-comment bookkeeping starts fresh for this layout.
        isLoadWebDone = false;
        isLoadCommentDone = false;

        setContentViewWithAction(R.layout.article_detail, 0);
        setTitle(R.string.TITLE_BLOG_DETAIL);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(onRefreshListener);
        articleId = getIntent().getStringExtra(ArticleDetailActivity.ARTICLE_ID_KEY);
        // Only whether this extra is present matters here; its value is not used further in this
        // class.
        String needViewCommentId = getIntent().getStringExtra("extra_comment_id");
        if (ValidUtil.isTextEmpty(needViewCommentId) == false) {
            isScroll2NewsComment = true;
        }
        initViews();
        videoContainer = (ViewGroup) findViewById(R.id.videoContainer);
        webContent = (ViewGroup) findViewById(R.id.webContent);
        llArticleSave = findViewById(R.id.llArticleSave);
        llArticleLike = findViewById(R.id.llArticleLike);
        llArticleShare = findViewById(R.id.llArticleShare);
        llArticleComment = findViewById(R.id.llArticleComment);
        lnearHeaderOtherArticle = (LinearLayout) findViewById(R.id.lnearHeaderOtherArticle);
        llOtherArticle = (LinearLayout) findViewById(R.id.llOtherArticle);
        txvArticleView = (TextView) findViewById(R.id.txvArticleView);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        imgArticleLike = (ImageView) findViewById(R.id.imgArticleLike);
        imgArticleSave = (ImageView) findViewById(R.id.imgArticleSave);
        linear_layout_bottom_parent = (LinearLayout) findViewById(R.id.linear_layout_bottom_parent);
        llArticleSave.setOnClickListener(this);
        llArticleLike.setOnClickListener(this);
        txvTitleArticle = (TextView) findViewById(R.id.txvTitleArticle);
        txvDateTopArticle = (TextView) findViewById(R.id.txvDateTopArticle);
        txvViewTopArticle = (TextView) findViewById(R.id.txvViewTopArticle);

        txvTopArticleLike = (TextView) findViewById(R.id.txvTopArticleLike);
        txvTopArticleComment = (TextView) findViewById(R.id.txvTopArticleComment);
        txvTotalComment = (TextView) findViewById(R.id.txvTotalComment);
        webArticleContent = (WebView) findViewById(R.id.webViewContent);
        // JavaScript runs in the article body, but it cannot open new windows. `MyWebChromeClient`
        // handles full-screen video.
        webArticleContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        webArticleContent.getSettings().setSupportMultipleWindows(false);
        webArticleContent.getSettings().setJavaScriptEnabled(true);
        webArticleContent.setWebChromeClient(new MyWebChromeClient());
        llComment = (LinearLayout) findViewById(R.id.llComment);
        lnearComment = (LinearLayout) findViewById(R.id.lnearComment);
        edtInputComment = (EditText) findViewById(R.id.input_comment_text);
        // The input box stays hidden until `showInputComment` is called.
        edtInputComment.setVisibility(View.GONE);
        findViewById(R.id.btnUpdateComment).setOnClickListener(this);
        View cancelComment = findViewById(R.id.btnCancelUpdateComment);
        cancelComment.setVisibility(View.VISIBLE);
        cancelComment.setOnClickListener(this);
        ((TextView) findViewById(R.id.titleListComment)).setText(getResources().getString(R.string.SCREEN_COMMENT_DETAIL_HEADER_DISCUSS));
        edtInputComment.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty. Example: "  " hides the button, and "a "
                // shows it. `isEdit` decides whether the update button or the post button is
                // toggled.
                if (s.toString().trim().length() > 0) {
                    if (isEdit) {
                        findViewById(R.id.btnUpdateComment).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.buttonPostComment).setVisibility(View.VISIBLE);
                    }
                } else {
                    if (isEdit) {
                        findViewById(R.id.btnUpdateComment).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.buttonPostComment).setVisibility(View.GONE);
                    }
                }
            }
        });
        btnPostComment = (TextView) findViewById(R.id.buttonPostComment);
        btnPostComment.setOnClickListener(this);
        llArticleComment.setOnClickListener(this);
        findViewById(R.id.llArticleComment).setOnClickListener(this);
        llArticleShare.setOnClickListener(this);
        lnearComment.setOnClickListener(this);
        // Each data set is fetched only if its field is still null; otherwise the data already
        // held is rendered directly.
        if (article == null) {
            loadArticle();
        } else {
            updateData();
        }
        if (mListComment == null) {
            loadAllComments();
        } else {
            updateCommentList();
            genericLoadingBar.setVisibility(View.GONE);
        }
        if (mOtherArticle == null) {
            loadOtherArticle();
        } else {
            updateOtherArticle();
        }

    }

    private void login() {
        Intent intent = new Intent(this, SignInFoodyActivity.class);
        // Uses request code 180. `onActivityResult` reacts only to
        // `REQUEST_LOGIN_FOR_SHOW_INPUT_COMMENT`, so this result only reaches the superclass.
        startActivityForResult(intent, 180);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edtInputComment.getWindowToken(), 0);
    }

    private boolean checkLogin(String what, Object data) {
        // Uses this activity's hash code as the request id. `onFoodyEvent` matches that id on a
        // later `ActionLoginRequestEvent` and replays the action named in `what`. A true return
        // means the action can run now.
        return FoodyAction.checkLogin(this, what, data, String.valueOf(hashCode()));
    }

    @Override
    public void onFoodyEvent(FoodyEvent ev) {
        super.onFoodyEvent(ev);
        if (ev instanceof ActionLoginRequestEvent) {
            ActionLoginRequestEvent eventLogin = (ActionLoginRequestEvent) ev;
            // Ignores login events raised for other screens. The `what` value picks between
            // replaying a like and replaying a save.
            if (null != eventLogin.getRequestId() && eventLogin.getRequestId().equals(String.valueOf(hashCode()))) {
                ActionLoginRequestEvent event = (ActionLoginRequestEvent) ev;
                if (ActionLoginRequired.login_like.name().equalsIgnoreCase(event.getWhat())) {
                    likeArticle();
                } else if (ActionLoginRequired.login_save.name().equalsIgnoreCase(event.getWhat())) {
                    postArticleSave();
                }
            }
        }
    }

    private void likeArticle() {
        // Local state changes first. Example: a total of 10 that was not liked becomes 11 and
        // liked, and the next tap brings it back to 10. `PostArticleLike` then sends the new state
        // and reloads the article on success.
        article.setUserLike(!article.getUserLike());
        int i = article.getUserLike() ? 1 : -1;
        article.setTotalLike(article.getTotalLike() + i);
        likeThis();
        updateTotalLike();
        stopPostArticleLike();
        postArticleLike = new PostArticleLike(ArticleDetailActivity.this);
        postArticleLike.execute();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.llArticleSave) {
            if (checkLogin(ActionLoginRequired.login_save.name(), null)) {
                postArticleSave();
            }
            // The analytics event is sent whether or not the login check let the action run. The
            // like branch below does the same.
            ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getBlogDetailScreenName(), "Action", "Save", false);

        } else if (v.getId() == R.id.llArticleLike) {
            if (checkLogin(ActionLoginRequired.login_like.name(), null)) {
                likeArticle();
            }
            ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getBlogDetailScreenName(), "Action", "Like", false);

        } else if (v.getId() == R.id.buttonPostComment) {
            // With no user, sign-in opens. Blank input makes the box shake. Otherwise the
            // untrimmed text is posted.
            if (UserManager.getInstance().getLoginUser() == null) {
                login();
            } else if (edtInputComment.getText().toString().trim().length() == 0) {
                edtInputComment.startAnimation(AnimationUtils.loadAnimation(ArticleDetailActivity.this, R.anim.shake));
            } else {
                postComment(edtInputComment.getText().toString());
                ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getBlogDetailScreenName(), "Action", "Comment", false);
            }
        } else if (v.getId() == R.id.llArticleComment || v.getId() == R.id.lnearComment) {
            LoginUser loginUser = UserManager.getInstance().getLoginUser();
            // Requires a user that reports being logged in. Otherwise sign-in opens for a result,
            // and a successful result opens the box.
            if (loginUser != null && loginUser.isLoggedIn()) {
                showInputComment();
            } else {
                startActivityForResult(new Intent(this, SignInFoodyActivity.class), REQUEST_LOGIN_FOR_SHOW_INPUT_COMMENT);
            }

        } else if (v.getId() == R.id.llArticleShare) {
            share2();
            ApplicationConfigs.getInstance().getBaseApplication().sendEventGoogleAnalytics(TrackingConstants.getBlogDetailScreenName(), "Action", "Share", false);

        } else if (v.getId() == R.id.btnUpdateComment) {
            // Sends the box's current text for the comment chosen in edit mode. Draft state is
            // cleared right away, before the server replies.
            EditCommentArticle edit = new EditCommentArticle(this);
            edit.setCommentId(commentId);
            edit.setNewContentComment(edtInputComment.getText().toString());
            edit.setPosition(position);
            edit.execute();
            commentCurrentContent = "";
            commentEditingContent = "";
            isCommentEditing = false;
        } else if (v.getId() == R.id.btnCancelUpdateComment) {
            // Keeps the typed text as a draft, and marks an edit in progress only if it differs
            // from the original. Example: original "ok" and box "okay" keeps the draft; unchanged
            // text does not. Then edit mode is left and the box is hidden.
            commentEditingContent = "" + edtInputComment.getText();
            if (!commentCurrentContent.equals(commentEditingContent)) {
                isCommentEditing = true;
            }
            hideKeyboard();
            isEdit = false;
            findViewById(R.id.llBoxComment).setVisibility(View.GONE);
            findViewById(R.id.btnUpdateComment).setVisibility(View.GONE);
            edtInputComment.setVisibility(View.GONE);
        }

    }

    /**
     * Shows and focuses the box, then asks for the keyboard 500 ms later through `handler`, after
     * the view has become visible.
     */
    private void showInputComment() {
        findViewById(R.id.llBoxComment).setVisibility(View.VISIBLE);
        edtInputComment.setVisibility(View.VISIBLE);
        edtInputComment.requestFocus();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(edtInputComment, InputMethodManager.SHOW_IMPLICIT);

            }
        }, 500);

    }

    private void share2() {
        if (article != null) {
            ShareManager.shareArticle(ArticleDetailActivity.this, article);
        }
    }

    @Override
    public AsyncTask<Void, Void, CommentResponse> getTask() {
        return loadAllCommentTask;
    }

    @Override
    public AsyncTask<Void, Void, CommentResponse> initTask() {
        return new LoadAllCommentTask(ArticleDetailActivity.this);
    }

    @Override
    public void retry() {
        loadAllComments();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_LOGIN_FOR_SHOW_INPUT_COMMENT == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                showInputComment();
            }
        }
    }


    /**
     * Used when saving. It reverts the local save flag and icon, and shows the cloud error dialog,
     * only when `UtilFuntions.isValidResponse` rejects the result while
     * `CloudUtils.isResponseValid` accepts it.
     */
    private class PostArticleSaveCallback extends OnAsyncTaskCallBack<CloudResponse> {
        public void onPostExecute(CloudResponse result) {
            if ((!UtilFuntions.isValidResponse(result)) && (CloudUtils.isResponseValid(result))) {
                article.setUserSave(!article.getUserSave());
                updateSaveUI();
                QuickDialogs.checkAndShowCloudErrorDialog(ArticleDetailActivity.this, result);
            }

        }
    }

    /**
     * Posts the current like state, which `likeArticle` has already flipped. One `progressDlg` is
     * created once and reused across runs.
     */
    private class PostArticleLike extends BaseAsyncTask<Void, Void, CloudResponse> {

        public PostArticleLike(Activity context) {
            super(context);
        }

        /**
         * {@inheritDoc}
         * @see com.pellavio.base.task.BaseAsyncTask#doInBackgroundOverride(Params[])
         */
        @Override
        protected CloudResponse doInBackgroundOverride(Void... params) {

            // Reads `article.getUserLike()` on the background thread, after the UI thread has
            // already set it.
            return CloudService.postArticleLike(articleId, article.getUserLike());
        }

        @Override
        protected void onPostExecuteOverride(CloudResponse result) {
            if (progressDlg != null && progressDlg.isShowing() && !isFinishing()) {
                progressDlg.dismiss();
            }
            // A valid response reloads the article, so the counts shown come from the server
            // rather than the local +1 or -1.
            if (CloudUtils.isResponseValid(result)) {
                loadArticle();
            }
        }

        @Override
        protected void onPreExecuteOverride() {
            if (progressDlg == null) {
                progressDlg = new ProgressDialog(ArticleDetailActivity.this);
            }

            progressDlg.setMessage("Loading...");
            if (!progressDlg.isShowing() && !isFinishing()) {
                progressDlg.show();
            }
        }
    }

    /**
     * Fetches all comments for `articleId`. A failure is only logged, and the null result then
     * fails the validity check, so no comment views change.
     */
    private class LoadAllCommentTask extends BaseAsyncTask<Void, Void, CommentResponse> {

        public LoadAllCommentTask(Activity activity) {
            super(activity);
        }

        /**
         * {@inheritDoc}
         * @see com.pellavio.base.task.BaseAsyncTask#doInBackgroundOverride(Params[])
         */
        @Override
        protected CommentResponse doInBackgroundOverride(Void... params) {
            CommentResponse result = null;
            try {
                result = CloudService.getCommentArticle(articleId);
            } catch (Exception e) {
                Log.e("LoadAllCommentTask", "LoadAllCommentTask fail", e);
            }
            return result;
        }

        @Override
        protected void onPostExecuteOverride(final CommentResponse result) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Stops the pull-to-refresh spinner whatever the outcome.
                    swipeLayout.setRefreshing(false);
                    if (CloudUtils.isResponseValid(result)) {
                        mListComment = result.getComments();
                        if (mListComment != null) {
                            // An empty list sets both labels to zero directly, passing 1 as the
                            // plural quantity. Existing rows are not touched on this path.
                            if (mListComment.size() == 0) {
                                txvTopArticleComment.setText(" - 0 " + getResources().getString(R.string.SCREEN_COMMENT_DETAIL_HEADER_DISCUSS));
                                txvTotalComment.setText("0 " + getQuantityString(R.plurals.TEXT_COMMENT, 1));
                            } else {
                                updateCommentList();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Fetches the article. With an empty `articleId` no request is made, and only the loading bar
     * is hidden.
     */
    private class ArticleDetailLoader extends BaseAsyncTask<Void, Void, ArticleResponse> {

        public ArticleDetailLoader(Activity activity) {
            super(activity);
        }

        /**
         * {@inheritDoc}
         * @see com.pellavio.base.task.BaseAsyncTask#doInBackgroundOverride(Params[])
         */
        @Override
        protected ArticleResponse doInBackgroundOverride(Void... params) {
            ArticleResponse result = null;
            try {
                if (!ValidUtil.isTextEmpty(articleId)) {
                    result = CloudService.getArticleDetail(articleId);
                }
            } catch (Exception e) {
                Log.e("ArticleDetailLoader", "ArticleDetailLoader fail", e);
            }
            return result;
        }

        @Override
        protected void onPostExecuteOverride(ArticleResponse result) {
            if(result != null){
                // HTTP 200 with an article stores and renders it. HTTP 200 without one shows the
                // empty view. Any other code shows the error view with the server's title and
                // message.
                if (result.getHttpCode() == 200) {
                    if (result.getArticle() != null) {
                        article = result.getArticle();
                        updateData();
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        errorView.setVisibility(View.GONE);
                    }
                } else {
                    View errorView = findViewById(R.id.genericErrorView);
                    errorView.setVisibility(View.VISIBLE);
                    findViewById(R.id.genericErrorView).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the error view hides it and starts a fresh load.
                            v.setVisibility(View.GONE);
                            loadArticle();
                        }
                    });
                    emptyView.setVisibility(View.GONE);
                    ((TextView) errorView.findViewById(R.id.txtErrorMessage)).setText(result.getErrorMsg());
                    ((TextView) errorView.findViewById(R.id.txtErrorTitle)).setText(result.getErrorTitle());
                }
            }

            // Runs on every outcome, including a null result.
            genericLoadingBar.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches related articles. Only a valid, non-empty list is stored and rendered; otherwise
     * `mOtherArticle` stays null.
     */
    private class OtherArticleLoader extends BaseAsyncTask<Void, Void, OtherArticleResponse> {

        public OtherArticleLoader(Activity activity) {
            super(activity);
        }

        /**
         * {@inheritDoc}
         * @see com.pellavio.base.task.BaseAsyncTask#doInBackgroundOverride(Params[])
         */
        @Override
        protected OtherArticleResponse doInBackgroundOverride(Void... params) {
            OtherArticleResponse result = null;
            try {
                result = CloudService.getOtherArticleResponse(articleId);
            } catch (Exception e) {
                Log.e("OtherArticleLoader", "OtherArticleLoader fail", e);
            }
            return result;
        }

        @Override
        protected void onPostExecuteOverride(OtherArticleResponse result) {
            if (CloudUtils.isResponseValid(result) && result.getListArticles().size() > 0) {
                mOtherArticle = result.getListArticles();
                updateOtherArticle();
            }

        }

    }

    /**
     * Posts a new comment after XML-encoding the text. The shared progress dialog is shown before
     * the request and dismissed afterwards.
     */
    class PostCommentTask extends BaseAsyncTask<Void, Void, CloudResponse> {

        private String strComment;

        /**
         * init task
         * @param activity
         */
        public PostCommentTask(Activity activity, String comment) {
            super(activity);
            strComment = comment;
        }

        /**
         * {@inheritDoc}
         * @see com.pellavio.base.task.BaseAsyncTask#doInBackgroundOverride(Params[])
         */
        @Override
        protected CloudResponse doInBackgroundOverride(Void... params) {
            CloudResponse result = null;
            try {
                result = CloudService.postCommentArticle(articleId, UtilFuntions.enCodeStringToXML(strComment));
            } catch (Exception e) {
                Log.e("PostCommentTask", "PostCommentTask", e);
            }
            return result;
        }

        @Override
        protected void onPostExecuteOverride(final CloudResponse result) {
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressBar != null && progressBar.isShowing() && !isFinishing()) {
                            progressBar.dismiss();
                        }
                        // On success, the box is cleared and both comments and article are
                        // reloaded, so counts and rows come from the server; then the box and
                        // keyboard are hidden. On failure, a dialog appears only if `isShowed` was
                        // still false.
                        if (CloudUtils.isResponseValid(result)) {
                            edtInputComment.setText("");
                            loadAllComments();
                            loadArticle();
                            findViewById(R.id.llBoxComment).setVisibility(View.GONE);
                            hideKeyboard();
                        } else {
                            if (!isShowed) {
                                QuickDialogs.showAlertCloudDialog(ArticleDetailActivity.this, result);
                            }
                            isShowed = true;
                        }
                    }
                });

            } catch (Exception e) {
                Log.e("PostCommentTask","PostCommentTask fail",e);
            }
        }

        @Override
        protected void onPreExecuteOverride() {
            // Reuses a progress dialog that is already showing. Otherwise a new cancelable one is
            // created and shown.
            if (progressBar != null && progressBar.isShowing()) {
                progressBar.setMessage(getResources().getString(R.string.TEXT_LOADING));
            } else {
                progressBar = ProgressDialog.show(ArticleDetailActivity.this, null, getResources().getString(R.string.TEXT_LOADING));
                progressBar.setCancelable(true);
            }

        }
    }

    /**
     * Handles full-screen video from the article body. The web content is swapped for
     * `videoContainer` while a custom view is active, and restored when it is hidden.
     */
    class MyWebChromeClient extends WebChromeClient {
        private View mVideoProgressView;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Full-screen window flags, a hidden navigation bar and sensor-driven rotation are
            // applied before checking whether a view is already shown.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            findViewById(R.id.navigation_bar).setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
            // if a view already exists then immediately terminate the new one
            if (mCustomView != null) {
                callback.onCustomViewHidden();
            } else {
                mCustomView = view;
                webContent.setVisibility(View.GONE);
                videoContainer.removeAllViews();
                videoContainer.setVisibility(View.VISIBLE);
                videoContainer.addView(view);
                customViewCallback = callback;
            }

        }

        @Override
        public View getVideoLoadingProgressView() {
            // Inflated on first request and cached for later calls.
            if (mVideoProgressView == null) {
                LayoutInflater inflater = LayoutInflater.from(ArticleDetailActivity.this);
                mVideoProgressView = inflater.inflate(R.layout.circular_progress, null);
            }
            return mVideoProgressView;
        }

        @Override
        public void onHideCustomView() {
            // Puts the window back into portrait with the navigation bar visible, then swaps the
            // web content back and notifies the callback stored when the view was shown.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            findViewById(R.id.navigation_bar).setVisibility(View.VISIBLE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onHideCustomView();
            if (mCustomView != null) {
                webContent.setVisibility(View.VISIBLE);
                videoContainer.setVisibility(View.GONE);
                mCustomView.setVisibility(View.GONE);
                videoContainer.removeView(mCustomView);
                customViewCallback.onCustomViewHidden();
                mCustomView = null;

            }

        }
    }

    /**
     * Built on the first call and then reused. The device id, UDID and user token are the ones
     * present at that first call.
     */
    private Map<String, String> extraHeaders;

    private Map<String, String> getExtraHeader() {
        if (extraHeaders == null) {
            extraHeaders = new HashMap<String, String>();
            extraHeaders.put(CloudConst.FOODY_CLIENT_VERSION, "4.0.5");
            extraHeaders.put(CloudConst.FOODY_CLIENT_NAME, "YOUR_CLIENT_NAME");
            extraHeaders.put(CloudConst.FOODY_CLIENT_TYPE, "Android");
            // Device id, UDID and user token are added only when non-empty, so such headers may be
            // missing. Language and content type are always set.
            if (!TextUtils.isEmpty(GlobalData.getInstance().getDeviceId())) {
                extraHeaders.put(CloudConst.FOODY_DEVICE_ID, GlobalData.getInstance().getDeviceId());
            }
            if (!TextUtils.isEmpty(UDIDUtil.getUDID())) {
                extraHeaders.put(CloudConst.FOODY_UDID, UDIDUtil.getUDID());
            }
            final LoginUser loginUser = UserManager.getInstance().getLoginUser();
            if (loginUser != null && !TextUtils.isEmpty(loginUser.getAuthorizedToken())) {
                extraHeaders.put(CloudConst.FOODY_USER_TOKEN, loginUser.getAuthorizedToken());
            }
            extraHeaders.put("Accept-Language", FoodySettings.getInstance().getLanguageCode());
            extraHeaders.put("Content-Type", "text/html");
        }

        return extraHeaders;
    }

    /**
     * Deletes one comment by article id and comment id. `ArticleDetailActivity` fields are read
     * directly inside this task.
     */
    private class DeleteCommnetItem extends BaseAsyncTask<String, Void, CloudResponse> {

        private int position;
        private String commentId;
        private ProgressDialog progressDialog;
        private View view;
        public DeleteCommnetItem(Activity context) {
            super(context);
        }

        public void setPosition(int position){
            this.position = position;
        }

        public void setCommentId(String commentId) {
            this.commentId = commentId;
        }

        public void setViewChild(View view){
            this.view = view;
        }

        @Override
        protected CloudResponse doInBackgroundOverride(String... params) {
            CloudResponse result = CloudService.removeCommentArticle(articleId, commentId);
            return result;
        }

        @Override
        protected void onPreExecuteOverride() {
            progressDialog = ProgressDialog.show(ArticleDetailActivity.this, null, "Deleting...");
        }

        @Override
        protected void onPostExecuteOverride(final CloudResponse result) {
            // The progress dialog is dismissed before the result is checked. A null result does
            // nothing further.
            progressDialog.dismiss();
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (result != null) {
                        if (result.getHttpCode() == 200) {
                            // The counts come from the article's stored total minus one. Example:
                            // a total of "7" shows 6 in both labels. The rows are then cleared and
                            // reloaded from the server.
                            int totalComment = NumberParseUtils.newInstance().parseInt(article.getTotalComment());
                            ((TextView) findViewById(R.id.txvViewMoreComment)).setText(String.format(getResources().getString(R.string.TEXT_VIEW_ALL_COMMENT, totalComment - 1)));
                            txvTopArticleComment.setText(" - " + (totalComment - 1) + " " + getResources().getString(R.string.SCREEN_COMMENT_DETAIL_HEADER_DISCUSS));
                            llComment.removeAllViews();
                            loadAllComments();
                        } else if (result.getHttpCode() == 400) {
                            QuickDialogs.showAlert(activity, activity.getString(R.string.msg_error_delete_comment));
                        } else {
                            if (!isShowed) {
                                QuickDialogs.showErrorDialog(ArticleDetailActivity.this, result.getErrorTitle(), result.getErrorMsg());
                            }
                            isShowed = true;
                        }
                    }

                }
            });

        }


    }

    /**
     * Updates one comment's text, XML-encoded, for `articleId` and `commentId`. The row to patch
     * is found by `position`.
     */
    private class EditCommentArticle extends BaseAsyncTask<Void, Void, CloudResponse> {

        private String commentId;
        private String newContentComment;
        private ProgressDialog progressDialog;
        private int position;

        public EditCommentArticle(Activity context) {
            super(context);
        }

        public void setPosition(int position){
            this.position = position;
        }

        public void setCommentId(String commentId) {

            this.commentId = commentId;
        }

        public void setNewContentComment(String newContentComment) {
            this.newContentComment = newContentComment;
        }


        @Override
        protected CloudResponse doInBackgroundOverride(Void... params) {
            return CloudService.updateCommentArticle(articleId, commentId, UtilFuntions.enCodeStringToXML(newContentComment));
        }

        @Override
        protected void onPreExecuteOverride() {
            progressDialog = ProgressDialog.show(ArticleDetailActivity.this, null, getString(R.string.TEXT_UPDATING));
        }

        @Override
        protected void onPostExecuteOverride(final CloudResponse result) {
            progressDialog.dismiss();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (CloudUtils.isResponseValid(result)) {
                        hideKeyboard();
                        isEdit = false;
                        // `position` is the child index set by `addCommentView`. Example: with 5
                        // comments, list index 3 is child 1. The row is patched in place, then
                        // `loadAllComments` rebuilds the list from the server.
                        ArticleCommentView item = (ArticleCommentView) llComment.getChildAt(position);
                        item.setComment(newContentComment);
                        edtInputComment.setText("");
                        findViewById(R.id.btnUpdateComment).setVisibility(View.GONE);
                        edtInputComment.setVisibility(View.GONE);
                        loadAllComments();
                    } else {
                        // On failure, edit mode and the box stay as they were. The dialog appears
                        // only if no earlier error has set `isShowed`.
                        if (!isShowed) {
                            QuickDialogs.showAlertCloudDialog(ArticleDetailActivity.this, result);
                        }
                        isShowed = true;
                    }
                }
            });
        }

    }
}
