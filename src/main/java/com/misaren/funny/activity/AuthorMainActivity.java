/*
 * Shows one author's video posts in a list with pull-to-refresh and paging, and plays each post in
 * an inline player. The shared timeline field is the paging cursor. Pull-down and retry reset it
 * to the current time and replace the list. Load-more moves it to the last loaded post's timeline
 * and appends. getPosts sends the cursor and the author id from the intent, then updates the
 * header, the state view and the adapter. Players are released when their row leaves the window,
 * and all of them when the activity is destroyed.
 */
package com.misaren.funny.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.nukc.recycleradapter.ItemWrapper;
import com.github.nukc.recycleradapter.RecyclerHolder;
import com.github.nukc.stateview.StateView;
import com.misaren.funny.R;
import com.misaren.funny.activity.base.BaseActivity;
import com.misaren.funny.adapter.WrapperAdapter;
import com.misaren.funny.data.model.WordPressPost;
import com.misaren.funny.data.repository.ServerRepository;
import com.misaren.funny.utils.GlideUtils;
import com.misaren.funny.utils.LogHelper;
import com.misaren.funny.utils.TimeUtils;
import com.misaren.funny.utils.ToastUtils;
import com.misaren.funny.view.video.NiceVideoPlayer;
import com.misaren.funny.view.video.NiceVideoPlayerController;
import com.misaren.funny.view.video.NiceVideoPlayerManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * 作者相关的所有视频
 */

public class AuthorMainActivity extends BaseActivity {
    private static final String TAG = LogHelper.makeLogTag("AuthorMainActivity");
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private WrapperAdapter<WordPressPost> mWrapperAdapter;
    private StateView stateView;
    private ImageView mIvAuthor;
    private TextView mTvAuthor;
    private ImageView mIvBg;

    /**
     * Paging cursor sent with each request; it starts at the current time, so
     * TimeUtils.getCurrentTime must give a decimal string that fits an int or Integer.parseInt
     * throws while the activity is being built.
     */
    private int timeline = Integer.parseInt(TimeUtils.getCurrentTime());


    /**
     * Intent key for the author id that start writes and getPosts reads back.
     */
    private static final String EXTRA_USERID = "extra_userId";

