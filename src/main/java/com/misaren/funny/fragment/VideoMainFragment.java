/*
 * Shows a paged list of video posts with pull-to-refresh, retry and load-more. If no list can be
 * shown, it offers a system picker to play a local video in a top player. The field timeline is
 * the paging cursor that all three list actions share. Pull-down and retry reset it to the current
 * time, and load-more moves it to the last loaded post's timeline. getPosts either replaces or
 * appends rows, and stops load-more once a page comes back empty.
 */
package com.misaren.funny.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.nukc.recycleradapter.ItemWrapper;
import com.github.nukc.recycleradapter.RecyclerHolder;
import com.github.nukc.stateview.StateView;
import com.misaren.funny.R;
import com.misaren.funny.activity.AuthorMainActivity;
import com.misaren.funny.adapter.WrapperAdapter;
import com.misaren.funny.data.model.WordPressPost;
import com.misaren.funny.data.repository.ServerRepository;
import com.misaren.funny.fragment.base.PermissionsFragment;
import com.misaren.funny.utils.GlideUtils;
import com.misaren.funny.utils.LogHelper;
import com.misaren.funny.utils.TimeUtils;
import com.misaren.funny.utils.UriUtils;
import com.misaren.funny.view.video.NiceVideoPlayer;
import com.misaren.funny.view.video.NiceVideoPlayerController;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class VideoMainFragment extends PermissionsFragment{
    private static final String TAG = LogHelper.makeLogTag("VideoMainFragment");

    private Button mBtnOpenFileToolbar;
    private Uri mUri;
    private static final int RESULT_OK     = 1;
    private NiceVideoPlayer mNiceVideoPlayer;
    private LinearLayout mBtnOpenFile;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private WrapperAdapter<WordPressPost> mWrapperAdapter;
    private StateView stateView;
    /**
     * Starts at the current time, parsed as an int; parseInt throws NumberFormatException if
     * TimeUtils.getCurrentTime returns text that is not an int.
     */
    private int timeline = Integer.parseInt(TimeUtils.getCurrentTime());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up before getLoad runs, because getLoad attaches listeners and the
        // adapter to them.
        View v = inflater.inflate(R.layout.fragment_video_main, container, false);
        mBtnOpenFileToolbar = v.findViewById(R.id.btn_open_file_toolbar);

        mNiceVideoPlayer = v.findViewById(R.id.nice_video_player);
        mBtnOpenFile = v.findViewById(R.id.btn_open_file);
        mSwipeRefreshLayout = v.findViewById(R.id.swipe_refresh_layout);
        mRecyclerView = v.findViewById(R.id.recycler_view);

        // StateView covers the layout with a loading view until a success or error callback calls
        // showContent.
        stateView = StateView.inject(v);
        stateView.showLoading();

        getLoad();
        return v;
    }

    /**
     * isPullDown selects between replacing and appending. Either way the refresh spinner is
     * stopped.
     */
    private void getPosts(final boolean isPullDown){
        Disposable disposable = ServerRepository.getHeadlinesMsg(timeline)
                .subscribe(new Consumer<List<WordPressPost>>() {
                    @Override
                    public void accept(List<WordPressPost> postsList) throws Exception {
                        stateView.showContent();
                        if(isPullDown){
                            mSwipeRefreshLayout.setRefreshing(false);
                            // refresh replaces the rows, so a pull-down after several pages leaves
                            // only the newest page.
                            mWrapperAdapter.refresh(postsList);
                        }else {
                            mSwipeRefreshLayout.setRefreshing(false);
                            // An empty page means there is nothing older than the cursor. Paging
                            // stays off until retry or pull-down turns it back on.
                            if(postsList.size() == 0){
                                mWrapperAdapter.setLoadMoreEnabled(false);
                            }
                            mWrapperAdapter.addAll(postsList);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failure with no rows shown hides the list and offers the local file
                        // picker instead; shown rows stay, and a pull-down turns paging back on.
                        if(mWrapperAdapter.getDataList().size() == 0) {
                            mBtnOpenFile.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                            mSwipeRefreshLayout.setVisibility(View.GONE);
                        }
                        mWrapperAdapter.setLoadMoreEnabled(false);
                        mSwipeRefreshLayout.setRefreshing(false);
                        stateView.showContent();

                    }
                });
        // addDisposable receives the subscription, so the request is tracked together with the
        // fragment's other disposables.
        addDisposable(disposable);
    }

    /**
     * Wires every listener and creates the adapter. The listeners reference mWrapperAdapter only
     * when they fire, so creating it after them still works.
     */
    private void getLoad() {
        mBtnOpenFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectVideoFile();
            }
        });

        mBtnOpenFileToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Releases the current player before picking another file, so the previous video
                // does not keep its resources.
                if (mNiceVideoPlayer != null) {
                    mNiceVideoPlayer.release();
                }
                selectVideoFile();
            }
        });

        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                mWrapperAdapter.setLoadMoreEnabled(true);
                // With an empty list the cursor keeps its last value; otherwise it goes back to now.
                if(mWrapperAdapter.getDataList().size() != 0)
                    timeline = Integer.parseInt(TimeUtils.getCurrentTime());
                getPosts(true);
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                    // The fetch starts 500 ms after the pull gesture, run through the
                    // RecyclerView's message queue.
                    mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mWrapperAdapter.setLoadMoreEnabled(true);
                            // A pull-down fetch starts from now, so the newest posts come back.
                            if(mWrapperAdapter.getDataList().size() != 0)
                            timeline = Integer.parseInt(TimeUtils.getCurrentTime());
                            getPosts(true);
                        }
                    }, 500);
            }
        });

        // mOnPostListener is a field initializer, so it is already set when onCreateView runs and
        // reaches this point.
        mWrapperAdapter = new WrapperAdapter<WordPressPost>(mOnPostListener) {
            @Override
            public ItemWrapper getItemHolder(int position) {
                return new ItemWrapper(R.layout.item_post_video, PostVideoHolder.class);
            }

            @Override
            public void onLoadMore() {
                // Example: if the last row has timeline 1526536576, the next request asks for
                // posts from that timeline. With no rows, the cursor keeps its previous value.
                if(mWrapperAdapter.getDataList().size() != 0)
                    timeline = mWrapperAdapter.getDataList().get(mWrapperAdapter.getDataList().size() - 1).getTimeline();
                getPosts(false);
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setAdapter(mWrapperAdapter);
        // When a row scrolls off-screen, its player is released, so an off-screen row does not
        // keep playing.
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                NiceVideoPlayer player = view.findViewById(R.id.nice_video_player);
                if (player != null) {
                    player.release();
                }
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches selectVideoFile. A null Intent carries no Uri, so playback is
        // skipped.
        if (requestCode == 1 && data != null) {
            mUri = data.getData();
            playTask();
        }
        // The call is passed on to the superclass after the local handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * EasyPermissions calls this method again for request code 123 once the permissions are
     * granted. mUri must already hold the picked video, which onActivityResult sets before the
     * first call.
     */
    @AfterPermissionGranted(123)
    public void playTask(){
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            // UriUtils.getPath turns the picked content Uri into a path that the player and the
            // title can use.
            String path = UriUtils.getPath(getActivity(), mUri);
            if (mNiceVideoPlayer != null) {
                mNiceVideoPlayer.release();
            }
            LogHelper.i("内部存储", Environment.getRootDirectory().toString());
            NiceVideoPlayerController controller = new NiceVideoPlayerController(getActivity());
            controller.setTitle(path,0);
            mNiceVideoPlayer.setController(controller);
            mNiceVideoPlayer.setUp(path, null);
            // Showing the player and the toolbar button while hiding the large open-file button
            // moves the screen into local playback mode.
            mNiceVideoPlayer.setVisibility(View.VISIBLE);
            mBtnOpenFileToolbar.setVisibility(View.VISIBLE);
            mBtnOpenFile.setVisibility(View.GONE);
            LogHelper.i("视频信息","视频路径2="+path);
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "播放视频需要权限", 123, perms);
        }
    }

    /*选择文件*/
    public void selectVideoFile() {
        Intent intent = new Intent();
        intent.setType("video/*");//设置为视频类型
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, 1);
    }

    /**
     * Row view for one post. Each holder keeps one controller, created in the constructor and
     * reattached with new data on every bind.
     */
    static class PostVideoHolder extends RecyclerHolder<WordPressPost> {

        private ImageView               mIvAuthor;
        private TextView                mTvAuthor;
        private NiceVideoPlayer         mVideo;
        private NiceVideoPlayerController mController;
        private TextView                mTvTime;

        public PostVideoHolder(View itemView, final OnPostListener listener) {
            super(itemView);
            mIvAuthor = itemView.findViewById(R.id.iv_author);
            mTvAuthor = itemView.findViewById(R.id.tv_author);
            mVideo = itemView.findViewById(R.id.nice_video_player);
            mTvTime = itemView.findViewById(R.id.tv_time);
            setController(new NiceVideoPlayerController(itemView.getContext()));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        // getAdapterPosition is read at click time, so the position stays correct
                        // after rows are inserted or removed. The row's video is then released
                        // before the author screen opens.
                        listener.onPostClick(getAdapterPosition());
                        if(mVideo != null){
                            mVideo.release();
                        }
                    }
                }
            });
        }

        public void setController(NiceVideoPlayerController controller) {
            this.mController = controller;
        }

        @Override
        public void onBindView(WordPressPost postsData) {
            mController.setImage(postsData.getImage());
            mController.setData(postsData);
            mController.setTitle(postsData.getTitle(),postsData.getId());
            mVideo.setController(mController);
            mVideo.setUp(postsData.getVideo_path(), null);
            mTvAuthor.setText(postsData.getO_source());
            mTvTime.setText(TimeUtils.timedate(String.valueOf(postsData.getTimeline())));
            GlideUtils.CropCircleloadImageView(itemView.getContext(),postsData.getUser_image(), mIvAuthor);
        }
    }

    interface OnPostListener {
        void onPostClick(int position);
    }

    /**
     * Opens the author page for the clicked row, using the post's user_id from the adapter's data.
     */
    private OnPostListener mOnPostListener = new OnPostListener() {
        @Override
        public void onPostClick(int position) {
            WordPressPost posts = mWrapperAdapter.getItem(position);
            AuthorMainActivity.start(getActivity(), posts.getUser_id());
        }
    };
}
