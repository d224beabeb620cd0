/*
 * Shows one audio item as a row with a styled title, a thumbnail and a play icon. Tapping the row
 * starts it through the listener and switches the row to a playing look with an animated equalizer
 * and a close button. Visibility is the state: while the play icon is visible the row is stopped.
 * setViewPlaying and setViewStopped are the only switches between the two looks. An Audio model
 * built from the view's fields is handed to the listener on start and finish. When the presenter
 * already holds a view with the same id, a newly built row takes its place and opens in the
 * playing look.
 */
package es.sytenex.rtve_news.components;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytenex.apiclient.model.Audio;
import com.squareup.picasso.Picasso;

import es.sytenex.rtve_news.R;
import es.sytenex.rtve_news.models.managers.EcualizerManager;
import es.sytenex.rtve_news.presenters.content.IContentDetailPresenter;
import es.sytenex.rtve_news.views.content.RtveNewsMultimediaListener;

public class MultimediaAudioView extends LinearLayout {

    private Context mContext;
    private String mIdMultimedia = null;
    private IContentDetailPresenter mPresenter = null;
    private String mText = "";
    private String mTextSub = "";
    private Integer mStyleResource = R.style.AudioTitleStyle;
    private Integer mSecondStyleResource = R.style.AudioDurationStyle;
    private String mUrlImage = null;
    private TextView mTextView;
    private ImageView mImageView;
    private ImageView mEcualizer;
    private ImageView mClose;
    private ImageView mIcon;

    private RtveNewsMultimediaListener mListener;

    private AnimationDrawable mAnimationDrawable;


    public MultimediaAudioView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public MultimediaAudioView(Context context, String text, String subText, String urlImage, Integer style, Integer secondStyle) {
        super(context);
        mContext = context;
        mText = text;
        mTextSub = subText;
        mStyleResource = style;
        mSecondStyleResource = secondStyle;
        mUrlImage = urlImage;
        init();
    }

    public MultimediaAudioView(Context context,
                               String idMultimedia,
                               String text,
                               String subText,
                               String urlImage,
                               RtveNewsMultimediaListener listener) {
        super(context);
        mContext = context;
        mIdMultimedia = idMultimedia;
        mText = text;
        mTextSub = subText;
        mUrlImage = urlImage;
        mListener = listener;
        init();
    }

    public MultimediaAudioView(Context context,
                               String idMultimedia,
                               IContentDetailPresenter presenter,
                               String text,
                               String subText,
                               String urlImage,
                               RtveNewsMultimediaListener listener) {
        super(context);
        mContext = context;
        mIdMultimedia = idMultimedia;
        mPresenter = presenter;
        mText = text;
        mTextSub = subText;
        mUrlImage = urlImage;
        mListener = listener;
        init();
    }

    private void init() {

        inflate(getContext(), R.layout.multimedia_audio_layout, this);

        mTextView = (TextView) findViewById(R.id.text_multimedia);
        mImageView = (ImageView) findViewById(R.id.image_multimedia);
        mEcualizer = (ImageView) findViewById(R.id.iv_gif_modulation);
        // The background is set first so that getBackground returns this drawable. That drawable
        // must be an AnimationDrawable for the cast on the next line.
        mEcualizer.setBackgroundResource(R.drawable.orange_ecualizer);
        mAnimationDrawable = (AnimationDrawable) mEcualizer.getBackground();
        mClose = (ImageView) findViewById(R.id.finish_audio);
        mIcon = (ImageView) findViewById(R.id.multimedia_icon);

        // The title and the subtext are joined with three spaces. Example: "News" and "3:20" give
        // an 11-character string and idxChange = 11 - 4 - 1 = 6. The first style covers "News"
        // plus two spaces, and the second covers the last space plus "3:20".
        final SpannableString title;
        if (mTextSub != null && !mTextSub.isEmpty()) {
            title = new SpannableString(mText + "   " + mTextSub);
            int idxChange = title.length() - mTextSub.length() -1;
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

        // Both the short and the long title take the main text. The subtext is display-only and is
        // not sent to the listener.
        final Audio audio = new Audio();
        audio.setId(mIdMultimedia);
        audio.setShortTitle(mText);
        audio.setLongTitle(mText);
        audio.setThumbnail(mUrlImage);

        setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                // Starts only while the play icon is visible, i.e. in the stopped state, and a
                // listener was given. Taps while playing are ignored and the close button stops
                // instead. The equalizer is set up before the listener is told, and the view
                // switches last.
                if (mIcon.getVisibility() == View.VISIBLE && mListener != null) {
                    EcualizerManager.setmContentDetailEcualizer(mAnimationDrawable, mContext.getResources().getColor(R.color.orange_rtve));
                    mListener.onStartMultimedia(audio, MultimediaAudioView.this);
                    setViewPlaying();
                }
            }
        });

        mClose.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                // The listener is told before the view switches back, mirroring the start path,
                // which also tells the listener before switching the view.
                mListener.onFinishMultimedia(audio);
                setViewStopped();
            }
        });

        // Si al renderizar la vista ya se está reproduciendo la pista, la arrancamos y referenciamos.
        if (mIdMultimedia != null && mPresenter != null && mPresenter.getCurrentMultimediaView() != null &&
                mPresenter.getCurrentMultimediaView() instanceof MultimediaAudioView &&
                mIdMultimedia.equals(((MultimediaAudioView) mPresenter.getCurrentMultimediaView()).getmIdMultimedia())) {

            // The presenter is repointed from the earlier view with the same id to this newly
            // built one, and the row opens already in the playing look.
            EcualizerManager.setmContentDetailEcualizer(mAnimationDrawable, mContext.getResources().getColor(R.color.orange_rtve));
            mPresenter.setCurrentMultimediaView(MultimediaAudioView.this);
            setViewPlaying();
        }
    }

    /**
     * Exact inverse of setViewPlaying. Making the play icon visible again is what re-arms the
     * row's tap-to-start check.
     */
    public void setViewStopped() {
        mEcualizer.setVisibility(GONE);
        mClose.setVisibility(GONE);
        mIcon.setVisibility(VISIBLE);
        mImageView.setVisibility(VISIBLE);
        mTextView.setVisibility(VISIBLE);
    }

    /**
     * Hides the play icon, which makes row taps ignored until setViewStopped runs.
     */
    public void setViewPlaying() {
        mEcualizer.setVisibility(VISIBLE);
        mClose.setVisibility(VISIBLE);
        mIcon.setVisibility(GONE);
        mImageView.setVisibility(GONE);
        mTextView.setVisibility(GONE);
    }

    public String getmIdMultimedia() {
        return mIdMultimedia;
    }

    /**
     * Returns the drawable taken from the equalizer background in init, the same one passed to
     * EcualizerManager on start.
     */
    public AnimationDrawable getAnimationEcualizer() {
        return mAnimationDrawable;
    }
}
