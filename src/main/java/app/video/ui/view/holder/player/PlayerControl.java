package app.video.ui.view.holder.player;

/**
 * Interface for application code to send media player commands to,
 * such as start playback.
 */
public interface PlayerControl {

    void resume();

    void pause();

    long getDuration();

    long getCurrentPosition();

    /**
     * Takes a long position, the same type that getCurrentPosition and getDuration return.
     */
    void seekTo(long pos);

    boolean isPlaying();

    int getBufferedPercentage();
}
