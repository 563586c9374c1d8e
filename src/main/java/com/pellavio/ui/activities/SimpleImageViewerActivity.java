/*
 * Shows a full-screen, swipeable pager of photos and reports the last page reached when the user
 * leaves with the back key. onCreate fetches the photo list from ResultIPC by the sync code in the
 * intent, opens at the intent's position and builds one PhotoEditPage per photo, passing its large
 * image URL. onPageSelected records the current page, and onKeyUp returns it as "position" with
 * RESULT_OK. onDestroy releases the ResultIPC slot once the activity finishes. FragmentPhoto is a
 * separate page type that loads an ImageResource set on it before its view is created.
 */
package com.pellavio.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.common.utils.Callback;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.utils.ResultIPC;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.post.photoedit.PhotoEditPage;
import com.pellavio.ui.functions.post.photoedit.TouchImageView;
import com.pellavio.utils.DebugLog;
import com.pellavio.vn.activity.BaseActivity;

import java.util.ArrayList;

public class SimpleImageViewerActivity extends BaseActivity {

    private ArrayList<Photo> listImage;
    private ViewPager pager;
    private int currentPosition = 0;
    /**
     * Page last selected by the user; it stays 0 until a page selection event arrives, so the
     * starting position alone is not what gets reported.
     */
    private int currentPositionChange = 0;
    private boolean isLoop = false;

    public void setLoop(boolean loop) {
        this.isLoop = loop;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result;
        // Back finishes with RESULT_OK and the selected page, not RESULT_CANCELED; other keys go
        // to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent data = new Intent();
            data.putExtra("position", currentPositionChange);
            setResult(Activity.RESULT_OK, data);
            finish();
            result = true;
        } else {
            result = super.onKeyUp(keyCode, event);
        }
        return result;
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before any content view is set, hence before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        listImage = new ArrayList<>();
        // The photo list is too large for the intent, so it is fetched by sync code. The slot is
        // kept while the screen is only recreated (a rotation reads it again) and recycled in
        // onDestroy once the screen finishes.
        int syncCode = getIntent().getIntExtra("bigdata:synccode", -1);
        // Without a sync code, or when the slot holds nothing, the list stays empty and the pager
        // shows no pages.
        if (syncCode != -1) {
            listImage = new ArrayList<>();
            Object obj = ResultIPC.get().getLargeData(syncCode);
            if (obj != null) {
                // The slot's contents are copied into this activity's own list.
                listImage.addAll((ArrayList) obj);
            }
        }
        currentPosition = getIntent().getIntExtra("position", 0);

        setContentView(R.layout.viewpager);
        int screenwidth = getResources().getDisplayMetrics().widthPixels;
        int screenheight = getResources().getDisplayMetrics().heightPixels;
        pager = (ViewPager) findViewById(com.pellavio.tablenow.R.id.pager);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPositionChange = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return listImage.size();
            }

            @Override
            public int getItemPosition(Object object) {
                // Returning POSITION_NONE makes the pager treat every existing page as changed
                // whenever the adapter is notified, so all pages get rebuilt.
                return POSITION_NONE;
            }

            @Override
            public Fragment getItem(int position) {
                PhotoEditPage f = new PhotoEditPage();
                Bundle bu = new Bundle();
                // A photo without a large image resource gets a page with no "url" argument.
                ImageResource image = listImage.get(position).getLargeImageResource();
                if (image != null) {
                    bu.putString("url", image.getURL());
                }
                f.setArguments(bu);
                return f;
            }

        });
        // The intent's position, 0 by default, picks the first page shown.
        pager.setCurrentItem(currentPosition);

        // More than three photos keeps five pages on each side of the current one alive; with
        // three or fewer, one page is kept on each side.
        if (listImage.size() > 3) {
            pager.setOffscreenPageLimit(5);
        } else {
            pager.setOffscreenPageLimit(1);
        }
    }

    @Override
    protected void onDestroy() {
        if (isFinishing()) {
            // Only a finishing activity frees the slot, so a recreated screen can read it again;
            // -1 is passed when no sync code was given.
            ResultIPC.get().recycle(getIntent().getIntExtra("bigdata:synccode", -1));
        }
        super.onDestroy();
    }

    public static class FragmentPhoto extends Fragment {
        private ImageResource imageSrc;
        private TouchImageView imageView;
        private View view;
        private ProgressBar progressBar;

        /**
         * Must be called before the view is created; only the load callbacks hide the progress
         * bar, so without a source it stays shown.
         */
        public void setImageUrl(ImageResource src) {
            imageSrc = src;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            view = inflater.inflate(R.layout.view_image_detail, container, false);
            DebugLog.show("Search", "Goto Detail Photo");
            imageView = (TouchImageView) view.findViewById(R.id.touchImageView);

            progressBar = (ProgressBar) view.findViewById(com.pellavio.base.R.id.progressBar);

            if (imageSrc != null) {
                // Either callback hides the spinner; only a successful load also turns the
                // background black.
                ImageLoader.getInstance().loadWithFit(imageView.getContext(), imageView, imageSrc.getURL(), new Callback() {
                    @Override
                    public void onSuccess() {
                        progressBar.setVisibility(View.GONE);
                        imageView.setBackgroundColor(Color.BLACK);
                    }

                    @Override
                    public void onError() {
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }
            return view;
        }

        @Override
        public void onResume() {
            super.onResume();
        }

        @Override
        public void onDestroy() {
            // Clears the drawable so that the view lets go of the loaded image when the fragment
            // is destroyed.
            if (imageView != null) {
                imageView.setImageDrawable(null);
            }
            super.onDestroy();
        }
    }
}
