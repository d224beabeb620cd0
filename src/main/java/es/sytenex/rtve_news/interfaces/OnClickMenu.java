package es.sytenex.rtve_news.interfaces;

import android.view.View;

/**
 * Callback para los ClickListener del menú lateral
 */
public interface OnClickMenu {
    /**
     * Receives both the clicked view and its position, so one listener can serve every side-menu
     * entry.
     */
    void onClick(View view, int position);
}
