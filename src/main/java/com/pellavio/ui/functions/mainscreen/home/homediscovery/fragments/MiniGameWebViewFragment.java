/*
 * Shows a game web page in a web view. createViewPresenter builds a BaseWebViewPresenter with
 * pull-to-refresh enabled from a WebViewBuilder that createDefaultWebBuilder sets up. The URL is
 * the link of the Game passed in the arguments, or ApiConfigs.getLinkGame() when no Game or link
 * is present.
 */
package com.pellavio.ui.functions.mainscreen.home.homediscovery.fragments;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.pellavio.base.BaseFragment;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.common.model.Game;
import com.pellavio.common.view.webview.BaseWebViewPresenter;
import com.pellavio.common.view.webview.WebViewBuilder;
import com.pellavio.configs.ApiConfigs;

public class MiniGameWebViewFragment extends BaseFragment<BaseCommonViewDIPresenter> {

    /**
     * Argument key under which callers must put a Serializable Game, which getUrl casts back.
     */
    public static String EXTRA_GAME_OBJECT = "extra_game_object";

    @NonNull
    @Override
    public BaseCommonViewDIPresenter createViewPresenter() {
        WebViewBuilder webViewBuilder = createDefaultWebBuilder();
        // The anonymous subclass only overrides getEnabledRefresh to return true, turning refresh
        // on for this page.
        BaseWebViewPresenter viewPresenter = new BaseWebViewPresenter(getActivity(),webViewBuilder){
            @Override
            public boolean getEnabledRefresh() {
                return true;
            }
        };
        return viewPresenter;
    }

    protected WebViewBuilder createDefaultWebBuilder() {
        WebViewBuilder webViewBuilder = new WebViewBuilder(getContext())
                .canRedirectApiLink(false)
                .showSwipeRefreshLayout(true)
                .setUrl(getUrl())
                .setNeedRedirectListenser(s -> {
                    if(s.contains("/ecoupon/"))return true;
                    return false;
                });
        return webViewBuilder;
    }

    protected String getUrl(){
        // getArguments() must be non-null here. A null Game or an empty link falls back to the
        // configured game link.
        Game game = (Game) getArguments().getSerializable(EXTRA_GAME_OBJECT);
        return  (game!=null&&!TextUtils.isEmpty(game.link))? game.link: ApiConfigs.getLinkGame();
    }
}
