/*
 * An event whose payload is a PhotoContent, passed straight to FoodyEvent.
 */
package com.pellavio.events;

import com.pellavio.eventmanager.FoodyEvent;
import com.pellavio.ui.functions.post.model.PhotoContent;

public class EditPhotoDetailEvent extends FoodyEvent<PhotoContent> {
    public EditPhotoDetailEvent(PhotoContent data) {
        super(data);
    }
}
