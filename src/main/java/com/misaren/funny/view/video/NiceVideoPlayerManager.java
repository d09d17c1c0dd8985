/*
 * Process-wide holder of the single current player. Registering a different player releases the
 * old one, whose release calls clear. Back leaves full screen of the current player first.
 */
package com.misaren.funny.view.video;

/**
 * Holds the one player that plays; starting another releases it.
 */
public class NiceVideoPlayerManager {
    private static final NiceVideoPlayerManager sInstance = new NiceVideoPlayerManager();
    private NiceVideoPlayer mPlayer;

    public static NiceVideoPlayerManager instance() {
        return sInstance;
    }

    public void setCurrentNiceVideoPlayer(NiceVideoPlayer player) {
        // The identity check keeps a player's own start from releasing itself.
        if (mPlayer != player) releaseNiceVideoPlayer();
        mPlayer = player;
    }

    void clear(NiceVideoPlayer player) {
        if (mPlayer == player) mPlayer = null;
    }

    public void releaseNiceVideoPlayer() {
        if (mPlayer != null) mPlayer.release();
    }

    /**
     * True when Back only left full screen.
     */
    public boolean onBackPressd() {
        if (mPlayer == null || !mPlayer.isFullScreen()) return false;
        mPlayer.exitFullScreen();
        return true;
    }
}
