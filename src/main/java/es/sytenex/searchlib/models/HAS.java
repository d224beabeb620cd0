/*
 * Data holder that pairs a C object with a String L; R keeps one in its HAS field.
 */
package es.sytenex.searchlib.models;

public class HAS {


    private C C;

    private String L;


    public C getC() {
        return C;
    }

    public void setC(C C) {
        this.C = C;
    }

    public String getL() {
        return L;
    }

    public void setL(String L) {
        this.L = L;
    }

    @Override
    public String toString() {
        return "ClassPojo [C = " + C + ", L = " + L + "]";
    }
}
