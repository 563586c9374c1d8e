package com.pellavio.ui.functions.post.sticker;

import android.content.Intent;
import android.text.TextUtils;

import com.pellavio.common.managers.cloudservice.response.GroupUploaderResponse;
import com.pellavio.ui.functions.post.model.PhotoContent;
import com.pellavio.ui.functions.post.sticker.detail.StickerUploadDetail;
import com.pellavio.ui.functions.post.uploadphoto.UploadPhotoCompatActivity;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Posting photos of a place's sticker: the user picks photos as for a photo upload, and once the
 * upload header is received the photos go to the sticker upload detail screen. Extras: "resId",
 * "resName", "resAddress", "resHasDelivery" (the place also delivers) and "resApprovedSticker"
 * (the sticker type already approved, sent on as the sticker type).
 */
public class PostStickerScreen extends UploadPhotoCompatActivity {

    @Override
    protected String getScreenName() {
        return "PostStickerScreen";
    }

    @Override
    public void onResultGetHeaderUploadPhoto(GroupUploaderResponse result) {
        if (result == null || !result.isHttpStatusOK()) {
            super.onResultGetHeaderUploadPhoto(result);
            return;
        }
        mProgressDialog.dismiss();
        Intent intent = new Intent(this, StickerUploadDetail.class);
        intent.putExtra("resId", mResId);
        intent.putExtra("resName", mResName);
        intent.putExtra("resAddress", mResAddress);
        intent.putExtra("headerGroupId", result.header);
        intent.putExtra("activityId", result.activityId);
        String approvedSticker = getIntent().getStringExtra("resApprovedSticker");
        intent.putExtra("stickerType", TextUtils.isEmpty(approvedSticker) ? "" : approvedSticker);
        intent.putExtra("isFoodAndDeli", getIntent().getBooleanExtra("resHasDelivery", false));
        ArrayList<PhotoContent> photoPosts = new ArrayList<>();
        for (PhotoContent item : photoContents) {
            if (item.isFromLocal()) {
                photoPosts.add(item);
            }
        }
        intent.putExtra("PhotoUpload", new Gson().toJson(photoPosts));
        startActivity(intent);
        finish();
    }
}
