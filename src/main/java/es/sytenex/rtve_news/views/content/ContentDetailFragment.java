/*
 * Shows one news item in detail. newInstance packs the item into the fragment's arguments, and
 * onCreateView unpacks them into the header views, the section link and a body that is built view
 * by view from parsed HTML. Each media piece of the body first gets an empty placeholder layout at
 * its reading position; repository callbacks later fill it or remove it. Image fetches run one
 * after another through a shared counter, while related and other-news lists are requested from
 * the activity's presenter in onActivityCreated and come back through the set and add methods.
 */
package es.sytenex.rtve_news.views.content;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.TextAppearanceSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sytenex.apiclient.data.RtveRepository;
import com.sytenex.apiclient.interfaces.ListMultimediaListener;
import com.sytenex.apiclient.interfaces.MultimediaListener;
import com.sytenex.apiclient.model.MultimediaDto;
import com.sytenex.stats.StatsManage;

import es.sytenex.parserlib.ParsedElement;
import es.sytenex.parserlib.Parser;
import es.sytenex.rtve_news.R;
import es.sytenex.rtve_news.adapters.RealatedItemsAdapter;
import es.sytenex.rtve_news.components.BlockquoteView;
import es.sytenex.rtve_news.components.MultimediaAudioView;
import es.sytenex.rtve_news.components.MultimediaImageView;
import es.sytenex.rtve_news.components.MultimediaVideoView;
import es.sytenex.rtve_news.components.URLSpanNoUnderline;
import es.sytenex.rtve_news.models.api.APIGlobals;
import es.sytenex.rtve_news.models.api.ConfigurationRepository;
import es.sytenex.rtve_news.models.api.LocalConfiguration;
import es.sytenex.rtve_news.models.managers.SectionManager;
import es.sytenex.rtve_news.models.view.Item;
import es.sytenex.rtve_news.models.view.Section;
import es.sytenex.rtve_news.presenters.content.IContentDetailPresenter;
import es.sytenex.rtve_news.utils.ImageUtils;
import es.sytenex.rtve_news.utils.Utils;
import es.sytenex.rtve_news.views.IView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.RetrofitError;

/**
 * Both item adapters receive this fragment as their click target, so taps in either horizontal
 * list arrive at onRelatedItemClick.
 */
public class ContentDetailFragment extends Fragment implements IRelatedItemClick, IContentDetailFragment {

    public static final String TAG = "ContentDetailFragment";
    /**
     * Pieces of the CONTENT HTML in document order, split by the parser at blockquote, ul, ol and
     * h2; loadParserElements turns each piece into one or more views.
     */
    private ArrayList<ParsedElement> parsedElements;
    /**
     * Counts image fetches started since the view was created. A value of 0 means the chain has
     * not started yet; otherwise it is the index of the next image to fetch in the two parallel
     * image lists.
     */
    private int countMultimediaImage = 0;
    /**
     * Tag names handed to the parser or compared with piece tag names; CLASS_LADILLO is the only
     * h2 class whose content gets rendered.
     */
    public static final String IMG = "img";
    public static final String IFRAME = "iframe";

    public static final String UL = "ul";
    public static final String OL = "ol";
    public static final String LI = "li";
    public static final String H2 = "h2";
    public static final String BLOCKQUOTE = "blockquote";
    public static final String CLASS_LADILLO = "ladillo";
    /**
     * Argument keys; buildBundle writes them, and initLayout, onActivityCreated and onShareClick
     * read them back.
     */
    private static final String ID = "ID";
    private static final String CATHEGORY_REF = "CATHEGORY_REF";
    private static final String CATHEGORY = "CATHEGORY";
    private static final String TITLE = "TITLE";
    private static final String SUMMARY = "SUMMARY";
    private static final String THUMB = "THUMB";
    private static final String CONTENT = "CONTENT";
    private static final String DATE = "DATE";
    private static final String AUTHOR_NAME = "AUTHOR_NAME";
    private static final String AUTHOR_AVATAR = "AUTHOR_AVATAR";
    private static final String ITEM = "ITEM";

    /**
     * Taken from the host activity in onCreateView, so it is null before the view exists.
     */
    private IContentDetailPresenter presenter;
    /**
     * Set only when a configured section matches the item's category, and passed on as it is,
     * possibly null, when the section row is tapped.
     */
    private Section mSection;

