/*
 * A video display surface that can be hidden, resized and told of playback events, and that
 * exposes its Android View.
 */
package app.video.ui.view.holder.player;

import android.view.View;
import app.video.ui.view.playback.event.PlaybackEvent;

public interface VideoSurfaceView {
    void hide();
    void notifyChange(PlaybackEvent data);
    void resize(int param, int param1);
    View getView();
}
