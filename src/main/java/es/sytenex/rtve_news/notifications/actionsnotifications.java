/*
 * Declares two no-argument operations for turning notifications off and on.
 */
package es.sytenex.rtve_news.notifications;

public interface actionsnotifications {

    public void setNotificationOFF();
    public void setNotificationON();

}
