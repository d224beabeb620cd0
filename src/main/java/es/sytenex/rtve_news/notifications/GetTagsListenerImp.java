/*
 * Implements the push library's tag listener with both callbacks empty, so errors and received
 * tags are discarded.
 */
package es.sytenex.rtve_news.notifications;

import com.arellomobile.android.push.PushManager;

import java.util.Map;

public class GetTagsListenerImp implements PushManager.GetTagsListener {

    @Override
    public void onError(Exception e) {
    }

    @Override
    public void onTagsReceived(Map<String, Object> tags) {
    }

}