    @Bind(R.id.section_title)
    TextView mSectionTitle;
    @Bind(R.id.long_title)
    TextView mLongTitle;
    @Bind(R.id.text_summary)
    TextView mTextSummary;
    @Bind(R.id.date)
    TextView mDate;
    @Bind(R.id.author)
    TextView mAuthor;
    @Bind(R.id.author_thumb)
    ImageView mAuthorThumb;
    @Bind(R.id.text_content)
    LinearLayout mTextContent;
    @Bind(R.id.section_link_lay)
    LinearLayout mSectionLinkLayout;
    @Bind(R.id.related_gallery)
    RecyclerView mRelatedItemsList;
    /**
     * Created in setRelatedItems; addRelatedItems calls it without a check, so the set call must
     * come first.
     */
    private RealatedItemsAdapter mRelatedItemsAdapter;
    @Bind(R.id.other_news)
    RecyclerView mOtherNewsItemsList;
    /**
     * Created in setOtherNewsItems, which must run before addOtherNewsItems uses it.
     */
    private RealatedItemsAdapter mOtherNewsItemsAdapter;
    @Bind(R.id.related_gallery_lay)
    View mRelatedItemsListLay;
    @Bind(R.id.title_related_news)
    TextView mRelatedTitle;
    @Bind(R.id.img_section_link)
    ImageView mImageSectionLink;
    @Bind(R.id.title_section_link)
    TextView mTitleSectionLink;

    /**
     * Parallel to multimediaImageIds: index k holds the placeholder for the k-th image in document
     * order, and the other list holds its id.
     */
    private List<LinearLayout> multimediaImageLayouts;
    private List<String> multimediaImageIds;
    /**
     * Placeholders for media-visible pieces in document order, matched by position against the
     * single related-multimedia response; null until the first such piece is met.
     */
    private List<LinearLayout> multimediasRelatedLayouts;
    /**
     * Read from the arguments at the end of initLayout; onActivityCreated requests related and
     * other news only when it is set.
     */
    private String mItemId;

    /**
     * The framework re-creates fragments through this no-argument constructor, so the item travels
     * in the arguments set by newInstance rather than in constructor parameters.
     */
    public ContentDetailFragment(){
    }

    /**
     * initLayout and onShareClick read getArguments() without a null check, so the fragment needs
     * its arguments set through this factory.
     */
    public static ContentDetailFragment newInstance(Item item) {
        ContentDetailFragment fragment = new ContentDetailFragment();
        Bundle args = buildBundle(item);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The fragment manager attaches the returned view itself, so the inflater must not attach
        // it to the container.
        View view = inflater.inflate(R.layout.fragment_content_detail, container, false);
        // Binding must happen before initLayout, because initLayout writes straight into the bound
        // views.
        ButterKnife.bind(this, view);
        // Resets the image chain so that the first image piece of this new view starts a fetch.
        countMultimediaImage =  0;
        // The host activity must implement IView, and its presenter must be an
        // IContentDetailPresenter; otherwise this cast throws a ClassCastException.
        this.presenter = (IContentDetailPresenter) ((IView)getActivity()).getPresenter();
        initLayout();

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((IContentDetailView)getActivity()).onFragmentChange(this);
        // mItemId was filled by initLayout during onCreateView, which runs before this callback.
        if (mItemId!=null){
            presenter.loadRelatedItems(mItemId);
            presenter.loadOtherNewsItems();
        }
        // The presenter receives the item before loadHeader is called.
        if(getArguments().getParcelable(ITEM) != null) {
            presenter.setItem(getArguments().getParcelable(ITEM));
        }
        presenter.loadHeader();
    }

