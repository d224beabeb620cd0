/*
 * Receives which of the options dialog's two choices was tapped.
 */
package es.sytenex.rtve_news.dialogs;

public interface OptionsDialogCallback {

    void onOption1Clicked();
    void onOption2Clicked();

}
