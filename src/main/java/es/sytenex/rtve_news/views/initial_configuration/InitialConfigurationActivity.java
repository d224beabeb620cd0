/*
 * Hosts the three-page initial setup wizard. A presenter built in onCreate drives the flow and
 * calls back into the show*Page methods, and each of those replaces the fragment in the frame
 * container and pushes it on the back stack. The static mCurrentPage records the page on screen:
 * every show method sets it, back decrements it, and it survives activity recreation so onCreate
 * can hand a later page to the presenter. When the presenter reports completion,
 * finishConfiguration returns the presenter's configuration as the activity result and closes the
 * wizard.
 */
package es.sytenex.rtve_news.views.initial_configuration;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import es.sytenex.rtve_news.R;
import es.sytenex.rtve_news.models.view.Section;
import es.sytenex.rtve_news.presenters.IPresenter;
import es.sytenex.rtve_news.presenters.initial_configuration.IInitialConfigurationPresenter;
import es.sytenex.rtve_news.presenters.initial_configuration.InitialConfigurationPresenter;

import java.util.ArrayList;

/**
 * Activity that shows the set up of the app
 */
public class InitialConfigurationActivity extends FragmentActivity implements IInitialConfigurationView {
    private IInitialConfigurationPresenter presenter;

    //Configuration slides
    private static final int FIRST_PAGE = 1;
    private static final int SECOND_PAGE = 2;
    private static final int THIRD_PAGE = 3;

    /**
     * Static, so it is shared by all instances and outlives a recreated activity in the same
     * process; that is what lets onCreate see the page that was shown before recreation.
     */
    private static int mCurrentPage = FIRST_PAGE;

    private Config1Fragment mFirstPage;
    private Config2Fragment mSecondPage;
    private Config3Fragment mThirdPage;

    @Bind(R.id.back_splash)
    protected ImageView iv_back_splash;

    @SuppressWarnings("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntent().getExtras();
        presenter = new InitialConfigurationPresenter(this, this);
        setContentView(R.layout.activity_configuration);
        // Binding must follow setContentView so back_splash exists, and precede
        // startBackgroundAnimation, which uses the injected image.
        ButterKnife.bind(this);
        // A fresh start builds page one; on recreation any other stored page is handed to the
        // presenter rather than shown again from the start.
        if(savedInstanceState == null || mCurrentPage == FIRST_PAGE){
            showFirstPage();
        } else {
            presenter.pageFinished();
        }
        startBackgroundAnimation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the subscription in onResume, so the presenter holds its event subscription
        // only while the activity is in the foreground.
        presenter.unsubscribeEvents();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.subscribeEvents();
    }

    /**
     * Configuration created and params saved. Finish the configuration
     */
    @Override
    public void finishConfiguration(boolean late_config) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("app_configuration", presenter.getAppConfiguration());
        // When this activity runs embedded in a parent activity, the result is set on the parent;
        // otherwise it is set here. Either way the configuration travels under the
        // app_configuration extra.
        if(getParent() == null) {
            setResult(RESULT_OK, returnIntent);
        } else {
            getParent().setResult(RESULT_OK, returnIntent);
        }
        finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void onBackPressed() {
        // One back-stack entry means the first page is showing, so the activity finishes without
        // setting a result instead of popping and leaving the frame empty. Example: on page three
        // with three entries, back pops to page two and the counter drops from 3 to 2.
        if(getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        } else {
            getSupportFragmentManager().popBackStack();
        }

        mCurrentPage--;
    }

    /**
     * Show the first configuration page
     */
    @Override
    public void showFirstPage() {

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        mFirstPage = Config1Fragment.newInstance();
        transaction.replace(R.id.frame, mFirstPage);
        // Page one has no custom animations, and pushing it on the back stack produces the
        // one-entry count that onBackPressed uses to detect the first page.
        transaction.addToBackStack("Config1Fragment");
        transaction.commit();
        mCurrentPage = FIRST_PAGE;

    }

    /**
     * Show the second configuration page
     */
    @Override
    public void showSecondPage() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Forward navigation slides the new page in from the right and the old one out to the
        // left. The pop pair uses the platform slide-in-left and slide-out-right animations, so
        // pressing back reverses the motion.
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        mSecondPage = Config2Fragment.newInstance();
        transaction.replace(R.id.frame, mSecondPage);
        transaction.addToBackStack("Config2Fragment");
        transaction.commit();
        mCurrentPage = SECOND_PAGE;
    }

    /**
     * Show the third configuration page
     */
    @Override
    public void showThirdPage() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        mThirdPage = Config3Fragment.newInstance();
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        transaction.replace(R.id.frame, mThirdPage);
        transaction.addToBackStack("Config3Fragment");
        transaction.commit();
        mCurrentPage = THIRD_PAGE;
    }

    /**
     * @return the instance of the presenter
     */
    @Override
    public IPresenter getPresenter() {
        return presenter;
    }

    /**
     * @return the current shown page
     */
    @Override
    public int getCurrentPage() {
        return mCurrentPage;
    }

    /**
     * @param sections to add as preferences
     */
    @Override
    public void setSections(ArrayList<Section> sections) {
        // Precondition: showThirdPage must already have run in this instance, because mThirdPage
        // is only assigned there.
        mThirdPage.setSections(sections);
    }

    /**
     * @param dialog to show
     * @param tag
     */
    @Override
    public void showDialog(DialogFragment dialog, String tag) {
        dialog.show(getSupportFragmentManager(), tag);
    }

    /**
     * Start background rotate animation
     */
    private void startBackgroundAnimation(){
        // Spins the image one full turn about its own centre (0.5 of its width and height) every
        // 45 seconds, repeating indefinitely.
        RotateAnimation rotateAnimation = new RotateAnimation(0,360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(45000);
        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
        iv_back_splash.startAnimation(rotateAnimation);
    }
}
