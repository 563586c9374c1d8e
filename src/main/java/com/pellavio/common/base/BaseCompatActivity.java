package com.pellavio.common.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.pellavio.base.task.BaseBackgroundAsyncTask;
import com.pellavio.base.task.TaskManager;
import com.pellavio.id.activity.R;
import com.pellavio.vn.activity.BaseActivity;

/**
 * Base of the screens that have a toolbar: onCreate sets the layout of layoutId() (none for 0), puts the
 * toolbar (id "toolbar", when the layout has one) in place of the action bar with an up arrow,
 * then runs setUpUI, setUpData, setUpEvent and loadData in that order. menuId() names the options
 * menu, kept in menuItems once it is built. Tasks started through getTaskmanager() are cancelled
 * when the screen is destroyed.
 */
public abstract class BaseCompatActivity extends BaseActivity {
    protected Toolbar toolbar;
    protected Menu menuItems;
    private final TaskManager taskManager = new TaskManager();

    protected abstract int layoutId();

    protected abstract void setUpUI(Bundle savedInstanceState);

    protected abstract void setUpData();

    protected abstract void loadData();

    /**
     * The options menu resource, or 0 for none.
     */
    protected int menuId() {
        return 0;
    }

    protected void setUpEvent() {
    }

    /**
     * Called once the options menu is built, to show or hide its items.
     */
    public void onSetUpMenuView(Menu menu) {
    }

    /**
     * The toolbar's up arrow goes back, as the back key does.
     */
    protected void onBackButtonToolbarClick() {
        onBackPressed();
    }

    protected final <V extends View> V findViewId(int id) {
        return findViewById(id);
    }

    /**
     * A fragment or dialog can be added to the manager now: the screen is not finishing and its
     * state is not saved yet.
     */
    protected boolean isAddableFragment(FragmentManager fragmentManager) {
        return fragmentManager != null && !isFinishing() && !fragmentManager.isDestroyed()
                && !fragmentManager.isStateSaved();
    }

    /**
     * The screen's content fragment takes its container without a back stack entry, so Back
     * closes the screen instead of leaving it empty.
     */
    @Override
    protected void replaceFragment(int contentId, Fragment fragment) {
        if (!getSupportFragmentManager().isDestroyed()) {
            getSupportFragmentManager().beginTransaction().replace(contentId, fragment).commit();
        }
    }

    public TaskManager getTaskmanager() {
        return taskManager;
    }

    /**
     * Runs the task alongside the others of this screen; it is cancelled with the screen.
     */
    protected final <P> void executeTaskMultiMode(BaseBackgroundAsyncTask<P, ?, ?> task, P... params) {
        taskManager.executeTaskMultiMode(task, params);
    }

    /**
     * The error state of the screen's list was tapped; the screen loads its data again.
     */
    public void onError() {
        loadData();
    }

    /**
     * The empty state of the screen's list was tapped; the screen loads its data again.
     */
    public void onEmpty() {
        loadData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (layoutId() != 0) {
            setContentView(layoutId());
        }
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setUpUI(savedInstanceState);
        setUpData();
        setUpEvent();
        loadData();
    }

    @Override
    public void setTitle(String title) {
        if (toolbar != null && getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        } else {
            super.setTitle(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getString(titleId));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (menuId() != 0) {
            getMenuInflater().inflate(menuId(), menu);
        }
        menuItems = menu;
        onSetUpMenuView(menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackButtonToolbarClick();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Results are handed to every attached fragment, as the delivery screens' BaseActivity does:
     * the main screen's tabs get those of the screens that their pages start from the activity
     * (the search filter's Apply), and each fragment checks the request code itself.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onDestroy() {
        taskManager.destroy();
        super.onDestroy();
    }
}
