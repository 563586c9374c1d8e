/*
 * Shows the card that asks the user to turn on location, and a tap anywhere on the item calls
 * onTurnOnLocation on the listener. initView looks up three views but nothing here gives them
 * data, so the card shows what its layout defines.
 */
package com.pellavio.ui.functions.mainscreen.home.homecategory.newhome.nearby.viewholder;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.mainscreen.home.homecategory.HomeCateroryMainViewPresenter;
import com.pellavio.ui.functions.mainscreen.home.homecategory.newhome.IHomePresenterListener;

public class HomeNearMeTurnLocationHolder extends HomeCateroryMainViewPresenter.ViewHolder<HomeNearMeTurnLocationHolder.ViewModel> {
    private IHomePresenterListener listener;
    private TextView tvRequireLocationService;
    private TextView btnRequireLocationService;
    private ImageView imgBackground;

    @Override
    protected void initView() {
        super.initView();
        tvRequireLocationService = (TextView) findViewById(R.id.tvRequireLocationService);
        btnRequireLocationService = (TextView) findViewById(R.id.btnRequireLocationService);
        imgBackground = (ImageView) findViewById(R.id.imgBackground);
    }

    @Override
    public void renderData(@NonNull ViewModel viewModel, int position) {
        // The model's data is not read; only the click is wired, and the listener is read when the
        // tap happens.
        itemView.setOnClickListener(v -> listener.onTurnOnLocation());
    }

    public HomeNearMeTurnLocationHolder(View itemView, IHomePresenterListener listener) {
        super(itemView);
        this.listener = listener;
    }

    /**
     * ViewModel only fixes the model type for this card, and renderData never reads its String
     * payload.
     */
    public static class ViewModel extends HomeCateroryMainViewPresenter.ViewHolderModel<String> {
    }
}
