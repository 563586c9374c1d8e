package com.pellavio.ui.functions.search2.groupsearch.member.suggest;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pellavio.common.model.Photo;
import com.pellavio.common.model.User;
import com.pellavio.id.activity.R;
import com.pellavio.ui.functions.search2.groupsearch.member.MemberVMD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The Members suggestions shown while typing read a member's counts with their words.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewHolderTest {

    @Test
    public void aSuggestedMemberReadsItsCountsWithTheirWords() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        User minh = new User();
        minh.setDisplayName("Minh Tran");
        minh.setPhoto(new Photo());
        minh.setReviewCount(9);
        minh.setPhotoCount(1);
        MemberVMD row = new MemberVMD();
        row.setData(minh);

        ViewHolder holder = new ViewHolder(new FrameLayout(activity), R.layout.item_suggest_user_search);
        holder.bind(row, 0);

        assertEquals("9 reviews", ((TextView) holder.itemView.findViewById(R.id.txtNumberOfComment)).getText().toString());
        assertEquals("1 photo", ((TextView) holder.itemView.findViewById(R.id.txtNumberOfPhoto)).getText().toString());
    }
}
