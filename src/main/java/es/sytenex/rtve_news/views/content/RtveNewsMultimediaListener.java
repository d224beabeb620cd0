/*
 * Callbacks for multimedia start, with the instance and its action button, finish and error.
 */
package es.sytenex.rtve_news.views.content;

import android.view.View;

public interface RtveNewsMultimediaListener {
    public void onStartMultimedia(Object multimediaInstance, View actionButton);
    public void onFinishMultimedia(Object multimediaInstance);
    public void onError();
}
