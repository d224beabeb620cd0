/*
 * Holds four String fields, C, V, L and H, each with a getter and setter; PMT keeps an array of
 * these. toString lists V first, then C, L and H, rather than in declaration order.
 */
package es.sytenex.searchlib.models;

public class PV {

    private String C;

    private String V;

    private String L;

    private String H;

    public String getV() {
        return V;
    }

    public void setV(String V) {
        this.V = V;
    }

    public String getC() {
        return C;
    }

    public void setC(String C) {
        this.C = C;
    }

    public String getL() {
        return L;
    }

    public void setL(String L) {
        this.L = L;
    }

    public String getH() {
        return H;
    }

    public void setH(String H) {
        this.H = H;
    }

    @Override
    public String toString() {
        return "ClassPojo [V = " + V + ", C = " + C + ", L = " + L + ", H = " + H + "]";
    }
}
