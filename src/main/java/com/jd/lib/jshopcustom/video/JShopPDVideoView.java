/*
 * Shows a video's cover image, duration label and a play or loading icon, and plays the video
 * muted in an IjkVideoViewWithReport that is created anew on each start. setVideoData stores the
 * url, position and bean, then resets the overlays. start releases whichever view the shared
 * JShopVideoManagerUtils holds, builds a fresh player, registers this view as current and begins
 * playback. The player's state callbacks feed the MediaPlayer-style listeners, which switch the
 * overlays between reset, loading, playing and error, and on completion or error hand the url and
 * position to the next-video listener.
 */
package com.jd.lib.jshopcustom.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jd.lib.jshopcustom.R;
import com.jd.lib.jshopcustom.util.ImageUrlHelper;
import com.jd.lib.jshopcustom.entity.JShopNewShopBean;
import com.weltetia.app.util.image.JDDisplayImageOptions;
import com.weltetia.common.BaseActivity;
import com.weltetia.common.utils.JDImageUtils;
import com.weltetia.common.widget.video.IjkVideoViewWithReport;
import com.weltetia.corelib.utils.Log;
import com.weltetia.jdsdk.utils.NetUtils;

import tv.danmaku.ijk.media.example.widget.media.IPlayerControl;

public class JShopPDVideoView extends FrameLayout {

    private static final String TAG = "JShopPDVideoView";

    private Context mContext;
    /**
     * Cast of the constructor context, so the view must be created with a BaseActivity or
     * construction throws ClassCastException; it is the context for the player and the animations.
     */
    private BaseActivity mActivity;
    private LinearLayout mVideoContainer; //视频容器
    private SimpleDraweeView mVideoImg; //视频占位图，封面图
    private SimpleDraweeView mVideoLoadIcon; //加载动画
    private TextView mVideoTime; //视频时间
    private TextView mVideoErrorTip;
    /**
     * Mobile-data tip shown while preparing on a non-Wi-Fi connection; it hides itself when its
     * animation ends.
     */
    TextView mVideo4GTip;

    /**
     * When this is empty, start still creates and registers a player but never gives it a path or
     * starts it.
     */
    String mVideoUrl = "";
    private boolean isEnableAudio = false;
    /**
     * List position passed back to the next-video listener; it is -1 until setVideoData runs.
     */
    int mPosition = -1;
    /**
     * Offset to resume from; start seeks to it only when it is above 0, and nothing inside this
     * class writes it.
     */
    public int mCurPosition = -1; //记录播放位置

    /**
     * Set true by pause and false by resume or a new player; checkVideoPause reports it only while
     * a player exists.
     */
    private boolean isVideoPause = false;

    /**
     * IjkPlayer相关
     */
    private IjkVideoViewWithReport mVideoView;
    /**
     * Report parameters passed to setReportParams in start; only the three-argument setVideoData
     * sets them, so the two-argument form leaves earlier values (or null) in place.
     */
    private String mRoomNumber;
    private String mMatVideoPlayType;

    /**
     * Notified with mVideoUrl and mPosition when playback completes or fails.
     */
    IJShopNextVideoPlayListener mPlayNextListener;

