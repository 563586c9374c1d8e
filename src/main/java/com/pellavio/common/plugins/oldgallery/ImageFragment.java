package com.pellavio.common.plugins.oldgallery;

import android.os.Bundle;
import android.widget.ImageView;

import com.pellavio.common.utils.ImageLoader;
import com.pellavio.id.activity.R;

import java.io.File;

/**
 * Shows one chosen image of the old gallery on the whole page; the argument "bundle_selected" is
 * its position in the chosen list.
 */
public class ImageFragment extends GalleryBaseFragment {

    @Override
    public int getLayoutResource() {
        return R.layout.gallery_image_fragment;
    }

    @Override
    public void setupView(Bundle savedInstanceState) {
        ImageView image = (ImageView) getViewById(R.id.iv_gallery_image);
        int position = getArguments() != null ? getArguments().getInt(GalleryConfig.BUNDLE_SELECTED, -1) : -1;
        GalleryActivity activity = (GalleryActivity) mActivity;
        if (activity.listSelected != null && position >= 0 && position < activity.listSelected.size()) {
            String path = activity.listSelected.get(position).getPath();
            if (path != null) {
                ImageLoader.getInstance().load(getContext(), image, new File(path));
            }
        }
    }

    @Override
    public boolean disableTouch() {
        return true;
    }

    @Override
    void currentFragment() {
        ((GalleryActivity) mActivity).currentFragment = ImageFragment.class.getName();
    }

    @Override
    void previousFragment() {
        ((GalleryActivity) mActivity).currentFragment = SelectedFragment.class.getName();
    }
}
