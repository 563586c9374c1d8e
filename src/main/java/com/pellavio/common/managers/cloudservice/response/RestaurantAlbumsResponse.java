/*
 * Turns each album element of a response into an Album with an id, a name and a photo total, and
 * collects them in listAlbumInfo in document order. The Album is created at the element start and
 * added at its end, so its attribute events must fall between the two.
 */
package com.pellavio.common.managers.cloudservice.response;

import com.pellavio.cloudservice.CloudResponse;
import com.pellavio.common.model.Album;
import com.pellavio.utils.NumberParseUtils;

import java.util.ArrayList;
import java.util.List;

public class RestaurantAlbumsResponse extends CloudResponse {

    private List<Album> listAlbumInfo = new ArrayList<>();
    private Album album;


    public List<Album> getListAlbums() {
        return listAlbumInfo;
    }

    @Override
    public void onAttribute(String path, String name, String value) {
        super.onAttribute(path, name, value);
        if ("/response/album/@id".equalsIgnoreCase(path)) {
            album.setId(value);
        } else if ("/response/album/@name".equalsIgnoreCase(path)) {
            album.setName(value);
        }
        //các thuôc tính sẽ đến trước element nên khi protocol báo action runt root element totoalcount sẽ có gtri
        if ("/response/album/@totalcount".equalsIgnoreCase(path)) {
            album.setTotalCount(NumberParseUtils.newInstance().parseInt(value));

        }
    }

    @Override
    public void onEndElement(String path, String name, String text) {
        // This class adds the album before passing the end event on to the base class.
        if ("/response/album".equalsIgnoreCase(path)) {
            listAlbumInfo.add(album);
        }
        super.onEndElement(path, name, text);
    }

    @Override
    public void onStartElement(String path, String name) {
        super.onStartElement(path, name);
        if ("/response/album".equalsIgnoreCase(path)) {
            album = new Album();
        }
    }
}
