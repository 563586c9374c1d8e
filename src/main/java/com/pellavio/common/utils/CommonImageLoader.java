/*
 * Loads the URL that Photo picks for idealWidth into the view through
 * com.pellavio.utils.ImageLoader, with options 0, or clears the view when photo is null.
 */
package com.pellavio.common.utils;

import android.content.Context;
import android.widget.ImageView;

import com.pellavio.common.model.Photo;

public class CommonImageLoader {
  public static void load(Context context, ImageView imageView, Photo photo, int idealWidth){
      if (photo != null) {
          String url = photo.getBestResourceURLForSize(idealWidth);
          com.pellavio.utils.ImageLoader.getInstance().loadUrlWithOptions(context, imageView, url, 0);
      } else {
          imageView.setImageDrawable(null);
      }
  }
}