    /**
     * Entry point for other screens; passing the id through the intent keeps it available after
     * the activity is recreated.
     */
    public static void start(Context context, int userId) {
        Intent starter = new Intent(context, AuthorMainActivity.class);
        starter.putExtra(EXTRA_USERID, userId);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author_main);
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        mRecyclerView = findViewById(R.id.recycler_view);
        mIvAuthor = findViewById(R.id.iv_author);
        mTvAuthor = findViewById(R.id.tv_author);
        mIvBg = findViewById(R.id.ivBg);
        setToolbar("作者主页");
        stateView = StateView.inject(this);
        // The loading view stays up until a getPosts callback calls showContent or showRetry.
        stateView.showLoading();
        getLoad();
    }

    /**
     * Fetches one page at the current timeline; isPullDown picks between replacing the list (true)
     * and appending to it (false).
     */
    private void getPosts(final boolean isPullDown) {
        // A missing extra falls back to author id 0.
        Disposable disposable = ServerRepository.getHeadlinesMsg(timeline, getIntent().getIntExtra(EXTRA_USERID, 0))
                .subscribe(new Consumer<List<WordPressPost>>() {
                    @Override
                    public void accept(List<WordPressPost> wordPressPosts) throws Exception {
                        // The header's avatar and name come from the first post, so an empty page
                        // leaves the header as it was.
                        if (wordPressPosts.size() != 0) {
                            GlideUtils.CropCircleloadImageView(AuthorMainActivity.this, wordPressPosts.get(0).getUser_image(), mIvAuthor);
                            mTvAuthor.setText(wordPressPosts.get(0).getO_source());
                        }
                        stateView.showContent();
                        if (isPullDown) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            mWrapperAdapter.refresh(wordPressPosts);
                        } else {
                            mSwipeRefreshLayout.setRefreshing(false);
                            // An empty load-more page means there is nothing older, so load-more
                            // is switched off until a refresh or retry turns it back on.
                            if (wordPressPosts.size() == 0) {
                                mWrapperAdapter.setLoadMoreEnabled(false);
                            }
                            mWrapperAdapter.addAll(wordPressPosts);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any failure shows the retry view, whether it was a refresh or a
                        // load-more.
                        stateView.showRetry();
                        LogHelper.e(TAG, throwable);
                        ToastUtils.show(throwable);
                        if (isPullDown) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
        // Registered with the base activity so the subscription can be disposed there rather than
        // outliving the screen.
        addDisposable(disposable);
    }

    /**
     * Wires the retry and refresh listeners and builds the adapter; it fetches nothing itself.
     */
    private void getLoad() {
        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                mWrapperAdapter.setLoadMoreEnabled(true);
                // With an empty list the cursor is left as it was; otherwise it restarts from now
                // so the refresh gets the newest posts.
                if (mWrapperAdapter.getDataList().size() != 0) {
                    //如果列表有元素则更改timeline
                    timeline = Integer.parseInt(TimeUtils.getCurrentTime());
                }

                //获取数据
                getPosts(true);
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The fetch starts 500 ms after the gesture, on the list's handler, which keeps it
                // on the main thread.
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mWrapperAdapter.setLoadMoreEnabled(true);
                        if (mWrapperAdapter.getDataList().size() != 0) {
                            //如果列表有元素则更改timeline
                            timeline = Integer.parseInt(TimeUtils.getCurrentTime());
                        }
                        //获取数据
                        getPosts(true);
                    }
                }, 500);
            }
        });

        mWrapperAdapter = new WrapperAdapter<WordPressPost>() {
            @Override
            public ItemWrapper getItemHolder(int position) {
                // Every row uses the same layout and holder type, whatever the position.
                return new ItemWrapper(R.layout.item_post_video_authon, PostVideoHolder.class);
            }

            @Override
            public void onLoadMore() {
                // Example: if the last loaded post has timeline 1500000000, the next request asks
                // from 1500000000, so each page continues where the previous one ended.
                if (mWrapperAdapter.getDataList().size() != 0) {
                    //如果列表有元素则更改timeline
                    timeline = mWrapperAdapter.getDataList().get(mWrapperAdapter.getDataList().size() - 1).getTimeline();
                }
                //获取数据
                getPosts(false);
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setAdapter(mWrapperAdapter);
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                NiceVideoPlayer niceVideoPlayer = view.findViewById(R.id.nice_video_player);
                if (niceVideoPlayer != null) {
                    niceVideoPlayer.release();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If the player manager handles Back, the key is consumed and the activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (NiceVideoPlayerManager.instance().onBackPressd()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases whichever player the shared manager still holds, after the base class has
        // finished its own teardown.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    /**
     * Row holder; its controller is created once per holder and reused for every post bound to it.
     */
    static class PostVideoHolder extends RecyclerHolder<WordPressPost> {
        private NiceVideoPlayerController mController;
        private NiceVideoPlayer mVideo;
        private TextView mTvAuthorTime;

        public PostVideoHolder(View itemView) {
            super(itemView);
            mVideo = itemView.findViewById(R.id.nice_video_player);
            mTvAuthorTime = itemView.findViewById(R.id.tv_author_time);
            setController(new NiceVideoPlayerController(itemView.getContext()));
        }

        public void setController(NiceVideoPlayerController controller) {
            mController = controller;
        }

        @Override
        public void onBindView(WordPressPost wordPressPost) {
            mController.setImage(wordPressPost.getImage());
            mController.setData(wordPressPost);
            mController.setTitle(wordPressPost.getTitle(), wordPressPost.getId());
            mVideo.setController(mController);
            mTvAuthorTime.setText(TimeUtils.timedate(String.valueOf(wordPressPost.getTimeline())));
            mVideo.setUp(wordPressPost.getVideo_path(), null);
        }
    }
}