    @Override
    public void onDestroy() {
        // Clears the view fields that were filled by the generated binder.
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    /**
     * Fills the header and body from the arguments and hides each view whose value is absent.
     * Views are built in reading order, so body pieces appear in the same order as in the HTML.
     */
    private void initLayout() {
        // Item bundle
        Bundle args = getArguments();

        // Cargo cathegoria y la titulo con el nombre de la cadena para ponerlo en el link de la sección
        String cathegoryRef = args.getString(CATHEGORY_REF);
        String linkUrl = null;
        LocalConfiguration lc = ConfigurationRepository.getLocalConfig(getActivity());
        boolean found = false;
        // The CATHEGORY_REF value is tried first and matches a configured section by id or by
        // title. The loop does not stop at a match, so when several sections match, the last one
        // sets the texts, the icon and mSection. The link text is formatted from the section title
        // and the state's translated name.
        if(cathegoryRef!=null) {
            for (es.sytenex.rtve_news.models.configuration.Section s : lc.getSections()) {
                if (s.getId().equals(cathegoryRef) || s.getTitle().equals(cathegoryRef)){
                        linkUrl =getResources().getString(R.string.content_detail_link_title,s.getTitle(),lc.getState().getTranslated());
                        mSectionTitle.setText(s.getTitle());
                        mTitleSectionLink.setText(linkUrl);
                        ImageUtils.setImageWithCache(getActivity(),s.getIcon(), mImageSectionLink,s.getHexColor());
                        mSection = SectionManager.convertAPISectionToViewSection(s);
                        found = true;
                }
            }
        }
        // Falls back to the CATHEGORY value only when the ref matched nothing. Matching works the
        // same way, but the link text uses the state's plain title.
        cathegoryRef = args.getString(CATHEGORY);
        if (cathegoryRef!=null&&!found) {
            for (es.sytenex.rtve_news.models.configuration.Section s : lc.getSections()) {
                if (s.getId().equals(cathegoryRef) || s.getTitle().equals(cathegoryRef)) {
                    linkUrl = getResources().getString(R.string.content_detail_link_title, s.getTitle(), lc.getState().getTitle());
                    mSectionTitle.setText(s.getTitle());
                    mTitleSectionLink.setText(linkUrl);
                    ImageUtils.setImageWithCache(getActivity(), s.getIcon(), mImageSectionLink, s.getHexColor());
                    mSection = SectionManager.convertAPISectionToViewSection(s);
                }
            }
        }
        // linkUrl stays null when neither key matched a section, so both the section row and the
        // section title are hidden.
        if(linkUrl==null){
            mSectionLinkLayout.setVisibility(View.GONE);
            mSectionTitle.setVisibility(View.GONE);
        }

        String longTitle = args.getString(TITLE);
        if(longTitle != null) {
            mLongTitle.setText(longTitle);
        }
        else{
            mLongTitle.setVisibility(View.GONE);
        }
        String summary = args.getString(SUMMARY);
        if (summary != null) {
            // Flattens lists into lines before rendering: list tags, newlines and tabs are
            // removed, each closing li becomes a line break, and empty paragraphs are dropped. For
            // example, "<ul><li>A</li><li>B</li></ul>" turns into "A<br />B<br />".
            Spanned result = Html.fromHtml(summary.replaceAll("<ul>|<ol>|<li>|</ul>|</ol>|\n|\r|\t","").replaceAll("</li>","<br />").replaceAll("<p>&nbsp;</p>|<p></p>",""));
            mTextSummary.setText(result);
            // Runs after setText because it rewrites the link spans that the text already holds.
            stripLinksUnderlines(mTextSummary, R.style.NewSummary);
        }
        else mTextSummary.setVisibility(View.GONE);
        String content = args.getString(CONTENT);
        if (content != null) {
            // The body is split at these four tags so that each one can get its own kind of view;
            // all other markup stays inside TEXT pieces.
            ArrayList<String> listTags = new ArrayList<>();
            listTags.add(BLOCKQUOTE);
            listTags.add(UL);
            listTags.add(OL);
            listTags.add(H2);
            parsedElements = Parser.getParsedElements(content, listTags);
            loadParserElements();
        }

        // The date was already reformatted by buildBundle; when it is null, the layout's own text
        // stays.
        String date = args.getString(DATE);
        if (date != null){
            mDate.setText(date);
        }

        String author = args.getString(AUTHOR_NAME);
        // A null or empty author leaves the layout's text unchanged.
        if (author != null && !author.isEmpty()){
            mAuthor.setText(author);
        }

        // The avatar view is shown only when a photo path was stored; buildBundle stores one only
        // when the item has a photo.
        String avatarPath = args.getString(AUTHOR_AVATAR);
        if (avatarPath != null) {
            ImageUtils.setRoundImageWithCache(getActivity(), avatarPath, mAuthorThumb);
            mAuthorThumb.setVisibility(View.VISIBLE);
        }
        else mAuthorThumb.setVisibility(View.GONE);

        // Each RecyclerView gets its own horizontal manager, because one layout manager cannot be
        // attached to two lists at once.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRelatedItemsList.setLayoutManager(layoutManager);
        mRelatedItemsList.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManagerSecond = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mOtherNewsItemsList.setLayoutManager(layoutManagerSecond);
        mOtherNewsItemsList.setNestedScrollingEnabled(false);

        mItemId = args.getString(ID);
    }

    /**
     * Appends to mTextContent, in piece order, text views, blockquotes, subheadings, list rows, or
     * empty placeholders for media that callbacks fill in later.
     */
    private void loadParserElements() {
        for (int i = 0; i < parsedElements.size(); i++) {
            if (parsedElements.get(i).getType() == ParsedElement.ParsedElementType.TEXT) {
                TextView txtContent = new TextView(getActivity());
                txtContent.setTextColor(getResources().getColor(R.color.primary));
                txtContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

                ArrayList<String>listTags = new ArrayList<>();
                listTags.add(IFRAME);
                listTags.add(IMG);

                // iframe and img markup is stripped from the text, since media arrive as separate
                // pieces.
                String text = Parser.deleteHtmlTags(parsedElements.get(i).getContent(),listTags);

                // Removes @@ markers: a paragraph holding only "@@name[value]" goes whole, as does
                // any "@@name[value]" or "@@...@@" run elsewhere. For example, "<p>@@x[y]</p>Hi"
                // becomes "Hi".
                text = text.replaceAll("<p>@@(.*?)\\[(.*?)\\]<\\/p>|@@(.*?)\\[(.*?)\\]|@@(.*?)@@","");
                // Drops empty paragraphs, including those holding only a non-breaking space, and
                // all tabs.
                text = text.replaceAll("<p>&nbsp;</p>|<p></p>|\t","");
                // Removes any @@ run up to the next tag while keeping the tag brackets, then any
                // lone @@ left over; for example, "<b>@@foo</b>" becomes "<b></b>".
                text = text.replaceAll(">@@(.*?)<","><").replaceAll("@@(.*?)","");
                text = text.replaceAll("<p>&nbsp;","<p>");
                Spanned result = Html.fromHtml(text);
                txtContent.setText(result);
                txtContent.setLineSpacing(0,1.1f);
                // LinkMovementMethod is what makes the link spans respond to taps.
                txtContent.setMovementMethod(LinkMovementMethod.getInstance());
                txtContent.setLinksClickable(true);

                // The one-argument setTextAppearance exists only from API 23 on, so older versions
                // take the overload that also receives a context.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    txtContent.setTextAppearance(R.style.RobotoLight);
                } else {
                    txtContent.setTextAppearance(getActivity(), R.style.RobotoLight);
                }
                // Adds the link appearance after the text style has been applied, keeping the URL
                // spans so the links stay tappable.
                changeLinksStyle(txtContent, R.style.LinkStyle);
                mTextContent.addView(txtContent);

            } else if ((parsedElements.get(i).getTagName() != null) && (parsedElements.get(i).getType() == ParsedElement.ParsedElementType.TAG)) {
                if (parsedElements.get(i).getTagName().equals(BLOCKQUOTE)) {
                    String text = parsedElements.get(i).getContent();
                    // The blockquote's inner HTML is rendered by a dedicated view rather than a
                    // plain TextView.
                    Spanned result = Html.fromHtml(text);
                    BlockquoteView bView = new BlockquoteView(getActivity(), result);
                    mTextContent.addView(bView);

                } else if (parsedElements.get(i).getTagName().equals(H2)) {
                    // Only an h2 with class ladillo becomes a bold orange subheading; any other h2
                    // piece adds nothing.
                    if (parsedElements.get(i).getHtmlClass().equals(CLASS_LADILLO)) {
                        TextView txtContent = new TextView(getActivity());
                        txtContent.setTextColor(getResources().getColor(R.color.orange_rtve));
                        txtContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                        txtContent.setTypeface(txtContent.getTypeface(), Typeface.BOLD);
                        String contenido = parsedElements.get(i).getContent().replaceAll("\t","");
                        txtContent.setText(Html.fromHtml(contenido));
                        txtContent.setTextIsSelectable(true);
                        mTextContent.addView(txtContent);
                    }
                } else if (parsedElements.get(i).getTagName().equals(UL) || (parsedElements.get(i).getTagName().equals(OL))) {
                    // ul and ol pieces are split again into li items, one row each.
                    addList(parsedElements.get(i).getTagName(), parsedElements.get(i).getContent());
                }

            } else if ((parsedElements.get(i).getType() == ParsedElement.ParsedElementType.MEDIA_VISIBLE)) {

                // The placeholder is appended now so the media keeps this position in the text
                // even though its content arrives later.
                final LinearLayout layView = addLayout(mTextContent);

                boolean compruebo;
                // Only the first media-visible piece creates the list and sends the request; each
                // later piece only adds its placeholder, and the single response is shared out
                // among all of them.
                if (multimediasRelatedLayouts == null){
                    compruebo = true;
                }
                else{
                    compruebo = false;
                }

                if (compruebo){
                    multimediasRelatedLayouts = new ArrayList<LinearLayout>();
                }
                multimediasRelatedLayouts.add(layView);

                // first time we get all resources
                if (compruebo){
                    // Call of  API to get multimedias relateds
                    String path = presenter.getCurrentItem().getMultimediaRelatedRef();
                    // The reference is split into a base URL and a JSON path. If it starts with
                    // the endpoint, that prefix is removed. Otherwise, the base is everything
                    // before "/api/", so "host/api/media/5" gives the base "host" and the path
                    // "/api/media/5.json".
                    String url = APIGlobals.API_ENDPOINT;
                    if (path != null) {
                        if (path.startsWith(APIGlobals.API_ENDPOINT)) {
                            path = path.replaceFirst(APIGlobals.API_ENDPOINT, "") + ".json";
                        } else {
                            url = path.substring(0, path.indexOf("/api/"));
                            path = path.substring(path.indexOf("/api/")) + ".json";
                        }
                        RtveRepository.getMultimediasByPath(getActivity(), url, path, new ListMultimediaListener() {
                            @Override
                            public void onSuccess(List<MultimediaDto> multimediasRelated) {
                                // The i-th returned multimedia fills the i-th placeholder, and
                                // placeholders beyond the response size are removed; for example,
                                // three placeholders and two results remove the third. A null list
                                // leaves every placeholder empty.
                                if (multimediasRelated!=null){
                                    int countLayoutes = 0;
                                    for(LinearLayout l:multimediasRelatedLayouts) {
                                        if (multimediasRelated.size() > countLayoutes)
                                            loadMultimedia(multimediasRelated.get(countLayoutes),l);
                                        else {
                                            // remove layout because multimediaRelated get less size than number of multimedia related tags
                                            mTextContent.removeView(l);
                                        }
                                        countLayoutes++;
                                    }
                                }
                            }

                            @Override
                            public void onError(RetrofitError error) {
                                Log.d("ContentDetailPres", error.toString());
                                // On failure every related placeholder is removed and the list is
                                // emptied.
                                if (multimediasRelatedLayouts!=null) {
                                    for (LinearLayout l:multimediasRelatedLayouts) {
                                        mTextContent.removeView(l);
                                    }
                                    multimediasRelatedLayouts.clear();
                                }
                                else {
                                    mTextContent.removeView(layView);
                                }
                            }
                        });
                    }
                }
            } else {

                final LinearLayout layView = addLayout(mTextContent);

                // The base URL is the endpoint without a trailing "/api", so "host/api" becomes
                // "host"; any other endpoint is used as it is.
                final String url = APIGlobals.API_ENDPOINT.endsWith("/api") ? APIGlobals.API_ENDPOINT.substring(0,APIGlobals.API_ENDPOINT.lastIndexOf("/api")) : APIGlobals.API_ENDPOINT;
                final int pos = i;
                if (parsedElements.get(pos).getType() == ParsedElement.ParsedElementType.IMAGE) {
                    String idImage = parsedElements.get(pos).getContent();
                    if (multimediaImageLayouts == null) multimediaImageLayouts = new ArrayList<LinearLayout>();
                    if (multimediaImageIds == null) multimediaImageIds = new ArrayList<String>();
                    multimediaImageLayouts.add(layView);
                    multimediaImageIds.add(idImage);

                    // Only the first image of this view starts the chain; loadImage then walks the
                    // rest of the two parallel lists one request at a time.
                    if (countMultimediaImage==0){
                        loadImage(layView, url, idImage);
                    }
                }
                else {
                    // Every other media kind is fetched by its own id, with no ordering between
                    // requests; a failed fetch removes its placeholder.
                    RtveRepository.getMultimediaById(getActivity(), url, parsedElements.get(pos).getContent(), new MultimediaListener() {
                        @Override
                        public void onSuccess(MultimediaDto multimedia) {
                            loadMultimedia(multimedia,layView);
                        }

                        @Override
                        public void onError(RetrofitError error) {
                            mTextContent.removeView(layView);
                        }
                    });
                }
            }
        }
    }

