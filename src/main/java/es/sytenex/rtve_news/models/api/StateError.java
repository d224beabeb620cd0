/*
 * Empty event posted on the bus when fetching states fails, except for network errors.
 */
package es.sytenex.rtve_news.models.api;

public class StateError {
    public StateError() {
    }

}
