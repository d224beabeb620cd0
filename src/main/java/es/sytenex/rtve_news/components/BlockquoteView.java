/*
 * Inflates a quote layout and fills its single text view with plain or styled text at a chosen
 * size and colour. Each constructor stores its arguments in fields before calling init, which
 * reads them, so init must stay last in every constructor.
 */
package es.sytenex.rtve_news.components;

import android.content.Context;
import android.text.Spanned;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.sytenex.rtve_news.R;

public class BlockquoteView extends LinearLayout {

    private Context mContext;
    private String mText = "";
    private Spanned mSpannedText = null;
    private TextView mTextView;
    /**
     * Default size and colour, used unless the four-argument constructor overrides them.
     */
    private Integer mSizeInDp = 16;
    private Integer mColorResource = R.color.orange_rtve;


    public BlockquoteView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public BlockquoteView(Context context, String text) {
        super(context);
        mContext = context;
        mText = text;
        init();
    }

    public BlockquoteView(Context context, Spanned stext) {
        super(context);
        mContext = context;
        mSpannedText = stext;
        init();
    }

    public BlockquoteView(Context context, String text, Integer sizeInDp, Integer colorResource) {
        super(context);
        mContext = context;
        mText = text;
        mSizeInDp = sizeInDp;
        mColorResource = colorResource;
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.blockquote_view, this);

        mTextView = (TextView) findViewById(R.id.quote_text);
        // Plain text is set first and is replaced by the Spanned text when one was given. The
        // Spanned constructor leaves mText empty, so exactly one of the two ends up shown.
        mTextView.setText(mText);
        if (mSpannedText != null) {
            mTextView.setText(mSpannedText);
        }
        // The unit is density-independent pixels, so 16 looks the same physical size on any screen
        // density.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mSizeInDp);
        mTextView.setTextColor(mContext.getResources().getColor(mColorResource));
    }
}