    /**
     * Increments the counter before the request, so when the callback runs the counter already
     * points at the next image. With three images, the call for index 0 sets it to 1, its callback
     * loads index 1 and sets it to 2, then index 2 sets it to 3, and 3 < 3 ends the chain.
     */
    private void loadImage(final LinearLayout layView, final String url, final String idImage) {
        countMultimediaImage++;
        RtveRepository.getMultimediaImageById(getActivity(),url,idImage,new MultimediaListener() {
            @Override
            public void onSuccess(MultimediaDto multimedia) {
                loadMultimedia(multimedia,layView);
                if (countMultimediaImage<multimediaImageLayouts.size()) loadImage(multimediaImageLayouts.get(countMultimediaImage),url,multimediaImageIds.get(countMultimediaImage));
            }

            @Override
            public void onError(RetrofitError error) {
                // A failed lookup still adds an image view built from the id alone, with no title
                // or description, and the chain carries on.
                addMultimediaView(idImage, null,null,ImageUtils.TYPE_IMAGE,layView);
                if (countMultimediaImage<multimediaImageLayouts.size()) loadImage(multimediaImageLayouts.get(countMultimediaImage),url,multimediaImageIds.get(countMultimediaImage));
            }
        });
    }

    /**
     * The caption is the foot text, or the title when the foot is blank. The author is sign,
     * otherwise firma, otherwise empty. The duration is formatted only when it is positive.
     */
    private void loadMultimedia(MultimediaDto multimedia, LinearLayout layView) {
        String txt = multimedia.getFoot();
        if (txt == null || txt.trim().isEmpty()) {
            txt = multimedia.getTitle();
        }
        String author = "";
        if (multimedia.getSign()!=null) author = multimedia.getSign();
        else if (multimedia.getFirma()!=null) author = multimedia.getFirma();
        String formatedTime = "";
        if (multimedia.getDuration() != null && multimedia.getDuration() > 0) {
            formatedTime = Utils.getFormattedTime(multimedia.getDuration());
        }
        // Content type picks the view type: "imagen" gives TYPE_IMAGE, "video" gives TYPE_VIDEO,
        // and "audio" gives TYPE_AUDIO, with the duration as description. A missing or unknown
        // type removes the placeholder.
        if ((multimedia.getContentType() != null) && (!multimedia.getContentType().isEmpty())) {
            if (multimedia.getContentType().equals("imagen")) {
                addMultimediaView(multimedia.getId(),txt, author, ImageUtils.TYPE_IMAGE,layView);
            } else if (multimedia.getContentType().equals("video")) {
                addMultimediaView(multimedia.getId(),txt, author, ImageUtils.TYPE_VIDEO,layView);
            } else if (multimedia.getContentType().equals("audio")) {
                addMultimediaView(multimedia.getId(),txt, formatedTime, ImageUtils.TYPE_AUDIO,layView);
            } else {
                mTextContent.removeView(layView);
            }
        } else {
            mTextContent.removeView(layView);
        }
    }

