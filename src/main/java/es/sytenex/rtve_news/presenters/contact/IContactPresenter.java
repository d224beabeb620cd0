/*
 * Adds loading a form view and submitting it to the base presenter's event subscription methods.
 */
package es.sytenex.rtve_news.presenters.contact;

import es.sytenex.formulariortve.component.FormView;
import es.sytenex.rtve_news.presenters.IPresenter;

public interface IContactPresenter extends IPresenter {

    public void loadForm (FormView formView);
    public void submitForm();

}
