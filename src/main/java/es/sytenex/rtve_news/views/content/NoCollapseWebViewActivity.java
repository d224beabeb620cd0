package es.sytenex.rtve_news.views.content;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;

/**
 * The traffic screen: the simple web view screen with its header always open, so the header does
 * not collapse when the page scrolls.
 */
public class NoCollapseWebViewActivity extends SimpleWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) mAppbarLayout.getChildAt(0).getLayoutParams();
        params.setScrollFlags(0);
    }
}
