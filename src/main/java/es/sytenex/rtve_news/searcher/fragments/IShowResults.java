/*
 * Empty interface with no methods, so implementing it requires nothing.
 */
package es.sytenex.rtve_news.searcher.fragments;

public interface IShowResults {
}
