/*
 * Shows the users linked to a collection, either those who liked it or those subscribed to it, by
 * choosing a fragment from a type string in the intent extras. setUpUI reads the title and type,
 * creates the matching fragment, hands it the whole extras bundle and places it in fl_content. The
 * fragment then reports its count through onUpdateTotalUser, which writes the summary line.
 */
package com.pellavio.ui.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.pellavio.common.base.BaseCompatActivity;
import com.pellavio.constants.Constants;
import com.pellavio.id.activity.R;
import com.pellavio.listeners.UpdateTotalUser;
import com.pellavio.ui.fragments.BaseListFragment;
import com.pellavio.ui.fragments.ListUserLikeCollectionFragment;
import com.pellavio.ui.fragments.ListUserSubscribeCollectionFragment;
import com.pellavio.utils.UIUtil;

public class ListUserActivity extends BaseCompatActivity implements UpdateTotalUser {
    public enum TypeListUser {
        list_user_like_collection,
        list_user_subscribe_collection;

        /**
         * Matches the exact constant name; any other string, including null, gives null.
         */
        public static TypeListUser find(String value) {
            return list_user_like_collection.name().equals(value) ? list_user_like_collection : list_user_subscribe_collection.name().equals(value) ? list_user_subscribe_collection : null;
        }
    }

    private BaseListFragment listUser;
    private TextView mTextTotalUser;
    private TypeListUser mTypeListUser;

    @Override
    protected int layoutId() {
        return R.layout.activity_list_user;
    }

    @Override
    protected void setUpUI(Bundle savedInstanceState) {
        mTextTotalUser = findViewId(R.id.text_total_user);
        Bundle bundle = null;
        if (getIntent() != null && getIntent().getExtras() != null) {
            bundle = getIntent().getExtras();
            setTitle(bundle.getString(Constants.EXTRA_COLLECTION_NAME));
            String nameType =  bundle.getString(Constants.EXTRA_TYPE_LIST_USER);
            mTypeListUser = TypeListUser.find(nameType);
        }

        // With no type or an unknown one, no fragment is created and the content area stays empty.
        if (mTypeListUser == TypeListUser.list_user_like_collection) {
            listUser = new ListUserLikeCollectionFragment();
        } else if (mTypeListUser == TypeListUser.list_user_subscribe_collection) {
            listUser = new ListUserSubscribeCollectionFragment();
        }
        // The fragment receives every intent extra, collection details included, as its arguments.
        if (bundle != null && listUser != null) {
            listUser.setArguments(bundle);
        }

        if (listUser != null) {
            replaceFragment(R.id.fl_content, listUser);
        }
    }

    @Override
    protected void setUpData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected String getScreenName() {
        return "List User Screen";
    }

    @Override
    public void onUpdateTotalUser(int total) {
        // The count goes through convertThousandToK, the plural word is chosen from the raw total,
        // and any type other than like-collection, null included, gets the subscribed label before
        // the whole line is lowercased.
        String text = UIUtil.convertThousandToK(total) + " " + getResources().getQuantityString(R.plurals.text_user, total);
        text += " " + (mTypeListUser == TypeListUser.list_user_like_collection ? getString(R.string.TEXT_LIKED) : getString(R.string.TEXT_SUBSCRIBED));
        mTextTotalUser.setText(text.toLowerCase());

    }
}
