/* Stand-in for the host's video player interface (tv.danmaku.ijk.media.example.widget.media.IPlayerControl):
 * the player's listener and options. */
package tv.danmaku.ijk.media.example.widget.media;

public interface IPlayerControl {
    interface OnPlayerStateListener {
        void onCreatePlayer();

        /** time: the video's length in ms. */
        void onPrepared(long time);

        void onCompletion();

        boolean onError(int what, int extra);

        /** what: a MediaPlayer.MEDIA_INFO_* code. */
        boolean onInfo(int what, int extra);

        void onSeekComplete();
    }

    /** The stand-in plays no sound and no live streams: the options change nothing. */
    class PlayerOptions {
        public PlayerOptions(boolean isLive) {
        }

        public void setIsRequestAudioFocus(boolean requestAudioFocus) {
        }

        public void setVolume(float volume) {
        }
    }
}
