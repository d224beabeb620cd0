/*
 * Holds a single String NU with its accessors; both RES and OneRES keep one.
 */
package es.sytenex.searchlib.models;

public class NB {


    private String NU;


    public String getNU() {
        return NU;
    }

    public void setNU(String NU) {
        this.NU = NU;
    }

    @Override
    public String toString() {
        return "ClassPojo [NU = " + NU + "]";
    }
}
