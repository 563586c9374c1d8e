package com.pellavio.ui.functions.userprofile.fragment.photo;

/**
 * Told about the clicks on the albums, photos and videos of a user.
 */
public interface IPhoto {

    void onOpenAlbum(int position);

    void onOpenPhoto(int position);

    void onOpenVideo(int position);

    String getQuantityString(int id, int quantity);
}
