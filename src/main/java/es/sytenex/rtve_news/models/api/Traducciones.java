package es.sytenex.rtve_news.models.api;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Traducciones implements Serializable {

    @Expose
    private String FR;
    @Expose
    private String EN;
    @Expose
    private String ES;
    @Expose
    private String DE;
    @Expose
    private String CA;

    /**
     * 
     * @return
     *     The FR
     */
    public String getFR() {
        return FR;
    }

    /**
     * 
     * @param FR
     *     The FR
     */
    public void setFR(String FR) {
        this.FR = FR;
    }

    /**
     * 
     * @return
     *     The EN
     */
    public String getEN() {
        return EN;
    }

    /**
     * 
     * @param EN
     *     The EN
     */
    public void setEN(String EN) {
        this.EN = EN;
    }

    /**
     * 
     * @return
     *     The ES
     */
    public String getES() {
        return ES;
    }

    /**
     * 
     * @param ES
     *     The ES
     */
    public void setES(String ES) {
        this.ES = ES;
    }

    /**
     * 
     * @return
     *     The DE
     */
    public String getDE() {
        return DE;
    }

    /**
     * 
     * @param DE
     *     The DE
     */
    public void setDE(String DE) {
        this.DE = DE;
    }

    /**
     * 
     * @return
     *     The CA
     */
    public String getCA() {
        return CA;
    }

    /**
     * 
     * @param CA
     *     The CA
     */
    public void setCA(String CA) {
        this.CA = CA;
    }

}
