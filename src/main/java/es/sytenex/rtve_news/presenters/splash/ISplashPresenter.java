/*
 * Splash-screen presenter contract, adding the step that picks the next screen.
 */
package es.sytenex.rtve_news.presenters.splash;

import es.sytenex.rtve_news.presenters.IPresenter;

public interface ISplashPresenter extends IPresenter{
    public void loadNext();
}
