/*
 * Fills a ListView with social news posts, showing each post's avatar, poster name, text, date and
 * first photo. Each row's views are looked up once when it is inflated and cached in a holder kept
 * as the row's tag. Recycled rows reuse that holder and are rebound in full on each call.
 */
package com.pellavio.ui.functions.microsite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.common.model.News;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.view.avatarverified.RoundedImageView;
import com.pellavio.id.activity.R;

import java.util.List;

public class NesFaceBookAdapter extends BaseAdapter {
    private Context mContext;
    private List<News> mListNews;
    /**
     * Width passed to getBestResourceURLForSize to pick which image size to load.
     */
    private int widthScreen;

    public NesFaceBookAdapter(Context mContext, List<News> mListNews, int widthScreen) {
        this.mContext = mContext;
        this.mListNews = mListNews;
        this.widthScreen = widthScreen;

    }

    @Override
    public int getCount() {
        // The list is held as given, not copied. Changes to it show up here once the adapter is
        // told the data changed.
        return mListNews.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Binds every field on each call, because a recycled row still shows the previous post's data.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        News news = mListNews.get(position);

        ViewHolder viewHolder = null;
        if(convertView == null) {
            // Inflating with a null parent means the row root's layout_ attributes are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.microsite_news_screen_item,null);
            viewHolder = new ViewHolder();


            viewHolder.avatarComment= (RoundedImageView) convertView.findViewById(R.id.avatarComment);

            viewHolder.txtPosterName = (TextView) convertView.findViewById(R.id.txtPosterName);


            viewHolder.txtCommentContent = (TextView) convertView.findViewById(R.id.txtCommentContent);


            viewHolder.txtCmtDate = (TextView)convertView.findViewById(R.id.txtCmtDate);

            viewHolder.imgThumbb = (ImageView)convertView.findViewById(R.id.imgThumbb);

            convertView.setTag(viewHolder);


        } else {
            // A recycled row already carries its holder in the tag, so no findViewById calls are
            // repeated.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The avatar is reloaded on every bind, which replaces any image left from a recycled row.
        ImageLoader.getInstance().load(viewHolder.avatarComment.getContext(), viewHolder.avatarComment, news.getAvatar());

        // Only the first photo is shown, sized for widthScreen. When a post has no photos the
        // thumbnail is cleared, so a recycled row does not show the previous post's image.
        if(news.getPhotos() != null && news.getPhotos().size() > 0 ) {
            ImageLoader.getInstance().load(viewHolder.imgThumbb.getContext(), viewHolder.imgThumbb, news.getPhotos().get(0).getBestResourceURLForSize(widthScreen));
        } else {
            viewHolder.imgThumbb.setImageDrawable(null);
        }
        viewHolder.txtPosterName.setText(news.getName());
        viewHolder.txtCommentContent.setText(news.getNewsContent());
        viewHolder.txtCmtDate.setText(news.getNewsDate());
        return convertView;
    }

    /**
     * Holds one row's views, filled once when the row is inflated.
     */
    static class ViewHolder{
        TextView txtPosterName;
        TextView txtCommentContent;
        TextView txtCmtDate;
        RoundedImageView avatarComment;
        ImageView imgThumbb;
    }

}
