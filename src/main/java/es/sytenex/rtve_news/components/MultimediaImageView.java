/*
 * Shows one image item as a thumbnail with an optional styled caption made of a title and a
 * subtext. Constructors store their arguments before init reads them, and init inflates the
 * layout, builds the caption and loads the image through Picasso. A null title hides the whole
 * caption container instead of showing empty text.
 */
package es.sytenex.rtve_news.components;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import es.sytenex.rtve_news.R;
import es.sytenex.rtve_news.views.content.RtveNewsMultimediaListener;

public class MultimediaImageView extends LinearLayout {

    private Context mContext;
    private String mText = "";
    private String mTextSub = "";
    /**
     * Default styles for the title and for the subtext. Only the seven-argument constructor
     * replaces them.
     */
    private Integer mStyleResource = R.style.VideoTitleStyle;
    private Integer mSecondStyleResource = R.style.VideoSignStyle;
    private String mUrlImage = null;
    private TextView mTextView;
    private ImageView mImageView;

    public MultimediaImageView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public MultimediaImageView(Context context, String text, String subText, String urlImage) {
        super(context);
        mContext = context;
        mText = text;
        mTextSub = subText;
        mUrlImage = urlImage;
        init();
    }

    public MultimediaImageView(Context context, String text, String subText, String urlImage, Integer style, Integer secondStyle, RtveNewsMultimediaListener listener) {
        super(context);

        mContext = context;
        mText = text;
        mTextSub = subText;
        mStyleResource = style;
        mSecondStyleResource = secondStyle;
        mUrlImage = urlImage;
        init();
    }

    private void init() {

        inflate(getContext(), R.layout.multimedia_image_layout, this);

        mTextView = (TextView) findViewById(R.id.text_multimedia);
        mImageView = (ImageView) findViewById(R.id.image_multimedia);

        // A null title removes the caption area. An empty title still builds an empty caption, so
        // the area stays visible.
        if (mText != null) {

            final SpannableString title;
            if (mTextSub != null && !mTextSub.isEmpty()) {
                title = new SpannableString(mText + "   " + mTextSub);
                // Same split as the other multimedia rows. For "Photo" and "EFE", the string
                // "Photo   EFE" has 11 characters and idxChange = 11 - 3 - 1 = 7. The second style
                // starts at the space just before "EFE".
                int idxChange = title.length() - mTextSub.length() - 1;
                title.setSpan(new TextAppearanceSpan(mContext, mStyleResource), 0, idxChange, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                title.setSpan(new TextAppearanceSpan(mContext, mSecondStyleResource), idxChange, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                title = new SpannableString(mText);
                title.setSpan(new TextAppearanceSpan(mContext, mStyleResource), 0, mText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mTextView.setText(title);

        } else {
            // GONE also removes the container's space, so the row shrinks to the image alone.
            findViewById(R.id.content_multiemdia_info).setVisibility(View.GONE);
        }

        // Picasso loads the image asynchronously and sets it on mImageView when it arrives. The
        // thumbnail is requested whether or not a caption is shown.
        Picasso.with(mContext)
               .load(mUrlImage)
               .into(mImageView);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
}
