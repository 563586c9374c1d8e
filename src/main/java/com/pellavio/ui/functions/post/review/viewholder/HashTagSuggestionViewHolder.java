/*
 * Binds a hashtag suggestion into a list row by showing its title and, for selectable types,
 * reporting a tap on the row's content area to the listener as the chosen hashtag. initView looks
 * up both views, and renderData then fills them for each bound item.
 */
package com.pellavio.ui.functions.post.review.viewholder;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellavio.base.listview.viewfactory.BaseRvViewHolderFactory;
import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.post.review.model.HashTagViewModel;

public class HashTagSuggestionViewHolder extends BaseRvViewHolder<HashTagViewModel,OnSelectHashTagListener,BaseRvViewHolderFactory> {
    private TextView txtContent;
    private View llContent;

    public HashTagSuggestionViewHolder(ViewGroup parentView, @LayoutRes int layoutResId) {
        super(parentView,layoutResId);
    }

    @Override
    protected void initView() {
        txtContent = (TextView) findViewById(R.id.txtContent);
        llContent = findViewById(com.pellavio.tablenow.R.id.llContent);
    }

    @Override
    protected void renderData(HashTagViewModel data, int position) {
        txtContent.setText(data.getTitle());
        // only suggestions of type 200 are selectable
        if (data.getType() == 200){
            // A new listener is set on every bind, so a tap reports the hashtag of the item bound
            // most recently.
            llContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The selection is forwarded only while isEventAlive reports a live listener.
                    if (isEventAlive()){
                        getEvent().onSelectHashTag(data.getHashTag());
                    }
                }
            });
        }else{
            // Clearing the handler stops a reused holder from keeping the click listener of a
            // selectable item it showed before.
            llContent.setOnClickListener(null);
        }
    }
}
