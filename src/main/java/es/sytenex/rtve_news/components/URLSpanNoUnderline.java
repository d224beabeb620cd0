package es.sytenex.rtve_news.components;

import android.text.TextPaint;
import android.text.style.URLSpan;

/**
 * Link span that opens its URL like a URLSpan but draws the text without an underline.
 */
public class URLSpanNoUnderline extends URLSpan {

    public URLSpanNoUnderline(String url) {
        super(url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
