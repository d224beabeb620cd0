/*
 * Data holder for four String fields, T, DN, NM and IR, and a PV array, each with a getter and
 * setter; toString lists all five on one line.
 */
package es.sytenex.searchlib.models;

public class PMT {

    private String T;

    /**
     * Array of PV objects, each holding the four String values C, V, L and H.
     */
    private PV[] PV;

    private String DN;

    private String NM;

    private String IR;


    public String getT() {
        return T;
    }

    public void setT(String T) {
        this.T = T;
    }

    public PV[] getPV() {
        return PV;
    }

    public void setPV(PV[] PV) {
        this.PV = PV;
    }

    public String getDN() {
        return DN;
    }

    public void setDN(String DN) {
        this.DN = DN;
    }

    public String getNM() {
        return NM;
    }

    public void setNM(String NM) {
        this.NM = NM;
    }

    public String getIR() {
        return IR;
    }

    public void setIR(String IR) {
        this.IR = IR;
    }

    @Override
    public String toString() {
        return "ClassPojo [T = " + T + ", PV = " + PV + ", DN = " + DN + ", NM = " + NM + ", IR = " + IR + "]";
    }
}
