package com.pellavio.ui.functions.post.review.detail.checkin;

import com.pellavio.ui.functions.post.review.detail.event.IUserActionDetail;

/**
 * A check-in detail as its rows and screen see it.
 */
public interface ICheckInDetailEvent extends IUserActionDetail {
}
