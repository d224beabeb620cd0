/*
 * A TextView that loads a font file from the app assets in each of its three constructors and
 * applies it at once. Text set afterwards is drawn in that font.
 */
package es.sytenex.rtve_news.contributours;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TypedTextView extends TextView {

    private Typeface mFont;

    public TypedTextView(Context context) {
        super(context);
        mFont = Typeface.createFromAsset(context.getAssets(), "fonts/font name.ttf");
        setTypeface(mFont);
    }

    public TypedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFont = Typeface.createFromAsset(context.getAssets(), "fonts/font name.ttf");
        setTypeface(mFont);
    }

    public TypedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mFont = Typeface.createFromAsset(context.getAssets(), "fonts/font name.ttf");
        setTypeface(mFont);
    }

    /**
     * Delegates directly to TextView.setText. The typeface chosen in the constructor stays in
     * effect.
     */
    public void setTypedText(CharSequence text) {
        super.setText(text);
    }

}
