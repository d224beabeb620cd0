/*
 * Copies views out of the fragment's inflated layout into its annotated fields, attaches its two
 * click handlers, and clears the fields again on unbind. The fragment calls bind through
 * ButterKnife right after inflating its layout and unbind in onDestroy, so the fields hold views
 * only between those two calls.
 */
package es.sytenex.rtve_news.views.content;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import es.sytenex.rtve_news.R;

public class ContentDetailFragment$$ViewBinder<T extends ContentDetailFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup stops binding with an error naming the field when the id is missing from
   * the layout. Each cast checks the view against the field's type, so a change to the layout and
   * a change to the field declarations must go together.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.section_title, "field 'mSectionTitle'");
    target.mSectionTitle = (TextView) finder.castView(view, R.id.section_title, "field 'mSectionTitle'");
    view = finder.findRequiredView(source, R.id.long_title, "field 'mLongTitle'");
    target.mLongTitle = (TextView) finder.castView(view, R.id.long_title, "field 'mLongTitle'");
    view = finder.findRequiredView(source, R.id.text_summary, "field 'mTextSummary'");
    target.mTextSummary = (TextView) finder.castView(view, R.id.text_summary, "field 'mTextSummary'");
    view = finder.findRequiredView(source, R.id.date, "field 'mDate'");
    target.mDate = (TextView) finder.castView(view, R.id.date, "field 'mDate'");
    view = finder.findRequiredView(source, R.id.author, "field 'mAuthor'");
    target.mAuthor = (TextView) finder.castView(view, R.id.author, "field 'mAuthor'");
    view = finder.findRequiredView(source, R.id.author_thumb, "field 'mAuthorThumb'");
    target.mAuthorThumb = (ImageView) finder.castView(view, R.id.author_thumb, "field 'mAuthorThumb'");
    view = finder.findRequiredView(source, R.id.text_content, "field 'mTextContent'");
    target.mTextContent = (LinearLayout) finder.castView(view, R.id.text_content, "field 'mTextContent'");
    view = finder.findRequiredView(source, R.id.section_link_lay, "field 'mSectionLinkLayout' and method 'onSectionClicked'");
    target.mSectionLinkLayout = (LinearLayout) finder.castView(view, R.id.section_link_lay, "field 'mSectionLinkLayout'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onSectionClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.related_gallery, "field 'mRelatedItemsList'");
    target.mRelatedItemsList = (RecyclerView) finder.castView(view, R.id.related_gallery, "field 'mRelatedItemsList'");
    view = finder.findRequiredView(source, R.id.related_gallery_lay, "field 'mRelatedItemsListLay'");
    // No cast is needed because the target field is declared as a plain View.
    target.mRelatedItemsListLay = view;
    view = finder.findRequiredView(source, R.id.other_news, "field 'mOtherNewsItemsList'");
    target.mOtherNewsItemsList = (RecyclerView) finder.castView(view, R.id.other_news, "field 'mOtherNewsItemsList'");
    view = finder.findRequiredView(source, R.id.title_related_news, "field 'mRelatedTitle'");
    target.mRelatedTitle = (TextView) finder.castView(view, R.id.title_related_news, "field 'mRelatedTitle'");
    view = finder.findRequiredView(source, R.id.img_section_link, "field 'mImageSectionLink'");
    target.mImageSectionLink = (ImageView) finder.castView(view, R.id.img_section_link, "field 'mImageSectionLink'");
    view = finder.findRequiredView(source, R.id.title_section_link, "field 'mTitleSectionLink'");
    target.mTitleSectionLink = (TextView) finder.castView(view, R.id.title_section_link, "field 'mTitleSectionLink'");
    // The share view is optional, so a layout without it still binds without error. When it is
    // present, only a click handler is attached, since no field holds this view.
    view = finder.findOptionalView(source, R.id.share, null);
    if (view != null) {
      ((View) view).setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onShareClick();
        }
      });
    }
  }

  /**
   * Only the fields set in bind are cleared here; the click listeners attached in bind are left on
   * their views.
   */
  @Override
  public void unbind(T target) {
   target.mSectionTitle = null;
   target.mLongTitle = null;
   target.mTextSummary = null;
   target.mDate = null;
   target.mAuthor = null;
   target.mAuthorThumb = null;
   target.mTextContent = null;
   target.mSectionLinkLayout = null;
   target.mRelatedItemsList = null;
   target.mRelatedItemsListLay = null;
   target.mOtherNewsItemsList = null;
   target.mRelatedTitle = null;
   target.mImageSectionLink = null;
   target.mTitleSectionLink = null;
  }
}
