/*
 * Shows the current country's games as a list without pull-to-refresh. loadData copies the games
 * held in the global secondary metadata into the inherited mData list and notifies the adapter.
 * Each row is inflated by onBaseCreateViewHolder and filled by onBaseBindViewHolder, which loads
 * the game image, sets the name and opens the game on tap. GameViewHolder only looks up the row's
 * views, and all binding happens in the fragment.
 */
package com.pellavio.ui.functions.gamefun;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavio.base.listview.viewholder.BaseRvViewHolder;
import com.pellavio.common.GlobalData;
import com.pellavio.common.model.Country;
import com.pellavio.common.model.Game;
import com.pellavio.common.utils.ImageLoader;
import com.pellavio.id.activity.R;
import com.pellavio.ui.fragments.BaseListFragment;
import com.pellavio.utils.UtilFuntions;

public class ListGameFragment extends BaseListFragment<Game> {

    private static final String TAG = ListGameFragment.class.getName();

    @Override
    protected void setUpUI() {
        super.setUpUI();
    }

    @Override
    protected BaseRvViewHolder onBaseCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.game_item, parent, false);
        final GameViewHolder holder = new GameViewHolder(view);
        return holder;
    }

    @Override
    protected void onBaseBindViewHolder(BaseRvViewHolder baseHolder, int position) {
        final Game item = mData.get(position);
        final GameViewHolder holder = (GameViewHolder) baseHolder;
        if (item.photo != null) {
            // The photo picks the resource best suited to the screen width, so the image follows
            // mWidthScreen; with no photo the image view is left untouched.
            final String url = item.photo.getBestResourceURLForSize(mWidthScreen);
            ImageLoader.getInstance().load(getActivity(), holder.imgDescription, url);
        }
        holder.txtGameName.setText(item.name);
        // The listener captures this row's final item, so a tap opens the game bound at this
        // position.
        holder.llMainItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilFuntions.openMiniGame(getActivity(), item);
            }
        });
    }

    @Override
    protected boolean getEnabledRefresh() {
        // Returning false turns off refresh for this list.
        return false;
    }

    @Override
    protected void loadData() {
        Country country = GlobalData.getInstance().getSecondaryMetaData().getCurrentCountry();
        // With no current country or no game list nothing is added, but the adapter is still
        // notified and hidden() still runs.
        if (country != null && country.getListGames() != null) {
            mData.addAll(country.getListGames());
        }
        mAdapter.notifyDataSetChanged();
        hidden();
    }

    class GameViewHolder extends BaseRvViewHolder {

        private LinearLayout llMainItem;
        private ImageView imgDescription;
        private TextView txtGameName;
        private View dividerLine;

        public GameViewHolder(View view) {
            super(view);
            llMainItem = (LinearLayout) view.findViewById(R.id.llMainItem);
            imgDescription = (ImageView) view.findViewById(R.id.imgDescription);
            txtGameName = (TextView) view.findViewById(R.id.txtGameName);
            dividerLine = view.findViewById(R.id.dividerLine);
        }

        @Override
        protected void initView() {

        }

        @Override
        protected void renderData(@NonNull Object o, int position) {

        }
    }

}
