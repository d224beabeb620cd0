package es.sytenex.rtve_news.searcher.fragments;

/**
 * Lets a results list switch the search UI without holding its views: a top progress bar, a large
 * progress bar and an info text.
 */
public interface IShowSearcherElements {

    /*
     * Implementación de el progressbar top
     */
    void showProgressTopSearcher();
    void hideProgressTopSearcher();

    /*
     * Implementación de el progressbar grande
     */
    void showProgressSearcher();
    void hideProgressSearcher();
    /*
     * Implementación de el textview de información.
     */
    void setTextInfoSearcher(String info);
    void showLayoutInfo();
    void hideLayoutInfo();

}
