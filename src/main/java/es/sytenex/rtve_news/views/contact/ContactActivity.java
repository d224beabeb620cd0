/*
 * Runs the contact screen as the view for a ContactPresenter. onCreate sets the layout, binds
 * views, creates the presenter with this activity for both constructor arguments, and finds the
 * ContactFragment that shows progress. The presenter then drives the screen through IContactView
 * calls, such as showSuccessMessage, which toasts and closes the screen, or showErrorMessage,
 * which toasts and leaves it open. Presenter events are subscribed in onResume and dropped in
 * onPause, and each resume marks one section in the left menu.
 */
package es.sytenex.rtve_news.views.contact;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import es.sytenex.rtve_news.R;
import es.sytenex.rtve_news.contributours.NavigationHelper;
import es.sytenex.rtve_news.interfaces.SearchCallback;
import es.sytenex.rtve_news.models.events.SectionChangeEvent;
import es.sytenex.rtve_news.models.view.Section;
import es.sytenex.rtve_news.presenters.IPresenter;
import es.sytenex.rtve_news.presenters.contact.ContactPresenter;
import es.sytenex.rtve_news.presenters.contact.IContactPresenter;
import es.sytenex.rtve_news.views.RTVENewsActivity;
import es.sytenex.rtve_news.views.content.ContentDetailActivity;
import es.sytenex.rtve_news.views.navigation.LeftMenuView;

public class ContactActivity extends RTVENewsActivity implements IContactView {

	@Bind(R.id.toolbar)
	protected Toolbar toolbar;

	@Bind(R.id.toolbarSearcher)
	protected Toolbar toolbarSearcher;

	@Bind(R.id.content_frame_search)
	protected FrameLayout contentFrameSearch;

	@Bind(R.id.drawer_layout)
	protected DrawerLayout drawerLayout;

	@Bind(R.id.navigation_view)
	protected LeftMenuView mLeftMenuView;

	/**
	 * Set in onCreate from R.id.fragment; if it is null there, showProgress and hideProgress
	 * throw, and a fragment of another class fails the cast in onCreate.
	 */
	ContactFragment mContactFragment;
	IContactPresenter presenter;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact);
		// Must follow setContentView, since binding looks up the @Bind ids in the layout that was
		// just set.
		ButterKnife.bind(this);
		presenter = new ContactPresenter(this, this);

		mContactFragment =
				(ContactFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);

		initActivityTransitions();
		initToolbar(toolbar, "", "");
		// While the search toolbar is active the drawer is locked closed, and onFinish unlocks it
		// again; search queries themselves are ignored on this screen.
		initToolbarSearch(toolbarSearcher, contentFrameSearch, new SearchCallback() {
			@Override
			public void onInit() {
				drawerLayout
						.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			}

			@Override
			public void onSearch(String query) {

			}

			@Override
			public void onFinish() {
				drawerLayout
						.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
			}
		});
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		// The toolbar's home button opens the navigation drawer rather than navigating up.
		case android.R.id.home:
			openDrawer();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override protected void onResume() {
		super.onResume();
		presenter.subscribeEvents();
		// The Section exists only to carry an id: the left menu marks the entry matching the
		// R.string.opinion_id resource as selected, then reloads.
		Section mSection = new Section();
		mSection.setId(getResources().getString(R.string.opinion_id));
		mLeftMenuView.setSelectedSection(mSection.getId());
		mLeftMenuView.reload();

	}



	@Override protected void onPause() {
		super.onPause();
		// Paired with subscribeEvents in onResume, so the presenter's subscription lasts only from
		// resume to pause.
		presenter.unsubscribeEvents();

	}

	@Override protected void onDestroy() {
		super.onDestroy();
		// Nulls the five view fields that ButterKnife.bind set in onCreate.
		ButterKnife.unbind(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A result code of GO_BACK from a child activity closes this one, with the request code
		// passed on as its own result code.
		if (resultCode == ContentDetailActivity.GO_BACK) {
			goBack(requestCode);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override public void openDrawer() {
		drawerLayout.openDrawer(GravityCompat.START);
	}

	@Override public void closeDrawer() {
		drawerLayout.closeDrawers();
	}

	@Override public void showProgress() {
		mContactFragment.showProgress();
	}

	@Override public void hideProgress() {
		mContactFragment.hideProgress();
	}

	@Override public void navigateToContentList(Section section) {

		// A null section is ignored; otherwise the section is wrapped in a SectionChangeEvent, and
		// the value from its getSection is what navigation receives.
		if (section != null) {
			SectionChangeEvent eventsection = new SectionChangeEvent(section);
			NavigationHelper.getInstance().navigateToContentActivityBySection(this,
					eventsection.getSection());
		}
	}

	@Override public void navigateToHome(Section section) {

		NavigationHelper.getInstance().navigateToHome(this,
				false);
	}

	@Override public void navigateToContact() {
	}

	@Override public void navigateToConfig() {
		NavigationHelper.getInstance().navigateToConfig(this,
				false);
	}

	@Override public void goBack(int goBackFromSection) {
		// The given code becomes this activity's result, which the activity that started it
		// receives in its onActivityResult.
		setResult(goBackFromSection);
		finish();
	}
	@Override public void showSuccessMessage() {

		Toast.makeText(this, getResources().getString(R.string.ok_send_contact),
				Toast.LENGTH_LONG).show();
		finish();
	}

	@Override public void showErrorMessage() {

		Toast.makeText(this, getResources().getString(R.string.error_send_contact),
				Toast.LENGTH_LONG).show();
	}

	@Override public IPresenter getPresenter() {
		return presenter;
	}

	@Override public void onBackPressed() {

		// Back first closes an open drawer; only with the drawer closed does it leave the screen.
		if ((drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START))) {
			closeDrawer();
		} else {
			super.onBackPressed();
		}
	}
}
