/* Stand-in for the host's video player view (com.weltetia.common.widget.video.IjkVideoViewWithReport): a
 * plain state machine that decodes nothing. start() prepares on the next main-loop turn: an http(s)
 * path reports onPrepared and then rendering start (MEDIA_INFO_VIDEO_RENDERING_START) and plays for
 * PLAY_MILLIS before onCompletion; any other path reports onError. */
package com.weltetia.common.widget.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.example.widget.media.IPlayerControl;

public class IjkVideoViewWithReport extends FrameLayout {
    /** How long every video plays. */
    public static final int PLAY_MILLIS = 10000;
    private static final int IDLE = 0, PREPARING = 1, PLAYING = 2, PAUSED = 3, ERROR = 4;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable step = new StepRunnable(this);
    private IPlayerControl.OnPlayerStateListener listener;
    private String path;
    private int state = IDLE;
    private int position;
    private long playingSince;

    public IjkVideoViewWithReport(Context context) {
        super(context);
    }

    public void setPlayerOptions(IPlayerControl.PlayerOptions options) {
    }

    /** Parameters of the host's play statistics, which the stand-in does not send. */
    public void setReportParams(String roomNumber, String playType, String url, String extra) {
    }

    public void setVideoPath(String path) {
        this.path = path;
        state = IDLE;
        position = 0;
    }

    public void setOnPlayerStateListener(IPlayerControl.OnPlayerStateListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (state == IDLE || state == PAUSED) {
            if (state == IDLE && listener != null) {
                listener.onCreatePlayer();
            }
            state = state == IDLE ? PREPARING : PLAYING;
            playingSince = SystemClock.uptimeMillis();
            handler.removeCallbacks(step);
            handler.postDelayed(step, state == PREPARING ? 0 : PLAY_MILLIS - position);
        }
    }

    public void pause() {
        if (state == PLAYING) {
            position = getCurrentPosition();
            state = PAUSED;
            handler.removeCallbacks(step);
        }
    }

    public void seekTo(int millis) {
        position = millis;
        if (listener != null) {
            listener.onSeekComplete();
        }
    }

    public boolean isPlaying() {
        return state == PLAYING;
    }

    public int getCurrentPosition() {
        return state == PLAYING ? position + (int) (SystemClock.uptimeMillis() - playingSince) : position;
    }

    /** Stops and drops the player. */
    public void releaseInThread(boolean clearTargetState) {
        handler.removeCallbacks(step);
        state = IDLE;
        position = 0;
    }

    void step() {
        if (state == PREPARING) {
            String scheme = path == null ? null : Uri.parse(path).getScheme();
            if (!"http".equals(scheme) && !"https".equals(scheme)) {
                state = ERROR;
                if (listener != null) {
                    listener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                }
                return;
            }
            state = PLAYING;
            playingSince = SystemClock.uptimeMillis();
            handler.postDelayed(step, PLAY_MILLIS - position);
            if (listener != null) {
                listener.onPrepared(PLAY_MILLIS);
                listener.onInfo(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            }
        } else if (state == PLAYING) {
            state = IDLE;
            position = 0;
            if (listener != null) {
                listener.onCompletion();
            }
        }
    }

    static class StepRunnable implements Runnable {
        private final IjkVideoViewWithReport view;

        StepRunnable(IjkVideoViewWithReport view) {
            this.view = view;
        }

        @Override
        public void run() {
            view.step();
        }
    }
}
