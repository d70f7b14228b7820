/*
 * No state is passed, so an implementation reads what it needs itself.
 */
package com.dramerio.play.listener;

/**
 * Called by UluFloatPlayerView when the floating player's state changes.
 */
public interface OnFloatPlayerStateListener {
    void update();
}
