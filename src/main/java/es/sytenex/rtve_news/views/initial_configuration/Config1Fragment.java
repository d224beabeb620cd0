/*
 * Shows the first page of the initial configuration. The logo slides up into place, and only when
 * that ends does the next button fade in. A tap on the button tells the shared presenter that the
 * page is finished. The presenter is taken from the host activity in onAttach, so that activity
 * must be an IView whose presenter is an IInitialConfigurationPresenter, or the casts throw
 * ClassCastException. The views are bound in onCreateView, which has to happen before onResume
 * animates them.
 */
package es.sytenex.rtve_news.views.initial_configuration;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.sytenex.rtve_news.R;
import es.sytenex.rtve_news.presenters.initial_configuration.IInitialConfigurationPresenter;
import es.sytenex.rtve_news.views.IView;

public class Config1Fragment extends Fragment {

    public static final String TAG = "Config1Fragment";
    private IInitialConfigurationPresenter presenter;
    @Bind(R.id.news_rtve_moving) protected ImageView iv_news_rtve_moving;
    @Bind(R.id.next1) protected Button btn_next1;

    public static Config1Fragment newInstance() {
        return new Config1Fragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        presenter = (IInitialConfigurationPresenter) ((IView) activity).getPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_config1, container, false);
        ButterKnife.bind(this, v);
        // The button is hidden until the logo animation ends, so the page cannot be left before
        // the intro finishes. onAnimationEnd makes it visible again.
        btn_next1.setVisibility(View.GONE);
        return v;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onResume() {
        // This runs on every resume, so coming back to the page replays both the slide and the
        // fade.
        initAnimations();
        super.onResume();
    }

    private void initAnimations() {
        startLogoAnimation();
    }

    private void startLogoAnimation() {
        // The Y delta goes from 1.0 to 0.0 of the image's own height, so the logo starts one full
        // height below its place and slides up. X stays at 0.
        TranslateAnimation translate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
                0.0f);
        translate.setDuration(1200);
        translate.setAnimationListener(new TranslateAnimation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                // Starting the fade here chains it after the slide: 1200 ms of slide plus 2000 ms
                // of fade means the button is fully shown about 3.2 s after resume.
                startButtonAnimation();
                btn_next1.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        iv_news_rtve_moving.startAnimation(translate);

    }

    private void startButtonAnimation() {
        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        alpha.setDuration(2000);
        btn_next1.startAnimation(alpha);
    }

    @OnClick(R.id.next1)
    public void nextStep(){
        presenter.pageFinished();
    }

}
