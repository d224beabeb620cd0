/*
 * Operations a contact screen offers its presenter: drawer control, progress display, navigation
 * to other screens, going back with a result code, and send outcome messages.
 */
package es.sytenex.rtve_news.views.contact;

import es.sytenex.rtve_news.models.view.Section;
import es.sytenex.rtve_news.views.IView;

public interface IContactView extends IView {

	void openDrawer();

	void closeDrawer();

	void showProgress();

	void hideProgress();

	void navigateToContentList(Section section);

	void goBack(int goBackFromSection);

	void navigateToHome(Section section);

	void navigateToContact();

	void navigateToConfig();

	void showSuccessMessage();

	void showErrorMessage();
}
