/*
 * Draws a scrollable row of tab titles above a ViewPager and keeps the two in step. setViewPager
 * fills the inner TabStrip with one bold, capitalised TextView per adapter page, makes each tap
 * call setCurrentItem, and listens to the pager. Every scroll or selection goes through select,
 * which records the position and offset, recolours the titles, scrolls the row and invalidates the
 * strip. TabStrip.onDraw then reads that shared state to draw the dividers and an indicator that
 * slides from the selected title toward the next one.
 */
package es.sytenex.rtve_news.views.content.a_la_carta;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.sytenex.rtve_news.R;

/**
 * Tab strip over a {@link ViewPager}: one title per page, taken from the adapter's page titles. A
 * tap on a title moves the pager, and the pager's scrolling moves the indicator under the titles.
 */
public class SlidingTabLayoutAlaCarta extends HorizontalScrollView {

    /**
     * These sizes are in dp and are turned into pixels by dpToPx; at density 2.0, the 16 dp
     * padding becomes 32 px.
     */
    private static final int TAB_PADDING_DP = 16;
    private static final int INDICATOR_HEIGHT_DP = 3;
    private static final int DIVIDER_WIDTH_DP = 1;

    private TabStrip mTabStrip;
    private ViewPager mViewPager;
    private boolean mCenterTabs = false;
    /**
     * Colours are picked by index modulo the array length, so a one-element array serves every
     * tab. The default divider colour 0 is fully transparent, so no dividers show until colours
     * are set.
     */
    private int[] mDividerColors = {0};
    private int[] mIndicatorColors = {0xFFFFFFFF};
    /**
     * The page, and the fraction of the way to the next page, that select writes and
     * TabStrip.onDraw reads.
     */
    private int mSelectedPosition = 0;
    private float mSelectionOffset = 0f;

    public SlidingTabLayoutAlaCarta(Context context) {
        this(context, null);
    }

    public SlidingTabLayoutAlaCarta(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayoutAlaCarta(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Lets the strip stretch to the view's full width when the titles are narrower, which
        // weighted titles need in order to share the space.
        setFillViewport(true);
        mTabStrip = new TabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * With true the titles share the strip's width evenly; with false each title takes its own
     * width from the start.
     */
    public void centerTabs(boolean center) {
        // Read only while setViewPager builds the titles, so it must be called before
        // setViewPager; a later change leaves the existing titles as they are.
        mCenterTabs = center;
    }

    /**
     * Pass at least one colour, because onDraw indexes the array modulo its length.
     */
    public void setDividerColors(int... colors) {
        mDividerColors = colors;
        mTabStrip.invalidate();
    }

    public void setSelectedIndicatorColors(int... colors) {
        mIndicatorColors = colors;
        mTabStrip.invalidate();
    }

    /**
     * Builds one title per page of the pager's adapter, so the adapter must be set first.
     */
    public void setViewPager(ViewPager viewPager) {
        // Removing the old titles first makes a second call rebuild the row instead of appending
        // to it.
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        // A null pager leaves the strip empty and returns before getAdapter is called.
        if (viewPager == null) {
            return;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        int padding = dpToPx(TAB_PADDING_DP);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTypeface(Typeface.DEFAULT_BOLD);
            tab.setAllCaps(true);
            tab.setPadding(padding, padding, padding, padding);
            // Copied to a final local so the click listener can capture it; each title then moves
            // the pager to its own page.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the row evenly: three titles in a 900 px strip get 300
            // px each.
            LinearLayout.LayoutParams params = mCenterTabs
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            mTabStrip.addView(tab, params);
        }
        // onPageScrolled fires repeatedly during a drag, with an offset between 0 and 1, so the
        // indicator follows the finger; onPageSelected sets the offset back to 0 at the new page.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                select(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                select(position, 0f);
            }
        });
        // Syncs the colours and the indicator with the pager's current page at once, without
        // waiting for a scroll.
        select(viewPager.getCurrentItem(), 0f);
    }

    /**
     * position is the left page of a scroll, and offset is the fraction from 0 to 1 moved toward
     * position + 1.
     */
    private void select(int position, float offset) {
        mSelectedPosition = position;
        mSelectionOffset = offset;
        // Title colours depend on position alone, so the highlight jumps to a new title as soon as
        // the pager reports a new position, while the indicator moves smoothly.
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            ((TextView) mTabStrip.getChildAt(i)).setTextColor(getResources().getColor(
                    i == position ? R.color.orange_rtve_text : R.color.dark_grey));
        }
        View selected = mTabStrip.getChildAt(position);
        if (selected != null) {
            // Brings the chosen title's left edge to the view's left edge; HorizontalScrollView
            // clamps values past the end of the row.
            scrollTo(selected.getLeft(), 0);
        }
        // Requests a redraw so onDraw places the indicator at the new position and offset.
        mTabStrip.invalidate();
    }

    private int dpToPx(int dp) {
        // The cast truncates: at density 1.5, the 3 dp indicator becomes 4 px, since 4.5 is
        // rounded down.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Row of titles that draws the dividers between them and the indicator under the selected one.
     */
    private class TabStrip extends LinearLayout {

        private final Paint mPaint = new Paint();

        TabStrip(Context context) {
            super(context);
            // A LinearLayout skips onDraw by default; without this call, the dividers and the
            // indicator would never be drawn.
            setWillNotDraw(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int height = getHeight();
            int count = getChildCount();
            // Draws one divider after each title except the last, spanning from a quarter to three
            // quarters of the height, so 4 titles get 3 dividers.
            for (int i = 0; i < count - 1; i++) {
                View child = getChildAt(i);
                mPaint.setColor(mDividerColors[i % mDividerColors.length]);
                canvas.drawRect(child.getRight(), height / 4, child.getRight() + dpToPx(DIVIDER_WIDTH_DP), height * 3 / 4, mPaint);
            }
            // Skips the indicator when no title exists at the selected position, as in an empty
            // strip.
            if (mSelectedPosition < count) {
                View selected = getChildAt(mSelectedPosition);
                float left = selected.getLeft();
                float right = selected.getRight();
                // Moves the indicator toward the next title: with offset 0.25, a left edge of 0
                // and the next title's left edge at 200, the indicator starts at 50. The right
                // edge moves the same way, so the indicator's width changes between titles of
                // different widths.
                if (mSelectionOffset > 0f && mSelectedPosition < count - 1) {
                    View next = getChildAt(mSelectedPosition + 1);
                    left += mSelectionOffset * (next.getLeft() - left);
                    right += mSelectionOffset * (next.getRight() - right);
                }
                mPaint.setColor(mIndicatorColors[mSelectedPosition % mIndicatorColors.length]);
                // The indicator sits along the strip's bottom edge, INDICATOR_HEIGHT_DP tall.
                canvas.drawRect(left, height - dpToPx(INDICATOR_HEIGHT_DP), right, height, mPaint);
            }
        }
    }
}
