/*
 * Overlay for a NiceVideoPlayer that shows a cover image, title, duration and two buttons, and
 * reports plays to the server. The play button hides itself and calls the player's start. The
 * player then calls onPlaying when the video runs and reset when it releases, which brings the
 * cover, duration and play button back. setTitle binds the post id and clears the once-per-post
 * play flag.
 */
package com.misaren.funny.view.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.misaren.funny.R;
import com.misaren.funny.data.model.WordPressPost;
import com.misaren.funny.data.reflect.ResponseWrapper;
import com.misaren.funny.data.repository.ServerRepository;
import com.misaren.funny.utils.LogHelper;

import io.reactivex.functions.Consumer;

/**
 * Cover, title, duration, play and full-screen buttons over a NiceVideoPlayer.
 */
public class NiceVideoPlayerController extends FrameLayout {
    private static final String TAG = LogHelper.makeLogTag("NiceVideoPlayerController");
    private NiceVideoPlayer mPlayer;
    private ImageView mCover;
    private TextView mTitle;
    private TextView mDuration;
    private Button mPlay;
    private Button mFullScreen;
    // Post id for the play count; 0 (a local file) counts nothing.
    private int mId;
    /**
     * Set on the first onPlaying for the current id; setTitle clears it, so rebinding a post
     * allows one more count.
     */
    private boolean mPlayed;

    public NiceVideoPlayerController(Context context) {
        super(context);
        // Inflating with attachToRoot true makes the layout's views children of this controller,
        // so the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.nice_video_controller, this, true);
        mCover = findViewById(R.id.iv_cover);
        mTitle = findViewById(R.id.tv_title);
        mDuration = findViewById(R.id.tv_duration);
        mPlay = findViewById(R.id.btn_play);
        mFullScreen = findViewById(R.id.btn_full_screen);
        mPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden at once so it can't be tapped again while the video prepares; reset shows
                // it again.
                v.setVisibility(GONE);
                mPlayer.start();
            }
        });
        mFullScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer.isFullScreen()) mPlayer.exitFullScreen();
                else mPlayer.enterFullScreen();
            }
        });
    }

    void setNiceVideoPlayer(NiceVideoPlayer player) {
        mPlayer = player;
    }

    public void setImage(String url) {
        Glide.with(getContext()).load(url).into(mCover);
    }

    /**
     * video_duration is in seconds.
     */
    public void setData(WordPressPost post) {
        // Example: "125" gives 2 and 5, shown as 02:05; a value that is not a number throws
        // NumberFormatException.
        int s = Integer.parseInt(post.getVideo_duration());
        mDuration.setText(String.format("%02d:%02d", s / 60, s % 60));
    }

    public void setTitle(String title, int id) {
        mTitle.setText(title);
        mId = id;
        mPlayed = false;
    }

    void setFullScreen(boolean fullScreen) {
        mFullScreen.setText(fullScreen ? "退出全屏" : "全屏");
    }

    // The first start of a post's video is recorded once.
    void onPlaying() {
        mCover.setVisibility(GONE);
        mDuration.setVisibility(GONE);
        // Cover and duration hide on every start, but the count is sent only on the first start
        // after setTitle, and never for id 0.
        if (mId == 0 || mPlayed) return;
        mPlayed = true;
        // The response is ignored; a failure is only logged and mPlayed stays true, so it is not
        // retried.
        ServerRepository.addPlayed(mId).subscribe(new Consumer<ResponseWrapper>() {
            @Override
            public void accept(ResponseWrapper response) {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                LogHelper.e(TAG, throwable);
            }
        });
    }

    public void reset() {
        // Undoes both onPlaying and the play click; the title stays visible throughout.
        mCover.setVisibility(VISIBLE);
        mDuration.setVisibility(VISIBLE);
        mPlay.setVisibility(VISIBLE);
    }
}
