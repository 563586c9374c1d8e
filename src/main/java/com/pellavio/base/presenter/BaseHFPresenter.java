/*
 * Adds data-interactor plumbing on top of BaseHFCommonPresenter by forwarding to
 * mainViewPresenter. After the parent's initDefault, it asks createDataInteractor for an
 * interactor and installs it in the main view presenter. Each of the other public methods forwards
 * to mainViewPresenter and does nothing, or returns null, when that presenter is absent.
 */
package com.pellavio.base.presenter;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellavio.base.data.interactor.BaseDataInteractor;
import com.pellavio.base.presenter.view.BaseCommonViewDIPresenter;
import com.pellavio.cloudservice.CloudResponse;

/**
 * 给界面添加了HeaderView和FooterView。
 * 首先，应该观察被使用的类：<p/>
 * mainViewPresenter <handle all views>
 * headerView <reference to mainViewPresenter>
 * footerView <reference to mainViewPresenter>
 */
public abstract class BaseHFPresenter<CV extends BaseCommonViewDIPresenter<Response, DI>, Response extends CloudResponse,
        DI extends BaseDataInteractor<Response>> extends BaseHFCommonPresenter<CV> {

    protected static final String TAG = BaseHFCommonPresenter.class.getName();

    public BaseHFPresenter(FragmentActivity activity) {
        super(activity);
    }

    public BaseHFPresenter(@NonNull FragmentActivity activity, View viewRoot) {
        super(activity, viewRoot);
    }

    @Override
    protected void initDefault() {
        // mainViewPresenter is checked only after the parent's initDefault has run.
        super.initDefault();

        if (mainViewPresenter != null) {
            DI dataInteractor = createDataInteractor();
            // A null result from createDataInteractor leaves the main view presenter's interactor
            // untouched.
            if (dataInteractor != null) mainViewPresenter.setDataInteractor(dataInteractor);
        }
    }

    public DI getDataInteractor() {
        return mainViewPresenter != null ? mainViewPresenter.getDataInteractor() : null;
    }

    public void onDataReceived(Response res) {
        if (mainViewPresenter != null) {
            mainViewPresenter.handleDataReceived(res);
        }
    }

    public void showContentView() {
        if (mainViewPresenter != null) {
            mainViewPresenter.showContentView();
        }
    }

    public void setDataInteractor(DI dataInteractor) {
        if (mainViewPresenter != null) {
            mainViewPresenter.setDataInteractor(dataInteractor);
        }
    }

    /**
     * The default returns null, so initDefault installs nothing. Subclasses override this to
     * supply their interactor.
     */
    public DI createDataInteractor() {
        return null;
    }
}
