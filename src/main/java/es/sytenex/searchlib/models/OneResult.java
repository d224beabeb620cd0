/*
 * Root object for the single-R reply shape; getResults turns that one R into a map, so callers get
 * the same List<HashMap> type that Result returns.
 */
package es.sytenex.searchlib.models;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OneResult {

    private OneGSP GSP;


    public OneGSP getGSP() {
        return GSP;
    }

    public void setGSP(OneGSP GSP) {
        this.GSP = GSP;
    }

    @Override
    public String toString() {
        return "ClassPojo [GSP = " + GSP + "]";
    }

    /**
     * Returns null when GSP, RES or R is missing; otherwise it returns a list holding exactly one
     * map.
     */
    public List<HashMap> getResults() {
        List<HashMap> listOfHashMap = null;

        if (getGSP() != null && getGSP().getRES() != null && getGSP().getRES().getR() != null) {
            R r = getGSP().getRES().getR();

            listOfHashMap = new ArrayList<HashMap>();

            if (r != null) {
                HashMap myHashMap = new HashMap();

                // Each MT entry's getN value becomes a key and its getV value the mapped value;
                // when a key repeats, the last value wins.
                for (int j = 0; j < r.getMT().length; j++) {
                    final String n = r.getMT()[j].getN();
                    final String v = r.getMT()[j].getV();
                    myHashMap.put(n, v);
                }

                listOfHashMap.add(myHashMap);
            }
        }

        return listOfHashMap;
    }
}