    /**
     * Splits the list HTML at li tags and adds one row for each li piece; pieces of any other kind
     * are skipped.
     */
    private void addList(String tagName, String text) {
        ArrayList<String> listTags = new ArrayList<String>();
        listTags.add(LI);
        ArrayList<ParsedElement> parsedElems = Parser.getParsedElements(text, listTags);

        for(int j=0; j<parsedElems.size(); j++) {
            ParsedElement parsed = parsedElems.get(j);

            if(parsed.getType() == ParsedElement.ParsedElementType.TAG && parsed.getTagName() != null) {

                if(parsed.getTagName().equals(LI)){
                    if(tagName.equals(UL)){
                        addElementList(parsed.getContent(),null);
                    } else {
                        // The number is j+1, the index among all parsed pieces, so three li pieces
                        // with nothing between them read 1, 2 and 3.
                        addElementList(parsed.getContent(),j+1);
                    }
                }
            }
        }
    }
    /**
     * Builds one horizontal row, with the number or bullet on the left and the item text on the
     * right, and appends it straight to the body.
     */
    private void addElementList(String content,Integer pos){
        // Main Layout horizontal
        LinearLayout elem = new LinearLayout(getActivity());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        elem.setLayoutParams(layoutParams);
        elem.setOrientation(LinearLayout.HORIZONTAL);

        //txt textview position bullet for list
        TextView textPosView = new TextView(getActivity());
        textPosView.setTextColor(getResources().getColor(R.color.orange_rtve));
        textPosView.setGravity(Gravity.TOP);
        if(pos!=null) {
            textPosView.setText(String.valueOf(pos));
            textPosView.setTypeface(textPosView.getTypeface(), Typeface.BOLD);
            textPosView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        } else {
            textPosView.setText(Html.fromHtml("&#149;"));
            textPosView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }

        // Main layout add position bullet
        elem.addView(textPosView);

        // Item text
        TextView textView = new TextView(getActivity());
        textView.setTextColor(getResources().getColor(R.color.primary));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setText(Html.fromHtml(content));
        // The 24 px left padding separates the item text from its number or bullet.
        textView.setPadding(24,0,0,0);
        textView.setGravity(Gravity.TOP);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView.setTextAppearance(R.style.RobotoLight);
        } else {
            textView.setTextAppearance(getActivity(), R.style.RobotoLight);
        }

