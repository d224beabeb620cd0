/*
 * Builds a vertical-or-horizontal list of check boxes at runtime and keeps them in a list
 * alongside the child views. Callers add boxes one by one, toggle them all between enabled and
 * disabled, and read back the titles of the checked ones. The list and the child views must stay
 * in step, which is why clear empties both.
 */
package es.sytenex.rtve_news.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import es.sytenex.rtve_news.R;

import java.util.ArrayList;
import java.util.HashSet;

public class DynamicCheckBoxGroup extends LinearLayout {
    private Context mContext;
    /**
     * Holds the boxes in insertion order. Every bulk method loops over this list rather than over
     * the child views.
     */
    private ArrayList<CheckBox> mCheckBoxes;

    public DynamicCheckBoxGroup(Context context) {
        super(context);
        mContext = context;
        mCheckBoxes = new ArrayList<>();
    }

    public DynamicCheckBoxGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mCheckBoxes = new ArrayList<>();
    }

    public void addCheckBox(String title, boolean isCheck){
        CheckBox cb = new CheckBox(mContext);
        cb.setButtonDrawable(R.drawable.radio_selector);
        cb.setHighlightColor(getResources().getColor(R.color.orange_rtve));
        // A box's id is its position, so a group gives ids 0, 1, 2 and so on. These ids are unique
        // only within one group.
        cb.setId(mCheckBoxes.size());
        cb.setText(title);
        cb.setTextSize(18);
        cb.setTextColor(getResources().getColor(R.color.grey));
        cb.setChecked(isCheck);
        // Boxes start disabled in grey even when checked. Call enableCheckBoxes to let the user
        // change them.
        cb.setEnabled(false);
        mCheckBoxes.add(cb);
        addView(cb);
    }

    /**
     * Clearing the list too makes ids start again at 0 for the next boxes added.
     */
    public void clear(){
        mCheckBoxes.clear();
        removeAllViews();
    }

    /**
     * Items are keyed by their displayed text, so two checked boxes both titled "Sports" give a
     * set of one. An empty group gives an empty set.
     */
    public HashSet<String> getSelectedItems(){
        HashSet<String> set = new HashSet<>();

        for (int i = 0; i < mCheckBoxes.size(); i++) {
            if (mCheckBoxes.get(i).isChecked())
                set.add(mCheckBoxes.get(i).getText().toString());
        }
        return set;
    }

    /**
     * Besides disabling, this unchecks every box, so enabling again later does not bring back
     * earlier choices.
     */
    public void disableCheckBoxes(){
        for (int i = 0; i < mCheckBoxes.size(); i++) {
            mCheckBoxes.get(i).setChecked(false);
            mCheckBoxes.get(i).setEnabled(false);
            mCheckBoxes.get(i).setTextColor(mContext.getResources().getColor(R.color.grey));
        }
    }

    public void enableCheckBoxes(){
        for (int i = 0; i < mCheckBoxes.size(); i++) {
            mCheckBoxes.get(i).setEnabled(true);
            mCheckBoxes.get(i).setTextColor(mContext.getResources().getColor(R.color.white));
        }
    }

    /**
     * Checks every box even while they are disabled, because setChecked ignores the enabled state.
     */
    public void selectAllCheckBoxes(){
        for (int i = 0; i < mCheckBoxes.size(); i++) {
            mCheckBoxes.get(i).setChecked(true);
        }
    }
}
