package es.sytenex.modules.chromecastlib;

/**
 * Receives the session and status events of the cast consumer that ChromeCastManager registers.
 */
public interface ChromeCastListener {
    void onStatusChanged(int mediaStatus);
    void onReadyToCast(boolean isOn);
    void onSessionStarted(boolean connected);
}
