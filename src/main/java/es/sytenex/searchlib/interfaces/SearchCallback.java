/*
 * Receives a Repository search outcome: a list of result maps, no result, or an error message.
 */
package es.sytenex.searchlib.interfaces;

import java.util.HashMap;
import java.util.List;

public interface SearchCallback {

    public void onSearchSuccess(List<HashMap> resultsList);

    public void onSearchNoResult();

    public void onSearchFailure(String error);

}
