/*
 * Marker type for upload detail events, adding nothing to IUserActionDetail.
 */
package com.pellavio.ui.functions.post.review.detail.upload;

import com.pellavio.ui.functions.post.review.detail.event.IUserActionDetail;

public interface IUploadDetailEvent extends IUserActionDetail {

}
