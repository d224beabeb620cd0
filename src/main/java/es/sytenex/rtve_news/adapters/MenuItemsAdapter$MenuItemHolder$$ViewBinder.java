/*
 * Fills and clears the five view fields of a menu row holder. bind looks up each required view in
 * the source by resource id, casts it to the field's type, and assigns it. unbind sets the same
 * fields back to null. ButterKnife.bind in MenuItemHolder's constructor is the entry point that
 * applies it.
 */
package es.sytenex.rtve_news.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import es.sytenex.rtve_news.R;

public class MenuItemsAdapter$MenuItemHolder$$ViewBinder<T extends MenuItemsAdapter.MenuItemHolder>
        implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails when the id is missing from the layout; the quoted field name is used
     * in that error message.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.icon, "field 'mIconView'");
        target.mIconView = finder.castView(view, R.id.icon, "field 'mIconView'");
        view = finder.findRequiredView(source, R.id.layoutItem, "field 'mLayoutItem'");
        target.mLayoutItem = finder.castView(view, R.id.layoutItem, "field 'mLayoutItem'");
        view = finder.findRequiredView(source, R.id.rl_line, "field 'mLine'");
        // No cast is needed because mLine is declared as a plain View.
        target.mLine = view;
        view = finder.findRequiredView(source, R.id.layoutItemSelect, "field 'mLayoutItemSelect'");
        target.mLayoutItemSelect = finder.castView(view, R.id.layoutItemSelect, "field 'mLayoutItemSelect'");
    }

    /**
     * Dropping the references keeps the holder from retaining views after they are released.
     */
    @Override public void unbind(T target) {
        target.mTitle = null;
        target.mIconView = null;
        target.mLayoutItem = null;
        target.mLine = null;
        target.mLayoutItemSelect = null;
    }
}
