/*
 * Full-screen dialog that plays a campaign lucky draw as soon as its data is initialized, then
 * shows the outcome. initData starts PlayCampaignTask, and while it runs the progress bar shows
 * and the static gift is hidden. A valid reply's message is rendered as HTML in a WebView. When
 * the reply carries an id, a one-shot gift-opening animation cut from a sprite sheet in the assets
 * is shown; otherwise the static gift image is shown. After a valid reply, a tap reports the
 * response to OnPlayCampaignDialogListener and dismisses the dialog. An invalid reply dismisses
 * the dialog at once.
 */
package com.pellavio.ui.functions.campaign.play;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.pellavio.base.BaseDialog;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.base.task.OnAsyncTaskCallBack;
import com.pellavio.cloudservice.CloudUtils;
import com.pellavio.common.graphics.AnimationDrawableCallback;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.post.review.model.CampaignLuckyDraw;
import com.pellavio.utils.FUtils;

import java.io.IOException;
import java.io.InputStream;

import pl.droidsonroids.gif.GifImageView;

public class PlayCampaignDialog extends BaseDialog {

    /**
     * The sprite sheet is a grid of 5 columns by 11 rows, read left to right and then top to
     * bottom. That gives 55 frames of 60 ms each, about 3.3 seconds for the whole one-shot
     * animation.
     */
    private static final int COUNT_X = 5;
    private static final int COUNT_Y = 11;
    private static final int NB_FRAMES = COUNT_X * COUNT_Y;
    private static final int FRAME_DURATION = 60;
    /**
     * Not final, because startOpenGiftAnimation overwrites both values from the decoded sheet. The
     * starting values match a 425 by 1331 pixel sheet. Being static, the overwritten sizes are
     * shared by every instance.
     */
    private static int FRAME_W = 85;
    private static int FRAME_H = 121;

    /**
     * Frames cut from the sheet and already scaled to the gift size. The array is replaced each
     * time the animation is built.
     */
    private Bitmap[] bmps;

    private GifImageView congratsImageView;
    private ProgressBar progressBar;

    private GifImageView gifImageView;
    private AppCompatImageView imgRetry;
    private AppCompatImageView imgOpenGift;
    private AppCompatImageView imgGift;
    private WebView tvMsgResult;
    private ImageView img;

    private PlayCampaignTask playCampaignTask;
    private CampaignLuckyDraw luckyDraw;
    private OnPlayCampaignDialogListener onPlayCampaignDialogListener;

