package es.sytenex.searchlib.models;

/**
 * One metadata pair of a result, N (the name, e.g. DC.title) and V (its value), filled by field
 * name from the response.
 */
public class MT {

    private String N;

    private String V;

    public String getN() {
        return N;
    }

    public String getV() {
        return V;
    }
}
