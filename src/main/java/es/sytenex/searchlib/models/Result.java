/*
 * Root object for the array-of-R reply shape; getResults flattens it into a list with one HashMap
 * per R, each mapping MT names to values.
 */
package es.sytenex.searchlib.models;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Result {

    private GSP GSP;


    public GSP getGSP() {
        return GSP;
    }

    public void setGSP(GSP GSP) {
        this.GSP = GSP;
    }

    @Override
    public String toString() {
        return "ClassPojo [GSP = " + GSP + "]";
    }

    /**
     * Returns null, not an empty list, when GSP, RES or the R array is missing; an empty array
     * gives an empty list.
     */
    public List<HashMap> getResults() {
        List<HashMap> listOfHashMap = null;

        if (getGSP() != null && getGSP().getRES() != null && getGSP().getRES().getR() != null) {
            R[] r = getGSP().getRES().getR();

            listOfHashMap = new ArrayList<HashMap>();

            for (int i = 0; i < r.length; i++) {
                HashMap myHashMap = new HashMap();

                for (int j = 0; j < r[i].getMT().length; j++) {
                    final String n = r[i].getMT()[j].getN();
                    final String v = r[i].getMT()[j].getV();
                    myHashMap.put(n, v);
                }

                // Index i always equals the current size, so the list keeps the array's order; for
                // example, R[2] ends up at position 2.
                listOfHashMap.add(i, myHashMap);
            }
        }

        return listOfHashMap;
    }
}
