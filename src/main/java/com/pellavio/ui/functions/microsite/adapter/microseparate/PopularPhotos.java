/*
 * Renders one row of popular photos. onCreateHolder builds a bare horizontal LinearLayout, and
 * onBindViewHolder fills it with one inflated card per Photo in the list, each showing the post
 * title and an image about half the screen width tall. The item keeps the list through setMainData
 * and getMainData, and the holder reads the activity, screen width and popular handler from the
 * IMicrosite listener. Tapping a card sends that card's Photo to
 * getPopularImpl().onViewSlideShowPhotos.
 */
package com.pellavio.ui.functions.microsite.adapter.microseparate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellavio.common.model.Photo;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.common.utils.Mobile3GView;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.microsite.adapter.SeparaterItemType;
import com.pellavio.ui.functions.microsite.impl.face.IMicrosite;
import com.pellavio.ui.functions.rcseparate.ISeparaterItem;
import com.pellavio.ui.functions.rcseparate.SeparaterHolder;
import com.pellavio.utils.UtilFuntions;

import java.util.List;

public class PopularPhotos extends SeparaterHolder implements ISeparaterItem<PopularPhotos.ViewHolder, List<Photo>, IMicrosite> {

    private List<Photo> data;

    @Override
    public SeparaterItemType getItemType() {
        return SeparaterItemType.popularitem;
    }

    @Override
    public PopularPhotos.ViewHolder onCreateHolder(ViewGroup parent, LayoutInflater inflater, IMicrosite iMicroAdapterListener) {
        // No layout is inflated here; the ViewHolder constructor casts itemView to LinearLayout,
        // so whatever is passed must be one.
        return new ViewHolder(new LinearLayout(parent.getContext()),iMicroAdapterListener);
    }

    @Override
    public int getBlockId() {
        return 0;
    }

    @Override
    public List<Photo> getMainData() {
        return data;
    }

    @Override
    public void setMainData(List<Photo> data) {
        this.data= data;

    }

    @Override
    public void onItemEvent(int id, IMicrosite iMicroImplEvent) {

    }

    static class ViewHolder extends SeparaterHolder.ViewHolder<List<Photo>> implements View.OnClickListener{


        LinearLayout llItem;
        public ViewHolder(View itemView, IMicrosite iMicroAdapterListener) {
            super(itemView, iMicroAdapterListener);
            llItem= (LinearLayout) itemView;
            llItem.setOrientation(LinearLayout.HORIZONTAL);
            // The row is built in code rather than inflated into parent, so it needs explicit
            // params: full width, height taken from its children.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        @Override
        public void onBindViewHolder(List<Photo> data) {
            // Holders are reused, so without clearing, cards from an earlier bind would stay ahead
            // of the new ones.
            llItem.removeAllViews();
            // p is the padding unit. If the conversion gives 30, the first card gets left 30,
            // right 15 and bottom 30, and each later card gets left 15, right 30 and bottom 30.
            // Two cards then leave 30 at each outer edge and 15+15=30 between them.
            int padding=UtilFuntions.convertDipToPixels(iMicroAdapterListener.getActivity(),10);
            int count=0;
            // data must not be null, since the for-each dereferences it. An empty list leaves the
            // row with no cards and skips the filler below.
            for(final Photo item:data){
                View view= LayoutInflater.from(itemView.getContext()).inflate(R.layout.mc_featrue_item,llItem,false);
                ImageView img;
                TextView text_content;
                Mobile3GView m3GView;

                img=(ImageView) view.findViewById(R.id.img);
                text_content=(TextView)view.findViewById(R.id.text_content);
                m3GView=(Mobile3GView)view.findViewById(R.id.m3GView);

                // The height is (screenWidth - converted 30) / 2, which matches the 3p of
                // horizontal padding that two cards share. With a width of 1080 and 90 for the
                // conversion, it is (1080-90)/2 = 495.
                img.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,(-UtilFuntions.convertDipToPixels(iMicroAdapterListener.getActivity(),30)+iMicroAdapterListener.getScreenWidth())/2));

                text_content.setText(item.getPostTitle());
                final String url=item.getBestResourceURLForSize((iMicroAdapterListener.getScreenWidth())/2);
                ImageLoader.getInstance().load(img.getContext(),img,url);
                m3GView.setTargetAndUrl(img,url);
                // The lambda captures this loop's final item, so each card opens the slideshow for
                // its own photo.
                view.setOnClickListener(t->iMicroAdapterListener.getPopularImpl().onViewSlideShowPhotos(item));

                if(count==0){
                    view.setPadding(padding,0,padding/2,padding);
                }else {
                    view.setPadding(padding/2,0,padding,padding);
                }

                llItem.addView(view);
                count++;
            }

            // keep a single photo at half width by filling the second slot with an invisible item
            if(count==1){
                View view= LayoutInflater.from(itemView.getContext()).inflate(R.layout.mc_featrue_item,llItem,false);
                // An INVISIBLE view is still measured and laid out, while a GONE view takes no
                // space.
                view.setVisibility(View.INVISIBLE);
                view.setPadding(padding/2,0,padding,padding);
               llItem.addView(view);
            }

        }

        @Override
        public void onClick(View v) {

        }
    }
}
