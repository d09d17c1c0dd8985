/*
 * Plays one url in a container that holds a TextureView under a controller overlay, and can move
 * itself into the activity's content view for full screen. setUp stores the source and releases
 * any earlier playback. start registers with NiceVideoPlayerManager, which releases whichever
 * player played before. It then prepares MediaPlayer asynchronously and adds the TextureView,
 * whose surface is handed over when it becomes available. release undoes all of this: it frees the
 * MediaPlayer, drops the view, leaves full screen, resets the controller and unregisters from the
 * manager.
 */
package com.misaren.funny.view.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.misaren.funny.utils.LogHelper;

import java.io.IOException;
import java.util.Map;

/**
 * Plays one url with MediaPlayer on a TextureView under its controller.
 */
public class NiceVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {
    private static final String TAG = LogHelper.makeLogTag("NiceVideoPlayer");
    private NiceVideoPlayerController mController;
    private String mUrl;
    private Map<String, String> mHeaders;
    private MediaPlayer mMediaPlayer;
    private TextureView mTextureView;
    // Where the player sat before full screen; null when not full screen.
    private ViewGroup mParent;
    private int mIndex;
    private ViewGroup.LayoutParams mParams;

    public NiceVideoPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setController(NiceVideoPlayerController controller) {
        // Removing the previous controller before adding the new one leaves only one overlay on
        // the player.
        removeView(mController);
        mController = controller;
        controller.setNiceVideoPlayer(this);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * A new source stops what played before.
     */
    public void setUp(String url, Map<String, String> headers) {
        release();
        mUrl = url;
        mHeaders = headers;
    }

    public void start() {
        // Registering first releases any other player that was playing, which resets that player's
        // controller.
        NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
        mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setDataSource(getContext(), Uri.parse(mUrl), mHeaders);
        } catch (IOException e) {
            LogHelper.e(TAG, e);
            // Releasing on a bad source resets the controller, so the cover and play button show
            // again.
            release();
            return;
        }
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts as soon as preparation finishes, and the controller then hides
                // the cover.
                mp.start();
                mController.onPlaying();
            }
        });
        // Also called after an unhandled error: back to the cover.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                release();
            }
        });
        // prepareAsync returns at once; the surface can arrive before or after onPrepared, and
        // both orders work.
        mMediaPlayer.prepareAsync();
        mTextureView = new TextureView(getContext());
        mTextureView.setSurfaceTextureListener(this);
        // Index 0 puts the video beneath the controller, which was added earlier and stays on top.
        addView(mTextureView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public boolean isFullScreen() {
        return mParent != null;
    }

    public void enterFullScreen() {
        if (isFullScreen()) return;
        // Also before playing, so Back finds the player to leave full screen.
        NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
        mParent = (ViewGroup) getParent();
        // Parent, index and layout params are saved so exitFullScreen can put the player back in
        // the same slot with the same size.
        mIndex = mParent.indexOfChild(this);
        mParams = getLayoutParams();
        ViewGroup content = getRootView().findViewById(android.R.id.content);
        // The player is removed from the old parent before it is added, because a view can have
        // only one parent.
        mParent.removeView(this);
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mController.setFullScreen(true);
    }

    public void exitFullScreen() {
        if (!isFullScreen()) return;
        ((ViewGroup) getParent()).removeView(this);
        // mParent is cleared only after reinsertion, because isFullScreen reads it.
        mParent.addView(this, mIndex, mParams);
        mParent = null;
        mController.setFullScreen(false);
    }

    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        removeView(mTextureView);
        // The TextureView goes with the player, so the next start builds a fresh one.
        mTextureView = null;
        // Leaving full screen here returns a finished or failed video to its inline spot.
        exitFullScreen();
        if (mController != null) mController.reset();
        // clear forgets this player only if it is the current one, so releasing a stale player
        // never unregisters the one now playing.
        NiceVideoPlayerManager.instance().clear(this);
    }

    // A moved TextureView gets a new SurfaceTexture, so the video is attached each time.
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        mMediaPlayer.setSurface(new Surface(surface));
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
