package es.sytenex.rtve_news.presenters;

/**
 * Base interface for presenters
 */
public interface IPresenter {

    /**
     * Implementations register for events here and release them in unsubscribeEvents.
     */
    public void subscribeEvents();
    public void unsubscribeEvents();

}
