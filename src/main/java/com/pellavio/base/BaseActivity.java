package com.pellavio.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.pellavio.app.ApplicationConfigs;
import com.pellavio.base.presenter.BaseHFCommonPresenter;
import com.pellavio.base.presenter.view.BaseViewPresenter;
import com.pellavio.base.task.BaseBackgroundAsyncTask;
import com.pellavio.base.task.TaskManager;
import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.eventmanager.FoodyEventHandler;

/**
 * Base activity whose whole content is the view of a presenter of type V: onCreate runs
 * setUpData, creates the presenter and its view, then setUpUI, setUpEvent and the presenter's
 * initData; the lifecycle is passed on to the presenter. The title bar is a Toolbar (R.id.toolbar)
 * that initActivityHeaderUI sets up with getActivityTitle and a back arrow.
 */
public abstract class BaseActivity<V extends BaseViewPresenter> extends BaseToolbarActivity
        implements IBaseView<V>, View.OnClickListener, FoodyEventHandler {

    protected V viewPresenter;
    /**
     * The title bar menu once it is built; null before that.
     */
    protected Menu menuItems;

    /**
     * Screen name sent to analytics when the screen shows.
     */
    protected abstract String getScreenName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpData();
        viewPresenter = createViewPresenter();
        if (viewPresenter != null) {
            viewPresenter.setActivity(this);
            setContentView(viewPresenter.createView(this, getLayoutInflater(), null));
        }
        setUpUI();
        setUpEvent();
        if (viewPresenter != null) {
            viewPresenter.initData();
        }
    }

    /**
     * Reads the intent and prepares data, before the presenter exists.
     */
    protected void setUpData() {
    }

    /**
     * Runs once the presenter's view is the content.
     */
    protected void setUpUI() {
    }

    protected void setUpEvent() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(getScreenName()) && ApplicationConfigs.getInstance().getBaseApplication() != null) {
            ApplicationConfigs.getInstance().getBaseApplication().sendViewGoogleAnalytic(getScreenName());
        }
        if (viewPresenter != null) {
            viewPresenter.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (viewPresenter != null) {
            viewPresenter.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (viewPresenter != null) {
            viewPresenter.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (viewPresenter != null) {
            viewPresenter.destroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (viewPresenter != null) {
            viewPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (viewPresenter != null) {
            viewPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Menu resource of the title bar; 0 for none.
     */
    protected int menuId() {
        return 0;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menuItems = menu;
        if (menuId() != 0) {
            getMenuInflater().inflate(menuId(), menu);
            setUpMenuView(menu);
            return true;
        }
        setUpMenuView(menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Runs once the title bar menu is built, for subclasses that keep or adjust it.
     */
    protected void setUpMenuView(Menu menu) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            handleBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        handleBackPressed();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Events of the app, for subclasses that register themselves with the event manager.
     */
    @Override
    public void onFoodyEvent(FoodyEvent event) {
    }

    public FragmentActivity getActivity() {
        return this;
    }

    /**
     * The screen can still show something: not finishing and not destroyed.
     */
    protected boolean isActivityAvailable() {
        return !isFinishing() && !isDestroyed();
    }

    protected final <T extends View> T findViewId(int id) {
        return findViewById(id);
    }

    public V getViewPresenter() {
        return viewPresenter;
    }

    public TaskManager getTaskManager() {
        return viewPresenter != null ? viewPresenter.getTaskManager() : null;
    }

    @SuppressWarnings("unchecked")
    public <P> void executeTaskMultiMode(BaseBackgroundAsyncTask<P, ?, ?> task, P... params) {
        if (viewPresenter != null) {
            viewPresenter.executeTaskMultiMode(task, params);
        }
    }

    public void hideSoftKeyboard() {
        if (viewPresenter != null) {
            viewPresenter.hideSoftKeyboard();
        }
    }

    /**
     * Adds the fragments to the container, one transaction each, allowing state loss.
     */
    protected void addFragments(@IdRes int content, Fragment... fragments) {
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                getSupportFragmentManager().beginTransaction().add(content, fragment).commitAllowingStateLoss();
            }
        }
    }

}
