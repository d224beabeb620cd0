/*
 * Stand-in for mediarouter-v7's android.support.v7.app.MediaRouteButton: a view that draws its
 * remote indicator and, once given a route selector, opens on click a chooser of the matching
 * routes, or, while such a route is selected, a controller that stops casting.
 */
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MediaRouteButton extends View {

    private final MediaRouter mRouter;
    private MediaRouteSelector mSelector = MediaRouteSelector.EMPTY;
    /**
     * Starts null in this stub, so the button measures to its padding and draws nothing until a
     * drawable is set; mediarouter takes a default remote indicator from the theme.
     */
    private Drawable mRemoteIndicator;

    public MediaRouteButton(Context context) {
        this(context, null);
    }

    public MediaRouteButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaRouteButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRouter = MediaRouter.getInstance(context);
        setClickable(true);
    }

    /**
     * A null selector is stored as given in this stub, unlike mediarouter, which throws
     * IllegalArgumentException for null.
     */
    public void setRouteSelector(MediaRouteSelector selector) {
        mSelector = selector;
    }

    public MediaRouteSelector getRouteSelector() {
        return mSelector;
    }

    public void setRemoteIndicatorDrawable(Drawable drawable) {
        if (mRemoteIndicator != null) {
            mRemoteIndicator.setCallback(null);
        }
        mRemoteIndicator = drawable;
        if (drawable != null) {
            drawable.setCallback(this);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return super.verifyDrawable(who) || who == mRemoteIndicator;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        return showDialog() || handled;
    }

    /** Opens the chooser or the controller; false while there is no selector. */
    public boolean showDialog() {
        if (mSelector.isEmpty()) {
            return false;
        }
        MediaRouter.RouteInfo selected = mRouter.getSelectedRoute();
        if (!selected.isDefault() && selected.matchesSelector(mSelector)) {
            new AlertDialog.Builder(getContext())
                    .setTitle(selected.getName())
                    .setPositiveButton("Stop casting", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mRouter.getDefaultRoute().select();
                        }
                    })
                    .show();
            return true;
        }
        final List<MediaRouter.RouteInfo> routes = new ArrayList<>();
        for (MediaRouter.RouteInfo route : mRouter.getRoutes()) {
            if (!route.isDefault() && route.matchesSelector(mSelector)) {
                routes.add(route);
            }
        }
        String[] names = new String[routes.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = routes.get(i).getName();
        }
        new AlertDialog.Builder(getContext())
                .setTitle("Cast to")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        routes.get(which).select();
                    }
                })
                .show();
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight();
        int height = getPaddingTop() + getPaddingBottom();
        if (mRemoteIndicator != null) {
            width += mRemoteIndicator.getIntrinsicWidth();
            height += mRemoteIndicator.getIntrinsicHeight();
        }
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mRemoteIndicator != null) {
            int width = mRemoteIndicator.getIntrinsicWidth();
            int height = mRemoteIndicator.getIntrinsicHeight();
            int left = (getWidth() - width) / 2;
            int top = (getHeight() - height) / 2;
            mRemoteIndicator.setBounds(left, top, left + width, top + height);
            mRemoteIndicator.draw(canvas);
        }
    }
}
