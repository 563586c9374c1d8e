/*
 * Callbacks from the album adapter: idle row binds and scroll end.
 */
package com.pellavio.ui.functions.microsite.album.old;

public interface MicrositeAlbumListener {
	public void onScrollEnd();
	public void onItemWhenIdle();
}
