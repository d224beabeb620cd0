/*
 * Object that Result holds, with the PARAM array, the RES block and the Q, VER and TM values.
 * Result.getResults reads only RES from it. Its fields match OneGSP's, except that RES here is the
 * RES type, whose R is an array.
 */
package es.sytenex.searchlib.models;

public class GSP {


    private PARAM[] PARAM;

    private RES RES;

    private String Q;

    private float VER;

    private String TM;


    public PARAM[] getPARAM() {
        return PARAM;
    }

    public void setPARAM(PARAM[] PARAM) {
        this.PARAM = PARAM;
    }

    public RES getRES() {
        return RES;
    }

    public void setRES(RES RES) {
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
