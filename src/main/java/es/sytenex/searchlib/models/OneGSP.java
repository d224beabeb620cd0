/*
 * Object that OneResult holds, identical to GSP except that RES is typed as OneRES, which holds
 * one R instead of an array. OneResult.getResults reaches R only through this field; PARAM, Q, VER
 * and TM are carried but not read by that method.
 */
package es.sytenex.searchlib.models;

public class OneGSP {


    private PARAM[] PARAM;

    private OneRES RES;

    private String Q;

    private float VER;

    private String TM;


    public PARAM[] getPARAM() {
        return PARAM;
    }

    public void setPARAM(PARAM[] PARAM) {
        this.PARAM = PARAM;
    }

    public OneRES getRES() {
        return RES;
    }

    public void setRES(OneRES RES) {
        this.RES = RES;
    }

    public String getQ() {
        return Q;
    }

    public void setQ(String Q) {
        this.Q = Q;
    }

    public float getVER() {
        return VER;
    }

    public void setVER(float VER) {
        this.VER = VER;
    }

    public String getTM() {
        return TM;
    }

    public void setTM(String TM) {
        this.TM = TM;
    }

    @Override
    public String toString() {
        return "ClassPojo [PARAM = " + PARAM + ", RES = " + RES + ", Q = " + Q + ", VER = " + VER + ", TM = " + TM + "]";
    }
}
