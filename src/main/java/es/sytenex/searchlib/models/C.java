/*
 * Data holder with three String fields and their getters and setters; HAS keeps one instance in
 * its C field, and toString lists all three values.
 */
package es.sytenex.searchlib.models;

public class C {


    private String CID;

    private String ENC;

    private String SZ;


    public String getSZ() {
        return SZ;
    }

    public void setSZ(String SZ) {
        this.SZ = SZ;
    }

    public String getENC() {
        return ENC;
    }

    public void setENC(String ENC) {
        this.ENC = ENC;
    }

    public String getCID() {
        return CID;
    }

    public void setCID(String CID) {
        this.CID = CID;
    }

    @Override
    public String toString() {
        return "ClassPojo [SZ = " + SZ + ", ENC = " + ENC + ", CID = " + CID + "]";
    }
}