    /**
     * Called from the state listener in start with a null MediaPlayer; it restores the cover
     * before asking for the next video.
     */
    MediaPlayer.OnCompletionListener mCompleteListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            videoReset();
            if (mPlayNextListener != null)
                mPlayNextListener.playNext(mVideoUrl, mPosition);

        }
    };

    MediaPlayer.OnPreparedListener mPrepareListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            videoPrepare();
        }
    };

    /**
     * Shows the error tip and still asks for the next video, so playback moves on past a failing
     * item.
     */
    MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            videoErrorTip();
            if (mPlayNextListener != null)
                mPlayNextListener.playNext(mVideoUrl, mPosition);
            return false;
        }
    };

    /**
     * Only the first-rendered-frame event switches to the playing overlay; other info codes change
     * nothing.
     */
    MediaPlayer.OnInfoListener mInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) { //视频开始播放
                videoPlay();
            }
            return true;
        }
    };


    public JShopPDVideoView(Context context) {
        super(context);
        mContext = context;
        mActivity = (BaseActivity) context;
        initView();
    }

    public JShopPDVideoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mActivity = (BaseActivity) context;
        initView();
    }

    /**
     * Inflates the layout into this FrameLayout and caches its children; the player view is added
     * later by initIjkPlayer.
     */
    private void initView() {
        View.inflate(mContext, R.layout.jshop_pd_video_layout, this);
        mVideoContainer = findViewById(R.id.video_container);
        mVideoImg = findViewById(R.id.video_img);
        mVideoTime = findViewById(R.id.video_time);
        mVideoLoadIcon = findViewById(R.id.video_center_icon);
        mVideoErrorTip = findViewById(R.id.video_error_tip);
        mVideo4GTip = findViewById(R.id.jshop_video_4g_tip);
    }

    /**
     * Runs on detach and when JShopVideoManagerUtils hands playback to another view: restores the
     * cover overlays, then calls releaseInThread(true) on the player.
     */
    public void reset() {
        videoReset();
        if (mVideoView != null) {
            mVideoView.releaseInThread(true);
        }
    }

    /**
     * videoReset reads the duration from this bean, and videoPrepare requires it and its videoInfo
     * to be set.
     */
    private JShopNewShopBean.NewShop mVideoBean;

    /**
     * data and data.videoInfo must be non-null; the bean is stored before videoReset so the
     * duration label shows the new video's length.
     */
    public void setVideoData(JShopNewShopBean.NewShop data, int position) {
        mVideoBean = data;
        mVideoUrl = data.videoInfo.videoUrl;
        mPosition = position;
        videoReset();
        JDImageUtils.displayImage(ImageUrlHelper.formatImageUrl(data.videoInfo.imageUrl), mVideoImg, new JDDisplayImageOptions().setPlaceholder(19));
    }

    public void setVideoData(JShopNewShopBean.NewShop data, String matVideoPlayType, int position) {
        mVideoBean = data;
        // String form of the room number, passed to setReportParams when start runs.
        mRoomNumber = String.valueOf(data.videoInfo.roomNumber);
        mMatVideoPlayType = matVideoPlayType;
        mVideoUrl = data.videoInfo.videoUrl;
        mPosition = position;
        videoReset();
        JDImageUtils.displayImage(ImageUrlHelper.formatImageUrl(data.videoInfo.imageUrl), mVideoImg, new JDDisplayImageOptions().setPlaceholder(19));
    }

    /**
     * 将秒数格式化为 mm:ss
     */
    private String formatTime(long duration) {
        // Zero or negative durations give an empty string, which callers take as no duration and
        // hide the label.
        if (duration <= 0) {
            return "";
        }
        StringBuilder formatTime = new StringBuilder();
        // Minutes are not capped at 59: 125 gives 02:05, and 3725 gives 62:05.
        int minute = (int) (duration / 60);
        int second = (int) (duration % 60);

        // Pads to two digits: 7 becomes 07, while 100 stays 100.
        if (minute < 10) {
            formatTime.append("0").append(minute);
        } else {
            formatTime.append(minute);
        }

        formatTime.append(":");

        if (second < 10) {
            formatTime.append("0").append(second);
        } else {
            formatTime.append(second);
        }
        return formatTime.toString();
    }

    /**
     * 视频暂停
     */
    public void videoPause() {
        // Only changes the overlay to a play button; the player itself is paused by pause().
        mVideoLoadIcon.setBackgroundResource(R.drawable.play_butn);
        mVideoLoadIcon.clearAnimation();
        mVideoLoadIcon.setVisibility(View.VISIBLE);
    }

    public void videoResume() {
        // Only hides the icon; the player itself is restarted by resume().
        mVideoLoadIcon.setVisibility(View.GONE);
    }

    /**
     * 重置
     */
    final void videoReset() {
        // Back to the idle look: cover and play button visible, player container invisible, tips
        // hidden, and the duration shown when the bean has one.
        mVideoImg.setVisibility(View.VISIBLE);
        mVideoLoadIcon.setBackgroundResource(R.drawable.play_butn);
        mVideoLoadIcon.clearAnimation();
        mVideoLoadIcon.setVisibility(View.VISIBLE);
        // Alpha 0 rather than GONE keeps the container and its player laid out while unseen.
        mVideoContainer.setAlpha(0f);

        String time = "";
        // Checked because reset can run on detach before any data was bound.
        if (mVideoBean != null && mVideoBean.videoInfo != null) {
            time = formatTime(mVideoBean.videoInfo.duration);
            Log.d(TAG, " videoDuration == " + mVideoBean.videoInfo.duration);
        }

        if (TextUtils.isEmpty(time)) {    //时间格式错误或没有时间
            mVideoTime.setVisibility(View.GONE);
        } else {
            mVideoTime.setVisibility(View.VISIBLE);
            mVideoTime.setText(time);
        }
        mVideoErrorTip.setVisibility(View.GONE);
        mVideo4GTip.setVisibility(View.GONE);
    }

    /**
     * 加载中
     */
    final void videoPrepare() {
        // Runs when the player reports prepared: the cover stays with a spinning loading icon
        // until the first frame renders.
        mVideoImg.setVisibility(View.VISIBLE);
        mVideoLoadIcon.setVisibility(View.VISIBLE);
        mVideoLoadIcon.setBackgroundResource(R.drawable.loading_base);
        mVideoLoadIcon.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.jshop_loading_ani));
        mVideoContainer.setAlpha(0f);

        String time = formatTime(mVideoBean.videoInfo.duration);

        if (TextUtils.isEmpty(time)) { //时间格式错误或没有时间
            mVideoTime.setVisibility(View.GONE);
        } else {
            mVideoTime.setVisibility(View.VISIBLE);
            mVideoTime.setText(time);
        }

        mVideoErrorTip.setVisibility(View.GONE);
        mVideo4GTip.setVisibility(View.GONE);

        // Comes after the hides above so that on a connected non-Wi-Fi network the mobile-data tip
        // replaces the loading state and stays visible.
        if (NetUtils.isNetworkAvailable() && !NetUtils.isWifi()) {
            video4GTip();
        }
    }

    /**
     * 视频播放
     */
    final void videoPlay() {
        // Runs on the first rendered frame: hides the cover, icon, duration and tips and makes the
        // player container opaque.
        mVideoImg.setVisibility(View.GONE);
        mVideoLoadIcon.clearAnimation();
        mVideoLoadIcon.setVisibility(View.GONE);
        mVideoContainer.setAlpha(1f);
        mVideoTime.setVisibility(View.GONE);

        mVideoErrorTip.setVisibility(View.GONE);
        mVideo4GTip.setVisibility(View.GONE);
    }

    /**
     * Stops the loading animation and shows the cover with the tip; once the tip's animation ends
     * the cover remains without an icon until videoPlay runs.
     */
    private void video4GTip() {
        mVideoErrorTip.setVisibility(View.GONE);
        mVideoLoadIcon.clearAnimation();
        mVideoLoadIcon.setVisibility(View.GONE);
        mVideoContainer.setAlpha(0f);
        mVideoTime.setVisibility(View.GONE);

        mVideoImg.setVisibility(VISIBLE);
        mVideo4GTip.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.jshop_video_4g_ani);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mVideo4GTip.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mVideo4GTip.startAnimation(anim);
    }

    /**
     * 错误提示
     */
    final void videoErrorTip() {
        // Cover with the error text and no icon or duration; it stays until a reset or another
        // state change.
        mVideoImg.setVisibility(View.VISIBLE);
        mVideoErrorTip.setVisibility(View.VISIBLE);
        mVideoLoadIcon.clearAnimation();
        mVideoLoadIcon.setVisibility(View.GONE);
        mVideoContainer.setAlpha(0f);

        mVideoTime.setVisibility(View.GONE);
        mVideo4GTip.setVisibility(View.GONE);
    }


    public void setAudioEnable(boolean enable) {
        isEnableAudio = enable;
    }


    /**
     * Keeps one view playing at a time: the registered view is reset and released first, then a
     * new player is built and this view is registered; if this view was already current, its own
     * old player is released the same way.
     */
    public void start() {
        JShopVideoManagerUtils.getInstance().releaseVideoPlayer();
        initIjkPlayer();
        JShopVideoManagerUtils.getInstance().setCurrentVideoView(this);

        if (mVideoView != null && !TextUtils.isEmpty(mVideoUrl)) {
            mVideoView.setReportParams(mRoomNumber, mMatVideoPlayType, mVideoUrl, null);
            mVideoView.setVideoPath(mVideoUrl);
            // Forwards the player callbacks to the listener fields, passing null for the
            // MediaPlayer argument, so those listeners must not use it.
            mVideoView.setOnPlayerStateListener(new IPlayerControl.OnPlayerStateListener() {
                @Override
                public void onCreatePlayer() {
                    Log.d(TAG, "onCreatePlayer");
                }

                @Override
                public void onPrepared(long time) {
                    Log.d(TAG, "onPrepared");
                    if (mPrepareListener != null) {
                        mPrepareListener.onPrepared(null);
                    }
                }

                @Override

                public void onCompletion() {
                    Log.d(TAG, "onCompletion");
                    if (mCompleteListener != null) {
                        mCompleteListener.onCompletion(null);
                    }
                }

                @Override
                public boolean onError(int what, int extra) {
                    Log.d(TAG, "onError");
                    if (mErrorListener != null) {
                        mErrorListener.onError(null, what, extra);
                    }
                    return false;
                }

                @Override
                public boolean onInfo(int what, int extra) {
                    Log.d(TAG, "onInfo");
                    if (mInfoListener != null) {
                        mInfoListener.onInfo(null, what, extra);
                    }
                    return false;
                }

                @Override
                public void onSeekComplete() {
                    Log.d(TAG, "onSeekComplete");
                }
            });

            // Values of 0 or -1 leave playback at the start.
            if (mCurPosition > 0) {
                mVideoView.seekTo(mCurPosition);
            }
            mVideoView.start();


        }
    }


    /**
     * Removes any earlier player view and builds a new one that requests no audio focus and has
     * volume 0, then clears the pause flag.
     */
    private void initIjkPlayer() {
        isVideoPause = false;
        mVideoContainer.removeAllViews();
        mVideoView = new IjkVideoViewWithReport(mActivity);
        IPlayerControl.PlayerOptions playerOptions = new IPlayerControl.PlayerOptions(false);
        playerOptions.setIsRequestAudioFocus(false);
        playerOptions.setVolume(0);
        mVideoView.setPlayerOptions(playerOptions);
        mVideoContainer.addView(mVideoView);
    }

    /**
     * Restarts the current player without touching the overlays; it does nothing before the first
     * start.
     */
    public void resume() {
        if (mVideoView != null) {
            mVideoView.start();
            isVideoPause = false;
        }
    }

    public void pause() {
        if (mVideoView != null) {
            mVideoView.pause();
            isVideoPause = true;
        }
    }

    /**
     * False before any player has been created.
     */
    public boolean checkVideoPlaying() {
        boolean isPlaying = false;
        if (mVideoView != null) {
            isPlaying = mVideoView.isPlaying();
        }
        return isPlaying;
    }

    public boolean checkVideoPause() {
        boolean isPause = false;
        if (mVideoView != null) {
            isPause = isVideoPause;
        }
        return isPause;
    }

    /**
     * Requires start to have run, since mVideoView is null until then.
     */
    public int getCurrentPosition() {
        return mVideoView.getCurrentPosition();
    }

    public void setOnJShopNextVideoPlayListener(IJShopNextVideoPlayListener l) {
        mPlayNextListener = l;
    }

    /**
     * Removing the view from the window stops playback and releases its player.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        reset();
    }
}