    public PlayCampaignDialog(FragmentActivity activity, CampaignLuckyDraw luckyDraw, OnPlayCampaignDialogListener onPlayCampaignDialogListener) {
        super(activity);
        this.luckyDraw = luckyDraw;
        this.onPlayCampaignDialogListener = onPlayCampaignDialogListener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected int getWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getHeight() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @NonNull
    @Override
    public BaseViewPresenter createViewPresenter() {
        return new BaseViewPresenter(getActivity()) {
            @Override
            protected int layoutId() {
                return R.layout.campaign_lucky_draw_layout;
            }

            @Override
            protected void initUI(View view) {
                congratsImageView = view.findViewById(R.id.congratsImageView);
                gifImageView = view.findViewById(R.id.gifImageView);
                imgGift = view.findViewById(R.id.imgGift);
                imgOpenGift = view.findViewById(R.id.imgOpenGift);
                imgRetry = view.findViewById(R.id.imgRetry);
                tvMsgResult = view.findViewById(R.id.tvMsgResult);
                progressBar = view.findViewById(com.pellavio.login.R.id.progress_bar);
            }

            @Override
            protected void initEvents() {

            }

            @Override
            protected void initDefault() {
                super.initDefault();
                progressBar.setVisibility(View.VISIBLE);
                imgGift.setVisibility(View.GONE);
            }

            @Override
            public void initData() {
                play();
            }

            private void play(){
                FUtils.checkAndCancelTasks(playCampaignTask);
                playCampaignTask = new PlayCampaignTask(getActivity(), luckyDraw, new OnAsyncTaskCallBack<CampaignPlayResponse>() {
                    @Override
                    public void onPostExecute(CampaignPlayResponse campaignPlayResponse) {
                        // An invalid response closes the dialog without calling the listener.
                        if(CloudUtils.isResponseValid(campaignPlayResponse)) {
                            // A reply with neither a message nor an id has nothing to show, so the
                            // dialog is dismissed.
                            if (TextUtils.isEmpty(campaignPlayResponse.getLuckyDraw().getMsg()) && TextUtils.isEmpty(campaignPlayResponse.getLuckyDraw().getId())) {
                                PlayCampaignDialog.this.dismiss();
                            }

                            // The message is loaded as HTML in UTF-8 with a null base URL.
                            if (!TextUtils.isEmpty(campaignPlayResponse.getLuckyDraw().getMsg())) {
                                tvMsgResult.setVisibility(View.VISIBLE);
                                tvMsgResult.loadDataWithBaseURL(null,
                                        campaignPlayResponse.getLuckyDraw().getMsg(),
                                        "text/html", "UTF-8", null);
                            }

                            // A non-empty id swaps the static gift for the animated gift views.
                            // The animation receives the negation of the Subscribed flag.
                            if (!TextUtils.isEmpty(campaignPlayResponse.getLuckyDraw().getId())) {
                                imgGift.setVisibility(View.GONE);
                                gifImageView.setVisibility(View.VISIBLE);
                                imgOpenGift.setVisibility(View.VISIBLE);
                                startOpenGiftAnimation(imgOpenGift, !campaignPlayResponse.getLuckyDraw().isSubscribed());
                            } else {
                                imgGift.setVisibility(View.VISIBLE);
                            }
                            // The progress bar is hidden on every valid reply, whichever branches
                            // ran above.
                            progressBar.setVisibility(View.GONE);
                            // This tap handler is the only place the listener is called, so the
                            // result is reported only after the user taps.
                            getViewRoot().setOnClickListener(v -> {
                                if (onPlayCampaignDialogListener != null) {
                                    onPlayCampaignDialogListener.onCampaignPlayResult(campaignPlayResponse);
                                }
                                PlayCampaignDialog.this.dismiss();
                            });
                        }else {
                            PlayCampaignDialog.this.dismiss();
                        }
                    }
                });
                playCampaignTask.executeTaskMultiMode();
            }


            private void startOpenGiftAnimation(ImageView img, boolean isSubscribed) {
                // getBitmapFromAssets returns null when the asset cannot be read. In that case no
                // animation is built, although the caller has already made the gift views visible.
                Bitmap birdBmp = getBitmapFromAssets("opening_gift_sprite.png");
                if (birdBmp != null) {
                    // The frame size is derived from the sheet, for example a 425 by 1331 sheet
                    // gives 425/5 = 85 and 1331/11 = 121. Integer division drops any leftover
                    // pixels at the right and bottom edges.
                    FRAME_W = birdBmp.getWidth() / COUNT_X;
                    FRAME_H = birdBmp.getHeight() / COUNT_Y;
                    int index = 0;
                    bmps = new Bitmap[NB_FRAMES];
                    for (int i = 0; i < COUNT_Y; i++) {
                        for (int j = 0; j < COUNT_X && index < NB_FRAMES; j++) {
                            // Each frame is cut at column j and row i, then scaled to the
                            // width_gift and height_gift dimensions, so its size on screen does
                            // not depend on the sheet's resolution.
                            bmps[index] = Bitmap.createBitmap(birdBmp, j * FRAME_W, i * FRAME_H, FRAME_W, FRAME_H);
                            bmps[index] = Bitmap.createScaledBitmap(bmps[index], FUtils.getDimensionPixelOffset(R.dimen.width_gift), FUtils.getDimensionPixelOffset(R.dimen.height_gift), true);
                            index++;
                        }
                    }

                    final AnimationDrawable animation = new AnimationDrawable();
                    // One-shot means the animation plays once and stays on its last frame instead
                    // of looping.
                    animation.setOneShot(true);
                    for (int i = 0; i < NB_FRAMES; i++) {
                        animation.addFrame(
                                new BitmapDrawable(getActivity().getResources(), bmps[i]),
                                FRAME_DURATION);
                    }

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        img.setBackgroundDrawable(animation);
                    } else {
                        img.setImageDrawable(animation);
                    }

                    animation.setCallback(new AnimationDrawableCallback(animation, img) {
                        @Override
                        public void onAnimationComplete() {

                        }
                    });

                    // The start is posted to the view's message queue, so it runs after the
                    // current UI work, once the drawable is already set on the view.
                    img.post(new Runnable() {
                        public void run() {
                            animation.start();
                        }
                    });

                }

            }

            // The stream is closed in finally whether or not decoding succeeds. Failures to open
            // or close are ignored. The method returns null whenever the asset cannot be opened or
            // BitmapFactory cannot decode it.
            private Bitmap getBitmapFromAssets(String filepath) {
                AssetManager am = getActivity().getAssets();
                InputStream istr = null;
                Bitmap bitmap = null;

                try {
                    istr = am.open(filepath);
                    bitmap = BitmapFactory.decodeStream(istr);
                } catch (IOException e) {
                } finally {
                    if (istr != null) {
                        try {
                            istr.close();
                        } catch (IOException e1) {
                        }
                    }
                }

                return bitmap;
            }
        };
    }

    /**
     * Receives the full response, with its message, id and subscribed flag, and only after the
     * user taps the result.
     */
    public interface OnPlayCampaignDialogListener {
        void onCampaignPlayResult(final CampaignPlayResponse campaignPlayResponse);
    }
}
