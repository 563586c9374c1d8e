/*
 * Binds PRArticle items to pr_article_item rows showing a photo, the title and the short
 * description. Recycled rows reuse a ViewHolder kept in the view's tag instead of looking the
 * views up again. The adapter reads directly from the list it was given, so changes to that list
 * show after notifyDataSetChanged.
 */
package com.pellavio.ui.functions.practicle;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.common.utils.ImageLoader;
import com.pellavio.id.activity.R;

import java.util.List;

public class PRArticleListAdapter extends BaseAdapter {

    private List<PRArticle> prArticleList;
    LayoutInflater inflater;

    public PRArticleListAdapter(Activity context, List<PRArticle> prArticleList) {
        this.prArticleList = prArticleList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The count reflects the caller's list directly, since the adapter holds no copy.
        return prArticleList.size();
    }

    @Override
    public Object getItem(int i) {
        // This always returns null, and getItemId always returns 0, so click handlers must look
        // items up by position in the backing list.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View v;
        ViewHolder viewHolder;
        if (view == null) {
            // The row is inflated without a parent, so layout params on the XML root are not
            // applied.
            v = inflater.inflate(R.layout.pr_article_item, null);
            viewHolder = new ViewHolder();
            viewHolder.avatar = v.findViewById(R.id.avatar);
            viewHolder.title = v.findViewById(com.pellavio.payment.R.id.tvTitle);
            viewHolder.content = v.findViewById(R.id.contentDecription);
            v.setTag(viewHolder);
        } else {
            v = view;
            viewHolder = (ViewHolder) view.getTag();
        }
        // The view holder and the item are always both set at this point, whether the row was just
        // inflated or recycled.
        PRArticle item = prArticleList.get(i);
        // A recycled row whose article has no photo has the previous row's image cleared here.
        if (item.getPhoto() != null) {
            ImageLoader.getInstance().load(viewHolder.avatar.getContext(),
                    viewHolder.avatar,
                    item.getPhoto().getBestImageForSize(200).getURL());
        } else {
            viewHolder.avatar.setImageDrawable(null);
        }
        viewHolder.title.setText(item.title);
        viewHolder.content.setText(item.shortDecription);
        return v;
    }

    static class ViewHolder {
        ImageView avatar;
        TextView title;
        TextView content;
    }
}
