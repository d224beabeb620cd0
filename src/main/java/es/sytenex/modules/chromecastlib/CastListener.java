/*
 * Callbacks for cast media status, readiness, connection, disconnection and forward-step events.
 */
package es.sytenex.modules.chromecastlib;

public interface CastListener {
    public void onStatusChanged(int mediaStatus);
    public void onReadyToCast();
    public void onConnected(boolean connected);
    public void onDisconnected();
    public void onForward(int forward);

}
