/*
 * Receives which of the network problem dialog's two buttons was pressed.
 */
package es.sytenex.rtve_news.dialogs;

public interface NetworkDialogCallback {

    void onCloseClicked();
    void onTryAgainClicked();

}
