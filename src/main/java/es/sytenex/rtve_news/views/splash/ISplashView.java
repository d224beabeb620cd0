package es.sytenex.rtve_news.views.splash;

import android.support.v4.app.DialogFragment;

public interface ISplashView {
    void showProgress();

    void hideProgress();

    /**
     * Starts the setup flow; its result comes back through onActivityResult.
     */
    void navigateConfiguration();

    void navigateHome();

    /**
     * @param connectionDialog to show
     * @param tag of the dialog
     */
    void showDialog(DialogFragment connectionDialog, String tag);
}
