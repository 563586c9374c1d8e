package com.pellavio.ui.adapters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.pellavio.common.CommonGlobalData;
import com.pellavio.common.model.Comment;
import com.pellavio.common.model.LoginUser;
import com.pellavio.common.model.Photo;
import com.pellavio.common.model.User;
import com.pellavio.host.Finger;
import com.pellavio.id.activity.R;
import com.pellavio.login.UserManager;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A check-in's comments: a writer's avatar opens that writer's profile.
 */
@RunWith(RobolectricTestRunner.class)
public class ListCommentCheckInAdapterTest {

    @After
    public void tearDown() {
        CommonGlobalData.getInstance().setLoginUser(null);
    }

    @Test
    public void anAvatarBelowADeletedCommentOpensItsOwnWriter() {
        LoginUser lan = new LoginUser();
        lan.setId("1001");
        lan.setAuthorizedToken("tok-lan-1001");
        UserManager.getInstance().setLoginUser(lan);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        ArrayList<Comment> comments = new ArrayList<>();
        comments.add(comment("c1", "1001"));
        comments.add(comment("c2", "1002"));
        comments.add(comment("c3", "1003"));
        ListCommentCheckInAdapter adapter = new ListCommentCheckInAdapter(activity, comments);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        // Lan's own comment is deleted, as the check-in screen removes it before its reload
        comments.remove(0);
        adapter.notifyItemRemoved(0);
        shadowOf(Looper.getMainLooper()).idle();
        Finger.tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.avatar));

        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals("1002", profile.getStringExtra("userId"));
    }

    private static Comment comment(String id, String userId) {
        User writer = new User();
        writer.setId(userId);
        writer.setDisplayName("User " + userId);
        writer.setPhoto(new Photo());
        Comment comment = new Comment();
        comment.setId(id);
        comment.setUser(writer);
        comment.setText("Nice place");
        comment.setDate("2026-12-13 10:00:00");
        return comment;
    }
}
