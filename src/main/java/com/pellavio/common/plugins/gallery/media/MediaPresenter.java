/*
 * Drives a three-column media chooser grid for images or videos. It turns each loaded page into
 * list view models and keeps the user's selection and per-type counters in step with it. On the
 * first page after a refresh, when a location is given and suggest mode is off, it builds a top
 * section of headers, suggested items and a view-more entry ahead of the regularly appended media;
 * currentSuggestIndex marks the end of that section. Taps toggle selection under single-mode,
 * count and video-duration limits, and long presses open the file in an outside viewer. Results
 * from a camera capture or from a nested chooser opened by the view-more entry are merged back
 * into the selection and the top section.
 */
package com.pellavio.common.plugins.gallery.media;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckedTextView;

import com.pellavio.base.listview.divider.BaseDividerItemDecoration;
import com.pellavio.base.listview.viewmodel.BaseRvViewModel;
import com.pellavio.base.listview.viewmodel.TextViewModel;
import com.pellavio.base.presenter.BaseHFLVRefreshPresenter;
import com.pellavio.base.utils.AlertDialogUtils;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.IMedia;
import com.pellavio.common.plugins.gallery.CameraUtils;
import com.pellavio.common.plugins.gallery.MediaConstants;
import com.pellavio.common.plugins.gallery.MediaUtils;
import com.pellavio.common.plugins.gallery.OnMediaItemListener;
import com.pellavio.common.plugins.gallery.bucket.BucketEntry;
import com.pellavio.common.plugins.gallery.bucket.MediaBucketItemViewModel;
import com.pellavio.id.activity.R;
import com.pellavio.ui.dialogs.FoodyAction;
import com.pellavio.utils.FLog;
import com.pellavio.utils.FUtils;
import com.pellavio.utils.SpannableStringBuilder3;
import com.pellavio.utils.ValidUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class MediaPresenter extends BaseHFLVRefreshPresenter<MediaResponse, MediaViewHolderFactory, MediaDataInteractor> implements OnMediaItemListener, IMediaPresenter {

    /**
     * Location handed to the data interactor; the top suggest section is only built when it is
     * non-null.
     */
    private Location resLoc;
    private IMedia.MediaType mediaType = IMedia.MediaType.IMAGE;
    private String bucketUrl;
    private String bucketName;
    /**
     * Selection list that the caller may pass as null; read it through getSelectedModels, which
     * creates it when needed.
     */
    private ArrayList<MediaModel> selectedModels;
    /**
     * Insertion point just past the top section. Headers, suggested items and the view-more entry
     * are inserted before it, and it is reset to 0 on refresh.
     */
    private int currentSuggestIndex = 0;
    /**
     * Running number stamped on each suggested model by addSuggestionInfo; reset to 0 on refresh.
     */
    private int suggestModelCounter = 0;
    /**
     * True for a nested chooser opened from the view-more entry: it shows only suggested items,
     * with no headers and no regular media.
     */
    private boolean isSuggest = false;
    /**
     * Counts of selected images and videos. They are checked against the maximums before each new
     * selection and passed on to nested choosers.
     */
    private int currentImageSelectedCounter=0;
    private int currentVideoSelectedCounter=0;

    /**
     * Counters and selection come from the caller, so limits carry across nested choosers instead
     * of restarting at zero.
     */
    public MediaPresenter(FragmentActivity activity, String mediaBucketUrl, String mediaBucketTitle, IMedia.MediaType mediaType, Location resLoc, ArrayList<MediaModel> selectedModels, int currentImageSelectedCounter, int currentVideoSelectedCounter, boolean isSuggest) {
        super(activity);
        this.bucketUrl = mediaBucketUrl;
        this.bucketName = mediaBucketTitle;
        this.mediaType = mediaType;
        this.resLoc = resLoc;
        this.selectedModels = selectedModels;
        this.currentImageSelectedCounter = currentImageSelectedCounter;
        this.currentVideoSelectedCounter = currentVideoSelectedCounter;
        this.isSuggest = isSuggest;
    }

    @Override
    public boolean isSuggest() {
        return isSuggest;
    }

    @NonNull
    @Override
    protected MediaViewHolderFactory createHolderFactory() {
        return new MediaViewHolderFactory(getActivity(), this);
    }

    @Override
    protected int getDefaultNumberColumn() {
        return 3;
    }

    @Override
    public void beginDataReceived(MediaResponse data, boolean refresh) {
        super.beginDataReceived(data, refresh);
        // Resetting both indices on refresh makes the next page rebuild the top section from
        // position 0.
        if (refresh) {
            currentSuggestIndex = 0;
            suggestModelCounter = 0;
        }
    }

    /**
     * Builds the list for one loaded page. Trace for a first page with 4 suggestions and 20 of 50
     * items loaded: the suggest header goes to 0 (index becomes 1) and the latest header to 1. The
     * view-more entry then goes to 1, pushing the latest header to 2. Suggestions go to 1 through
     * 4 (index becomes 5), giving [suggest header, s1..s4, view-more, latest header], with the 20
     * regular items appended after.
     */
    @Override
    protected void handleSuccessDataReceived(MediaResponse data) {
        // Runs only while nothing has been placed in the top section yet, and never in suggest
        // mode or without a location.
        if (currentSuggestIndex == 0 && !isSuggest && resLoc != null) {

            if (!ValidUtil.isListEmpty(data.getMediaSuggestModels()) || data.getTotalCount() > data.getResultCount()) {
                // With neither suggestions nor regular items, the suggest header is skipped and
                // only the latest header is inserted, at position 0.
                if (ValidUtil.isListEmpty(data.getMediaSuggestModels()) && ValidUtil.isListEmpty(data.getMediaModels())) {

                } else {
                    getViewDataPresenter().getData().add(currentSuggestIndex, createHeaderTextViewModel(FUtils.getString(R.string.TEXT_SUGGEST)));
                    currentSuggestIndex++;
                }
                getViewDataPresenter().getData().add(currentSuggestIndex, createHeaderTextViewModel(FUtils.getString(R.string.TEXT_TITLE_LATEST)));
            }

            if (data.getTotalCount() > data.getResultCount()) {
                // Without a bucket path, the view-more entry falls back to the whole external
                // image store, or to the video store in video mode.
                if (TextUtils.isEmpty(bucketUrl)) {
                    bucketUrl = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getPath();
                    if (isVideoMode()) {
                        bucketUrl = MediaStore.Video.Media.EXTERNAL_CONTENT_URI.getPath();
                    }
                }
                BucketEntry bucketEntry = new BucketEntry(getViewDataPresenter().getData().size(), bucketName, bucketUrl, isVideoMode());
                if (!getViewDataPresenter().getData().contains(bucketEntry)) {
                    MediaBucketItemViewModel bucketModel = new MediaBucketItemViewModel(bucketEntry);
                    bucketModel.setViewType(MediaBucketItemViewModel.MEDIA_VIEW_MORE_TYPE);
                    // Inserted at the insertion point without advancing it, so the suggestions
                    // added below land ahead of it.
                    getViewDataPresenter().getData().add(currentSuggestIndex, bucketModel);
                }
            }
        }

        // Suggested items are inserted in order at an insertion point that advances each time, so
        // they stay ahead of the view-more entry and the latest header.
        if (!ValidUtil.isListEmpty(data.getMediaSuggestModels())) {
            for (MediaModel mediaModel : data.getMediaSuggestModels()) {
                MediaItemViewModel viewModel = new MediaItemViewModel(mediaModel, false);
                getViewDataPresenter().getData().add(currentSuggestIndex, viewModel);
                currentSuggestIndex++;
            }
        }

        // In suggest mode regular items are dropped; otherwise they are appended after the top
        // section.
        if (!isSuggest) {
            for (MediaModel mediaModel : data.getMediaModels()) {
                MediaItemViewModel viewModel = new MediaItemViewModel(mediaModel, false);
                this.addData(viewModel);
            }
        }
    }

    @Override
    public void onItemClicked(View view, int posItem, Object dataItem) {

    }

    @Override
    public void onViewMoreSuggestClicked() {
        // Opens a nested chooser in suggest mode (last argument true) with the current bucket,
        // selection and counters; its result returns through onActivityResult.
        MediaUtils.openMediaChooser(getActivity(), bucketUrl, bucketName, resLoc, getSelectedModels(), isVideoMode(), getCurrentImageSelectedCounter(), getCurrentVideoSelectedCounter(), true);
    }

    @Override
    public void initData() {
        loadData();
    }

    /**
     * Toggles selection of a tapped item. Limits are checked only when selecting, never when
     * deselecting, and a rejected tap returns before the checkbox, list or counters change.
     */
    @Override
    public void onItemClick(CheckedTextView view, int position, MediaModel galleryModel) {
        if (!galleryModel.status) {
            // In single mode every media item is unchecked and the selection list emptied first,
            // so the new tap replaces the earlier choice.
            if (MediaUtils.isSingleMode()) {
                if (getSelectedModels().size() > 0) {
                    for (int i = 0; i < getViewDataPresenter().getData().size(); i++) {
                        // headers and the "view more" item are not media items
                        if (!(getViewDataPresenter().getData().get(i) instanceof MediaItemViewModel)) {
                            continue;
                        }
                        MediaItemViewModel viewModel = (MediaItemViewModel) getViewDataPresenter().getData().get(i);
                        viewModel.getData().status = false;
                    }
                    getSelectedModels().clear();
                    // Whole-list refresh, because the cleared items can sit anywhere in the grid.
                    getViewDataPresenter().getAdapter().notifyDataSetChanged();
                }
            } else {
                if (isVideoMode()) {
                    // When MediaUtils rejects the current video count, a dialog showing that count
                    // is shown instead of selecting.
                    if (MediaUtils.isFailNumberVideo(currentVideoSelectedCounter)) {
                        MediaUtils.showDialogSelectMaximumVideoItems(getActivity(), currentVideoSelectedCounter);
                        return;
                    } else {
                        // A video whose duration in seconds exceeds the current limit is not
                        // selected. The dialog offers cancel or the trim screen, which receives
                        // the same limit.
                        if (MediaConstants.ENFORCE_VIDEO_DURATION_LIMIT && galleryModel.getVideoDurationInSeconds() > GlobalData.getInstance().getCurrentReviewVideoTimeLimit()) {
                            String fmt= getActivity().getResources().getString(R.string.video_duration_limit_exeeded);
                            String msg = String.format(fmt,GlobalData.getInstance().getCurrentReviewVideoTimeLimit());
                            AlertDialogUtils.showAlert(getActivity(),  FUtils.getString(com.pellavio.base.R.string.TEXT_NOTICE),msg,  FUtils.getString(com.pellavio.login.R.string.L_ACTION_CANCEL), FUtils.getString(R.string.TRIM_VIDEO_TITLE), (dialog, which) -> {

                                dialog.dismiss();
                            }, (dialog, which) -> {
                               FoodyAction.openTrimVideoScreen(getActivity(),galleryModel.getPath(-1),GlobalData.getInstance().getCurrentReviewVideoTimeLimit());
                                dialog.dismiss();
                            });
                            return;
                        }
                    }
                } else {
                    if (MediaUtils.isFailNumberImage(currentImageSelectedCounter)) {
                        MediaUtils.showDialogSelectMaximumImageItems(getActivity(), currentImageSelectedCounter);
                        return;
                    }
                }
            }
        }

        // Toggle first, then mirror the new state into the checkbox, the selection list and the
        // counters.
        galleryModel.status = !galleryModel.status;
        view.setChecked(galleryModel.status);
        if (galleryModel.status) {
            if (!getSelectedModels().contains(galleryModel)) {
                // Videos are appended and images put at the front of the selection list; the
                // contains check keeps a model from being added twice.
                if (galleryModel.isVideo()) {
                    getSelectedModels().add(galleryModel);
                    currentVideoSelectedCounter++;
                } else {
                    getSelectedModels().add(0,galleryModel);
                    currentImageSelectedCounter++;
                }
            }
        } else {
            // Deselection removes the model and lowers the counter for its type by one.
            getSelectedModels().remove(galleryModel);
            if (galleryModel.isVideo()) {
                currentVideoSelectedCounter--;
            } else {
                currentImageSelectedCounter--;
            }
        }
    }

    /**
     * Opens the item in whichever app handles its image or video MIME type.
     */
    @Override
    public void onItemLongClick(View view, int position, MediaModel item) {

        File mediaFile = new File(item.url);// getting file from storage
        Intent fileIntent = new Intent(Intent.ACTION_VIEW);
        String mimeType = item.isVideo() ? "video/*" : "image/*";
        Uri uri = Uri.fromFile(mediaFile);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this.getContext(), "com.pellavio.id.activity.provider", mediaFile);
        }
        fileIntent.setDataAndType(uri, mimeType);
        fileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        getActivity().startActivity(fileIntent);
    }

    @Override
    public void destroy() {
        getDataInteractor().onFinish();
        super.destroy();
    }

    /**
     * Matches through MediaUtils.isContainMediaModel, unlike isSelected, which uses the list's
     * equals-based contains.
     */
    @Override
    public boolean isItemSelected(MediaModel item) {
        return !ValidUtil.isListEmpty(getSelectedModels()) && MediaUtils.isContainMediaModel(item, getSelectedModels());
    }

    @Override
    public void addSuggestionInfo(MediaModel mediaModel) {
        // Stamps a suggested model before display: its index is the current list size, its suggest
        // index is the running counter (0, 1, 2 and so on since the last refresh), and its checked
        // state comes from the current selection.
        mediaModel.setIndex(getViewDataPresenter().getData().size());
        mediaModel.setSuggestIndex(suggestModelCounter);
        mediaModel.setStatus(isItemSelected(mediaModel));
        suggestModelCounter++;
    }

    /**
     * Adds spacing only to media cells (view type 1) and the view-more entry, so full-width
     * headers sit flush.
     */
    @Nullable
    @Override
    protected BaseDividerItemDecoration createItemDecoration() {
        return new GalleryDividerItemDecoration(getAdapter(), getNumberColumn(), FUtils.getDimensionPixelOffset(com.pellavio.login.R.dimen.item_offset4), true) {
            @Override
            public boolean isNeedSpacing(int position) {
                int viewType = MediaPresenter.this.getAdapter().getItemViewType(position);
                return viewType == 1 || viewType == MediaBucketItemViewModel.MEDIA_VIEW_MORE_TYPE;
            }
        };
    }

    /**
     * Media cells and the view-more entry take one of the columns (three by default). Headers, and
     * any position past the adapter's item count, span the whole row.
     */
    @Nullable
    @Override
    protected GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (getAdapter().getItemCount() > position) {
                    int viewType = getAdapter().getItemViewType(position);
                    if (viewType == 1 || viewType == MediaBucketItemViewModel.MEDIA_VIEW_MORE_TYPE)
                        return 1;
                }
                return getNumberColumn();
            }
        };
    }

    @Nullable
    @Override
    public MediaDataInteractor createDataInteractor() {
        // The interactor gets the same view data presenter and this presenter, so loaded pages
        // come back to handleSuccessDataReceived here.
        return new MediaDataInteractor(bucketName, mediaType, resLoc, getViewDataPresenter(), this, getTaskManager());
    }

    @Override
    public boolean isSelected(MediaModel mediaModel) {
        return getSelectedModels().contains(mediaModel);
    }

    @Override
    protected boolean isShowFooterFakeView() {
        return true;
    }

    /**
     * Any exception in either branch is logged and swallowed, leaving whatever state was already
     * changed in place.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            //In case recording video
            if (requestCode == CameraUtils.REQUEST_CAPTURE_VIDEO && resultCode == Activity.RESULT_OK) {
                Uri uriVideo = data.getData();
                getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uriVideo));
                String mediaPath = uriVideo.toString().replaceFirst("file:///", "/").trim();
                MediaModel gm = new MediaModel(mediaPath, IMedia.MediaType.VIDEO);
                gm.setStatus(true);

                // The captured video is added to the selection already checked, but no grid item
                // is created for it here.
                getSelectedModels().add(gm);
                currentVideoSelectedCounter++;
            }

            // This is the result from a nested chooser. Its counters and selection replace this
            // presenter's own.
            if (requestCode == MediaUtils.REQUEST_OPEN_MEDIA_CHOOSER && data != null) {
                if (data.hasExtra(MediaConstants.EXTRA_IMAGE_SELECTED_COUNTER)) {
                    currentImageSelectedCounter = data.getExtras().getInt(MediaConstants.EXTRA_IMAGE_SELECTED_COUNTER, 0);
                }
                if (data.hasExtra(MediaConstants.EXTRA_VIDEO_SELECTED_COUNTER)) {
                    currentVideoSelectedCounter = data.getExtras().getInt(MediaConstants.EXTRA_VIDEO_SELECTED_COUNTER, 0);
                }

                if (data.hasExtra(MediaConstants.EXTRA_MEDIA_SELECTED)) {
                    selectedModels = (ArrayList<MediaModel>) data.getSerializableExtra(MediaConstants.EXTRA_MEDIA_SELECTED);
                    if (selectedModels == null) {
                        selectedModels = new ArrayList<>();
                    }
                    // First, every media item not in the returned selection is unchecked.
                    Iterator iSuggest = getViewDataPresenter().getData().iterator();
                    while (iSuggest.hasNext()) {
                        Class tClass = MediaItemViewModel.class;
                        BaseRvViewModel baseRvViewModel = (BaseRvViewModel) iSuggest.next();
                        if (tClass.isInstance(baseRvViewModel)) {
                            MediaItemViewModel viewModel = (MediaItemViewModel) baseRvViewModel;
                            if (!selectedModels.contains(viewModel.getData())) {
                                viewModel.getData().setStatus(false);
                            }
                        }
                    }

                    // Each returned model is then looked up by compareTo only among indices below
                    // currentSuggestIndex. A match is rechecked; otherwise the model is inserted
                    // checked at the end of the top section, which grows by one so later lookups
                    // also see it.
                    if (!ValidUtil.isListEmpty(getViewDataPresenter().getData())) {
                        for (MediaModel mediaModel : selectedModels) {
                            boolean exist = false;
                            for (int index = 0; index < currentSuggestIndex; index++) {
                                Class tClass = MediaItemViewModel.class;
                                BaseRvViewModel baseRvViewModel = getViewDataPresenter().getData().get(index);
                                if (tClass.isInstance(baseRvViewModel)) {
                                    MediaItemViewModel viewModel = (MediaItemViewModel) baseRvViewModel;
                                    if (viewModel.compareTo(mediaModel) == 0) {
                                        exist = true;
                                        viewModel.getData().setStatus(true);
                                    }
                                }
                            }
                            if (!exist) {
                                MediaItemViewModel viewModel = new MediaItemViewModel(mediaModel, true);
                                getViewDataPresenter().getData().add(currentSuggestIndex, viewModel);
                                currentSuggestIndex++;
                            }
                        }

                        getViewDataPresenter().notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception ex) {
            FLog.e(Log.getStackTraceString(ex));
        }
    }

    /**
     * Creates the list on first access so callers never receive null, including when a nested
     * chooser returned a null selection.
     */
    public ArrayList<MediaModel> getSelectedModels() {
        if (selectedModels == null) {
            selectedModels = new ArrayList<>();
        }
        return selectedModels;
    }

    public int getCurrentImageSelectedCounter() {
        return currentImageSelectedCounter;
    }

    public int getCurrentVideoSelectedCounter() {
        return currentVideoSelectedCounter;
    }

    /**
     * Any media type other than VIDEO, null included, counts as image mode.
     */
    private boolean isVideoMode() {
        return IMedia.MediaType.VIDEO.equals(mediaType);
    }

    /**
     * Full-width section header: gray background, title-size text, left and vertically centered,
     * with a larger top padding than the other sides.
     */
    private TextViewModel createHeaderTextViewModel(String text) {
        TextViewModel viewsModel = new TextViewModel();
        viewsModel.textSpan = new SpannableStringBuilder3().append(text);
        viewsModel.background = FUtils.getColor(com.pellavio.base.R.color.line_gray1);
        viewsModel.textSize = FUtils.getDimensionPixelOffset(com.pellavio.base.R.dimen.text_size_title);

        final int padding = FUtils.getDimensionPixelOffset(com.pellavio.login.R.dimen.item_offset4);
        viewsModel.paddingBottom = padding;
        viewsModel.paddingRight = padding;
        viewsModel.paddingLeft = padding;
        viewsModel.paddingTop = FUtils.getDimensionPixelOffset(com.pellavio.payment.R.dimen.item_offset8);
        viewsModel.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        viewsModel.allCaps = false;

        return viewsModel;
    }
}
