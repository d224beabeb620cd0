package es.sytenex.searchlib.models;

public class R {

    private String N;

    private String U;

    private String ENT_SOURCE;

    private String S;

    private String T;

    private MT[] MT;

    private HAS HAS;

    private FS FS;

    private SCOREBIAS SCOREBIAS;

    private String UE;

    private String RK;

    private String LANG;

    public String getU() {
        return U;
    }

    public void setU(String U) {
        this.U = U;
    }

    public FS getFS() {
        return FS;
    }

    public void setFS(FS FS) {
        this.FS = FS;
    }

    public String getT() {
        return T;
    }

    public void setT(String T) {
        this.T = T;
    }

    public HAS getHAS() {
        return HAS;
    }

    public void setHAS(HAS HAS) {
        this.HAS = HAS;
    }

    public String getENT_SOURCE() {
        return ENT_SOURCE;
    }

    public void setENT_SOURCE(String ENT_SOURCE) {
        this.ENT_SOURCE = ENT_SOURCE;
    }

    public SCOREBIAS getSCOREBIAS() {
        return SCOREBIAS;
    }

    public void setSCOREBIAS(SCOREBIAS SCOREBIAS) {
        this.SCOREBIAS = SCOREBIAS;
    }

    public String getS() {
        return S;
    }

    public void setS(String S) {
        this.S = S;
    }

    public String getN() {
        return N;
    }

    public void setN(String N) {
        this.N = N;
    }

    public String getUE() {
        return UE;
    }

    public void setUE(String UE) {
        this.UE = UE;
    }

    public String getRK() {
        return RK;
    }

    public void setRK(String RK) {
        this.RK = RK;
    }

    public MT[] getMT() {
        return MT;
    }

    public void setMT(MT[] MT) {
        this.MT = MT;
    }

    public String getLANG() {
        return LANG;
    }

    public void setLANG(String LANG) {
        this.LANG = LANG;
    }

    @Override
    public String toString() {
        return "ClassPojo [U = " + U + ", FS = " + FS + ", T = " + T + ", HAS = " + HAS + ", ENT_SOURCE = " + ENT_SOURCE + ", SCOREBIAS = " + SCOREBIAS + ", S = " + S + ", N = " + N + ", UE = " + UE + ", RK = " + RK + ", MT = " + MT + ", LANG = "+LANG+"]";
    }

}
