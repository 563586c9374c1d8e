package com.pellavio.ui.functions.microsite.adapter.micrositemoreinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * List adapter of a place's promotions ("pros"), one line of text each; "&amp;" is shown as "&".
 */
public class ProsAdapter extends BaseAdapter {

    private final List<String> pros;
    private final LayoutInflater inflater;

    public ProsAdapter(List<String> pros, Context context) {
        this.pros = pros;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return pros == null ? 0 : pros.size();
    }

    @Override
    public Object getItem(int position) {
        return pros.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = (TextView) inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        String text = pros.get(position);
        textView.setText(text == null ? "" : text.replaceAll("amp;", ""));
        return textView;
    }
}