        // Main layout add item text
        elem.addView(textView);
        mTextContent.addView(elem);

    }

    /**
     * Called through the view interface to show the related section, title included.
     */
    @Override
    public void showRelatedItems() {
        mRelatedItemsListLay.setVisibility(View.VISIBLE);
        mRelatedTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideRelatedItems() {
        mRelatedItemsListLay.setVisibility(View.GONE);
        mRelatedTitle.setVisibility(View.GONE);
    }

    /**
     * Optional strings are stored only when they are non-null, so initLayout can treat a missing
     * key as absent. ID, DATE and AUTHOR_NAME are always written, possibly as null.
     */
    private static Bundle buildBundle(Item item) {

        Bundle args = new Bundle();
        args.putParcelable(ITEM, item);
        args.putString(ID, item.getId());
        if (item.getCategoryRef() != null) {
            args.putString(CATHEGORY_REF, item.getCategoryRef());
        }
        if (item.getSection() != null) {
            args.putString(CATHEGORY, item.getSection());
        }
        if (item.getLongTitle() != null) {
            args.putString(TITLE, item.getLongTitle());
        }
        if(item.getSummary() != null) {
            args.putString(SUMMARY, item.getSummary());
        }

        if(item.getText() != null) {
            args.putString(CONTENT, item.getText());
        }
        // TODO check format
        String mdate = item.getPublicationDate();
        // Expects "dd-MM-yyyy HH:mm:ss". The output is the day, the first three letters of the
        // month name in the default locale (the whole name when it is shorter), and the year. If
        // parsing fails, the original string is stored unchanged.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        try {
            Date modDate = sdf.parse(mdate);
            SimpleDateFormat sdfDay = new SimpleDateFormat("dd");
            SimpleDateFormat sdfMonth = new SimpleDateFormat("MMMM");
            SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy");
            String month = sdfMonth.format(modDate);
            mdate = sdfDay.format(modDate) + " " + month.substring(0, Math.min(3, month.length())) + " " + sdfYear.format(modDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        args.putString(DATE, mdate);
        args.putString(AUTHOR_NAME, item.getAuthor());
        // AUTHOR_AVATAR is written only for a non-null photo path, which is how initLayout decides
        // whether to show the avatar view.
        Boolean hasPhoto = false;
        if(item.getAuthorPhoto() != null) {
            hasPhoto = true;
        }
        if (hasPhoto) {
            args.putString(AUTHOR_AVATAR, item.getAuthorPhoto());
        }
        return args;
    }

    @Override
    public void onRelatedItemClick(Item clicked) {
        // Only the clicked item's id goes to the presenter, which loads the full item.
        presenter.loadRelatedItem(clicked.getId());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends a page view whose name is built from the configured language title and the state
        // name.
        if (getActivity()!=null) {
            LocalConfiguration localConfig = ConfigurationRepository.getLocalConfig(getActivity());
            String trackingName = "NOTICIA_" + localConfig.getLanguage().getTitle() + "_" + APIGlobals.STATE_NAME + "_RTVENEWS";
            StatsManage.sendView(trackingName);
            Log.d("SEND_VIEW",trackingName);
        }
    }

    /**
     * Creates a full-width, wrap-height, transparent layout and appends it at the current end of
     * the container, so it marks the reading position of a media piece until that piece is filled.
     */
    private LinearLayout addLayout(LinearLayout view) {
        LinearLayout layView = new LinearLayout(getActivity());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layView.setLayoutParams(layoutParams);
        layView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        view.addView(layView);
        return layView;
    }

    private void addMultimediaView(String id, String textTitle, String textDescription, Integer type, LinearLayout layView){
        // Requests an image sized to the screen width; the height argument is 0.
        String url = ImageUtils.getResizedImageURL(id, APIGlobals.RESIZER_ENDPOINT, null, type, Utils.getScreenWidth(getActivity()), 0);
        // Forwards the start and end of playback to the presenter and ignores errors.
        RtveNewsMultimediaListener multimediaListener = new RtveNewsMultimediaListener() {
            @Override
            public void onStartMultimedia(Object infoToReproduce, View v) {
                presenter.initMultimedia(infoToReproduce, v);
            }
            @Override
            public void onFinishMultimedia(Object infoToReproduce) {
                presenter.stopMultimedia(infoToReproduce);
            }

            @Override
            public void onError() {

            }
        };
        // TYPE_VIDEO builds a video view, TYPE_AUDIO an audio view, TYPE_IMAGE an image view. Any
        // other type adds nothing.
        if (type.equals(ImageUtils.TYPE_VIDEO)){
            MultimediaVideoView mv = new MultimediaVideoView(getActivity(),id,textTitle,textDescription,url,multimediaListener);
            layView.addView(mv);
        }
        else if (type.equals(ImageUtils.TYPE_AUDIO)){
            MultimediaAudioView mv = new MultimediaAudioView(getActivity(),id,presenter,textTitle,textDescription, url,multimediaListener);
            layView.addView(mv);
        }
        else if (type.equals(ImageUtils.TYPE_IMAGE)) {
            MultimediaImageView mv = new MultimediaImageView(getActivity(), textTitle, textDescription, url);
            layView.addView(mv);
        }
    }

    @Nullable
    @OnClick(R.id.share)
    public void onShareClick() {
        // Passes the parcelled item from the arguments to the presenter for sharing.
        presenter.share(getArguments().getParcelable(ITEM));
    }

    @SuppressWarnings("deprecation")
    private void changeLinksStyle(TextView text, int style) {
        // Reads the link spans from one copy of the text and adds appearance spans to the other.
        // The URL spans stay in place, so only the look of the links changes while taps still
        // work.
        SpannableString currentSpannableText = new SpannableString(text.getText());

        SpannableString currentText = new SpannableString(text.getText());
        URLSpan[] urlSpans = currentText.getSpans(0, currentText.length(), URLSpan.class);
        for(URLSpan urlSpan: urlSpans) {
            int start = currentText.getSpanStart(urlSpan);
            int end = currentText.getSpanEnd(urlSpan);
            currentSpannableText.setSpan(new TextAppearanceSpan(getActivity(), style), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        text.setText(currentSpannableText);

    }

    @SuppressWarnings("deprecation")
    private void stripLinksUnderlines(TextView text, int style) {
        // Replaces each URL span with a URLSpanNoUnderline for the same URL over the same range,
        // and adds the given appearance on top.
        SpannableString currentText = new SpannableString(text.getText());
        URLSpan[] urlSpans = currentText.getSpans(0, currentText.length(), URLSpan.class);
        for(URLSpan urlSpan: urlSpans) {
            int start = currentText.getSpanStart(urlSpan);
            int end = currentText.getSpanEnd(urlSpan);

            currentText.removeSpan(urlSpan);

            URLSpanNoUnderline urlSpanNoUnderLine = new URLSpanNoUnderline(urlSpan.getURL());
            currentText.setSpan(urlSpanNoUnderLine, start, end, 0);
            currentText.setSpan(new TextAppearanceSpan(getActivity(), style),start, end, 0);
        }
        text.setText(currentText);
    }

    @Override
    public void setRelatedItems(ArrayList<Item> relatedItems) {
        // The last constructor argument is false here and true for the other-news adapter.
        mRelatedItemsAdapter = new RealatedItemsAdapter(getActivity(), relatedItems, this, false);
        mRelatedItemsList.setAdapter(mRelatedItemsAdapter);
    }

    @Override
    public void addRelatedItems(ArrayList<Item> relatedItems) {
        mRelatedItemsAdapter.addItems(relatedItems);
        mRelatedItemsAdapter.notifyDataSetChanged();
    }

    @Override
    public void setOtherNewsItems(ArrayList<Item> relatedItems) {
        LocalConfiguration localConfig;
        // Fills each item's section name from the configured section whose id equals the item's
        // category ref; items with no ref or no match keep their current section.
        for (int m = 0;m<relatedItems.size();m++) {
            localConfig = ConfigurationRepository.getLocalConfig(getActivity());
                    for (es.sytenex.rtve_news.models.configuration.Section s : localConfig.getSections()) {
                        if (relatedItems.get(m).getCategoryRef() != null && s.getId().equals(relatedItems.get(m).getCategoryRef())) {
                            relatedItems.get(m).setSection(s.getTitle());
                        }
                    }
                }
        mOtherNewsItemsAdapter = new RealatedItemsAdapter(getActivity(), relatedItems, this, true);
        mOtherNewsItemsList.setAdapter(mOtherNewsItemsAdapter);
    }

    @Override
    public void addOtherNewsItems(ArrayList<Item> relatedItems) {
        LocalConfiguration localConfig;
        for (int m = 0;m<relatedItems.size();m++) {
            localConfig = ConfigurationRepository.getLocalConfig(getActivity());
            for (es.sytenex.rtve_news.models.configuration.Section s : localConfig.getSections()) {
                if (relatedItems.get(m).getCategoryRef() != null && s.getId().equals(relatedItems.get(m).getCategoryRef())) {
                    relatedItems.get(m).setSection(s.getTitle());
                }
            }
        }
        // Relies on setOtherNewsItems having created the adapter first, and fills in section names
        // the same way.
        mOtherNewsItemsAdapter.addItems(relatedItems);
        mOtherNewsItemsAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.section_link_lay)
    public void onSectionClicked() {
        // mSection may be null when no configured section matched, since the presenter receives it
        // unchecked.
        presenter.onSectionChanged(mSection);
    }
}
