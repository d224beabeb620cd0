/*
 * Launch screen that sets up analytics, applies any saved app language and hands control to a
 * SplashPresenter, which chooses between navigateConfiguration and navigateHome. Configuration is
 * started for a result: RESULT_OK makes the presenter load the next step, and RESULT_CANCELED
 * closes the splash. The shouldAppear flag lets the first onResume pass and finishes the activity
 * on any later resume, so the splash closes once the user comes back to it. A rotating background
 * image runs while the splash is shown.
 */
package es.sytenex.rtve_news.views.splash;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sytenex.stats.GoogleAnalyticsSessionManager;
import com.sytenex.stats.StatsLib;
import com.sytenex.stats.StatsManage;

import es.sytenex.rtve_news.R;
import es.sytenex.rtve_news.presenters.splash.ISplashPresenter;
import es.sytenex.rtve_news.presenters.splash.SplashPresenter;
import es.sytenex.rtve_news.views.content.HomeActivity;
import es.sytenex.rtve_news.views.initial_configuration.InitialConfigurationActivity;

import java.util.Locale;

/**
 * Splash to show and select configuration or read the properties
 */
public class SplashActivity extends FragmentActivity implements ISplashView {

    /**
     * Request code that onActivityResult matches to recognise the reply from the configuration
     * activity.
     */
    public final static int CONFIGURATION_ACTIVITY_REQUEST_CODE = 1;
    private boolean shouldAppear = true;

    @Bind(R.id.back_splash)
    protected ImageView iv_back_splash;

    private ISplashPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        // The application context is cast to StatsLib, so the application class must be a StatsLib
        // for this call to succeed.
        GoogleAnalyticsSessionManager.setTracker(((StatsLib) getApplicationContext()).getTracker(
                StatsLib.TrackerName.APP_TRACKER));

        StatsManage.inicApplication(getApplication(), getString(R.string.app_name), "APP", new boolean[]{true, true, true, false, true});

        ButterKnife.bind(this);

        // A language code stored under langApp in the RTVE_NEWS preferences overrides the device
        // locale; when no value is stored, the device language is kept.
        SharedPreferences prefs = getSharedPreferences("RTVE_NEWS", Context.MODE_PRIVATE);
        String savedLanguage = prefs.getString("langApp", null);

        if(savedLanguage!=null)
        {

            setLocale(new Locale(savedLanguage));

        }

        presenter = new SplashPresenter(this, this);

        startBackgroundAnimation();

    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.unsubscribeEvents();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatsManage.resumeActivity(this);
        presenter.subscribeEvents();
        // On return from another activity, onActivityResult runs before onResume, so a
        // configuration result reaches the presenter before this branch finishes the splash.
        if (shouldAppear) {
            shouldAppear = false;
        } else {
            finish();
        }
    }

    /**
     * Show the progress
     */
    @Override
    public void showProgress() {

    }

    /**
     * Hide the progress
     */
    @Override
    public void hideProgress() {

    }

    /**
     * Navigate to the configuration activity
     */
    @Override
    public void navigateConfiguration() {
        Intent intent = new Intent(this, InitialConfigurationActivity.class);
        // The late_config extra is false for the first-run setup launched from here.
        intent.putExtra(getString(R.string.late_config), false);
        startActivityForResult(intent, CONFIGURATION_ACTIVITY_REQUEST_CODE);
    }

    /**
     * Navigate to the home activity
     */
    @Override
    public void navigateHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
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
     * Show home if send by configuration
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Example: pressing back on the first configuration page finishes that activity without
        // setting a result, so the reply arrives here as RESULT_CANCELED and the splash closes
        // too. Completing the wizard sets RESULT_OK, and the presenter then continues.
        if(requestCode == CONFIGURATION_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
            presenter.loadNext();
        }
        //cancel app
        if(requestCode == CONFIGURATION_ACTIVITY_REQUEST_CODE && resultCode == RESULT_CANCELED) {
            finish();
        }
    }

    /**
     * Start background rotate animation
     */
    private void startBackgroundAnimation() {
        // Spins the image one full turn about its centre every 45 seconds, repeating without end;
        // ButterKnife must already have bound the image.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(45000);
        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
        iv_back_splash.startAnimation(rotateAnimation);
    }

    //Metodo que recibe la descripcion local y actualiza los recursos
    private void setLocale(Locale locale)
    {

        //Establecemos en Locale por defecto
        Locale.setDefault(locale);
        // Only the locale is set on a fresh Configuration. updateConfiguration then applies it to
        // this activity's Resources with the current display metrics, so later string lookups use
        // the new language.
        Configuration config = new Configuration();
        config.locale = locale;
        Resources resources = getResources();

        final DisplayMetrics dm = resources.getDisplayMetrics();

        resources.updateConfiguration(config, dm);

    }
}
