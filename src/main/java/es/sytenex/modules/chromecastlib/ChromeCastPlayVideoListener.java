package es.sytenex.modules.chromecastlib;

/**
 * Remote playback commands and queries that VideoCast sends to the cast device.
 */
public interface ChromeCastPlayVideoListener {
    void play();
    void stop();
    boolean isPlaying();
    boolean isPaused();
    String getRemoteMediaLoaded();
    boolean isConnected();
    void enableSubtitle(boolean enabledSubtitle);
    void seekTo(int seekPoint);
    void playVideo(int currentPosition, boolean shouldStart);
    void openTrackChooser();
    void pauseVideo();
    int getCurrentPosition();
    int getMediaDuration();
    void setVideo(Video video);
    Video getVideo();
}
