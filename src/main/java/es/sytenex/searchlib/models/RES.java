/*
 * Block under GSP whose R array is what Result.getResults walks, building one map per element; the
 * other fields are carried but not read by that method. OneRES mirrors it with a single R.
 */
package es.sytenex.searchlib.models;

public class RES {

    private float EN;

    private PARM PARM;

    private R[] R;

    private float M;

    private float SN;

    private NB NB;

    private String WXT;

    private String FI;



    public float getEN() {
        return EN;
    }

    public void setEN(float EN) {
        this.EN = EN;
    }

    public PARM getPARM() {
        return PARM;
    }

    public void setPARM(PARM PARM) {
        this.PARM = PARM;
    }

    /**
     * Stays null when the reply has no such key; Result.getResults checks for that before it
     * iterates.
     */
    public R[] getR() { return R; }

    public void setR(R[] R) {
        this.R = R;
    }

    public float getM() {
        return M;
    }

    /**
     * Takes an int and widens it into the float field; setSN does the same.
     */
    public void setM(int M) {
        this.M = M;
    }

    public float getSN() {
        return SN;
    }

    public void setSN(int SN) {
        this.SN = SN;
    }

    public NB getNB() {
        return NB;
    }

    public void setNB(NB NB) {
        this.NB = NB;
    }

    public String getWXT() {
        return WXT;
    }

    public void setWXT(String WXT) {
        this.WXT = WXT;
    }

    public String getFI() {
        return FI;
    }

    public void setFI(String FI) {
        this.FI = FI;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [EN = "+EN+", PARM = "+PARM+", R = "+R+", M = "+M+", SN = "+SN+", NB = "+NB+", WXT = "+WXT+", FI = "+FI+"]";
    }
}
