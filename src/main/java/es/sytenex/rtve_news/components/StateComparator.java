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
    public int compare(States.State p1, States.State p2)
    {
        //If language is not defined, use Title sort
        if(mLanguage == null)
            return p1.getTitle().compareTo(p2.getTitle());
        //If language is defined, we should take translations into account
        else
        {
            // Each state is resolved on its own, so one side may use its translation while the
            // other falls back to its title.
            String text1 = getComparableField(p1);
            String text2 = getComparableField(p2);
            return text1.compareTo(text2);
        }
    }

    /**
     * Returns the text used to sort the given state
     * @param p1 state to sort
     * @return translation for the configured language, or the title
     */
    private String getComparableField(States.State p1)
    {
        // Only the five language strings below select a translation. Any other language, or a
        // missing translation for that language, sorts the state by its title.
        String comparisonField = null;
        //If Preferences language- use translation.
        if(mLanguage.equals(mContext.getString(R.string.english))
                && p1.getTraducciones().getEN() != null)
            comparisonField = p1.getTraducciones().getEN();
        else if(mLanguage.equals(mContext.getString(R.string.spanish))
                && p1.getTraducciones().getES() != null)
            comparisonField = p1.getTraducciones().getES();
        else if(mLanguage.equals(mContext.getString(R.string.french))
                && p1.getTraducciones().getFR() != null)
            comparisonField = p1.getTraducciones().getFR();
        else if(mLanguage.equals(mContext.getString(R.string.deutch))
                && p1.getTraducciones().getDE() != null)
            comparisonField = p1.getTraducciones().getDE();
        else if(mLanguage.equals(mContext.getString(R.string.catalan))
                && p1.getTraducciones().getCA() != null)
            comparisonField = p1.getTraducciones().getCA();
            //If no available language to compare, then use its title.
        else
            comparisonField = p1.getTitle();

        return comparisonField;
    }


}
