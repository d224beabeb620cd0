package es.sytenex.rtve_news.components;

import android.content.Context;

import es.sytenex.rtve_news.R;
import es.sytenex.rtve_news.models.api.States;

import java.util.Comparator;

/**
 * Comparator Class for
 * sorting State objects
 * from a provider
 */
public class StateComparator implements Comparator<States.State> {

    //Application context
    private Context mContext;

    //Language
    private String mLanguage;

    /**
     * Constructor
     */
    public StateComparator(Context context, String language){
        // Both values are kept as given; a null language makes compare() sort by title only.
        this.mContext = context;
        this.mLanguage = language;
    }

    /**
     * Compares two State objects by their title,
     * or by their translation in the configured
     * language when one is available.
     */
    public int compare(States.State first, States.State second)
    {
        //If language is not defined, use Title sort
        if(mLanguage == null)
            return first.getTitle().compareTo(second.getTitle());
        //If language is defined, we should take translations into account
        else
        {
            // Each state is resolved on its own, so one side may use its translation while the
            // other falls back to its title.
            String text1 = getComparableField(first);
            String text2 = getComparableField(second);
            return text1.compareTo(text2);
        }
    }

    /**
     * Returns the text used to sort the given state
     * @param state state to sort
     * @return translation for the configured language, or the title
     */
    private String getComparableField(States.State state)
    {
        // Only the five language strings below select a translation. Any other language, or a
        // missing translation for that language, sorts the state by its title.
        String comparisonField = null;
        //If Preferences language- use translation.
        if(mLanguage.equals(mContext.getString(R.string.english))
                && state.getTraducciones().getEN() != null)
            comparisonField = state.getTraducciones().getEN();
        else if(mLanguage.equals(mContext.getString(R.string.spanish))
                && state.getTraducciones().getES() != null)
            comparisonField = state.getTraducciones().getES();
        else if(mLanguage.equals(mContext.getString(R.string.french))
                && state.getTraducciones().getFR() != null)
            comparisonField = state.getTraducciones().getFR();
        else if(mLanguage.equals(mContext.getString(R.string.deutch))
                && state.getTraducciones().getDE() != null)
            comparisonField = state.getTraducciones().getDE();
        else if(mLanguage.equals(mContext.getString(R.string.catalan))
                && state.getTraducciones().getCA() != null)
            comparisonField = state.getTraducciones().getCA();
            //If no available language to compare, then use its title.
        else
            comparisonField = state.getTitle();

        return comparisonField;
    }


}
