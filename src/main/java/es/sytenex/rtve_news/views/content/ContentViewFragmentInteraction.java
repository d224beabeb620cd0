/*
 * Declares one callback that receives an IContentFragment when a fragment change is reported.
 */
package es.sytenex.rtve_news.views.content;

public interface ContentViewFragmentInteraction {
    void onFragmentChanged(IContentFragment fragment);
}
