package es.sytenex.rtve_news.components;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

/**
 * Card that holds a news thumbnail and its texts in the home and section lists and the detail
 * header. The rows measure it to size the thumbnail that loads behind the texts.
 */
public class LazyBackgroundLoadingCardView extends CardView {

    public LazyBackgroundLoadingCardView(Context context) {
        super(context);
    }

    public LazyBackgroundLoadingCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LazyBackgroundLoadingCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
