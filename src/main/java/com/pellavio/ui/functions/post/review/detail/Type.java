package com.pellavio.ui.functions.post.review.detail;

/**
 * Where a review, check-in or upload detail screen was opened from: plainly, after editing, right
 * after posting, or from a draft.
 */
public enum Type {
    normal, edit, post, draft
}
