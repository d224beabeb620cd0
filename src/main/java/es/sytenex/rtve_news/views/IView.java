/*
 * Common contract for screens: each view exposes the presenter driving it.
 */
package es.sytenex.rtve_news.views;

import es.sytenex.rtve_news.presenters.IPresenter;

public interface IView {

	/**
	 * @return Associated presenter
	 */
	IPresenter getPresenter();
}
