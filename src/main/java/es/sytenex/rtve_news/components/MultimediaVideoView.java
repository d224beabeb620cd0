/*
 * Shows one video item as a thumbnail with a styled title and subtext. A tap hands a Video model
 * built from the view's fields to the listener. Unlike the audio row, it keeps no playing state
 * and never changes its own look, so starting and showing playback are left to the listener.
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

import com.sytenex.apiclient.model.Video;
import com.squareup.picasso.Picasso;

import es.sytenex.rtve_news.R;
import es.sytenex.rtve_news.views.content.RtveNewsMultimediaListener;

public class MultimediaVideoView extends LinearLayout {

    private Context mContext;
    private String mIdMultimedia = null;
    private String mText = "";
    private String mTextSub = "";
    private Integer mStyleResource = R.style.VideoTitleStyle;
    private Integer mSecondStyleResource = R.style.VideoSignStyle;
    private String mUrlImage = null;
    private TextView mTextView;
    private ImageView mImageView;
    private RtveNewsMultimediaListener mListener;

    public MultimediaVideoView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    /**
     * Keeps the default video title and subtext styles. The next constructor also lets the caller
     * set both styles.
     */
    public MultimediaVideoView(Context context, String idMultimedia, String text, String subText, String urlImage, RtveNewsMultimediaListener listener) {
        super(context);
        mContext = context;
        mIdMultimedia = idMultimedia;
        mText = text;
        mTextSub = subText;
        mUrlImage = urlImage;
        mListener = listener;
        init();
    }

    public MultimediaVideoView(Context context, String idMultimedia, String text, String subText, String urlImage, Integer style, Integer secondStyle, RtveNewsMultimediaListener listener) {
        super(context);

        mContext = context;
        mIdMultimedia = idMultimedia;
        mText = text;
        mTextSub = subText;
        mStyleResource = style;
        mSecondStyleResource = secondStyle;
        mUrlImage = urlImage;
        mListener = listener;
        init();
    }

    /**
     * Fields must be set before this runs, because the title, the image and the Video model are
     * all built from them here.
     */
    private void init() {

        inflate(getContext(), R.layout.multimedia_video_layout, this);

        mTextView = (TextView) findViewById(R.id.text_multimedia);
        mImageView = (ImageView) findViewById(R.id.image_multimedia);
        ImageView icon = (ImageView) findViewById(R.id.multimedia_icon);

        final SpannableString title;
        if (mTextSub != null && !mTextSub.isEmpty()) {
            title = new SpannableString(mText + "   " + mTextSub);
            // Two-style title as in the audio row. For "Clip" and "1:05", idxChange = 11 - 4 - 1 =
            // 6, so the second style covers " 1:05".
            int idxChange = title.length() - mTextSub.length() - 1;
            title.setSpan(new TextAppearanceSpan(mContext, mStyleResource), 0, idxChange, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            title.setSpan(new TextAppearanceSpan(mContext, mSecondStyleResource), idxChange, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            title = new SpannableString(mText);
            title.setSpan(new TextAppearanceSpan(mContext, mStyleResource), 0, mText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mTextView.setText(title);
        Picasso.with(mContext)
                .load(mUrlImage)
                .into(mImageView);
        // Built once per view and reused on every tap. Both titles take the main text, and the id
        // may be null when the one-argument constructor was used.
        final Video video = new Video();
        video.setId(mIdMultimedia);
        video.setShortTitle(mText);
        video.setLongTitle(mText);
        video.setThumbnail(mUrlImage);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the audio row there is no state check, so every tap starts the video
                // again. A row built without a listener does nothing.
                if (mListener != null) {
                    mListener.onStartMultimedia(video, MultimediaVideoView.this);
                }
            }
        });
    }
}
