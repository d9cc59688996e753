/*
 * Callbacks a video player raises as playback starts, seeks, prepares, resizes, fails or is
 * released, plus failure logging with a cause.
 */
package app.video.ui.view.holder.player;

/**
 * A video player generated event listener.
 */
public interface PlayerListener {

    void start();

    void seekTo(long seekTo);

    void onError(int errorCode, int errorCodeExtra);

    void onVideoSizeChanged(int videoWidth, int videoHeight);

    void onPrepared();

    void release();

    void logFailure(int code, String message, Throwable throwable);
}
