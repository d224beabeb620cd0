/*
 * Turns a map of form fields into a request body encoded as application/x-www-form-urlencoded,
 * labelled with a UTF-8 MIME type.
 */
package es.sytenex.formulariortve.model.api;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import retrofit.mime.TypedString;

/**
 * Codifica los campos del formulario como application/x-www-form-urlencoded.
 */
public class FormURLEncoder {

    private static final String MIME_TYPE = "application/x-www-form-urlencoded; charset=UTF-8";

    /**
     * Une los pares clave=valor con '&', codificados en UTF-8. Un valor null se envia vacio.
     */
    public static TypedString encode(HashMap<String, String> map) throws UnsupportedEncodingException {
        StringBuilder body = new StringBuilder();
        // Pairs come out in the HashMap's iteration order, which does not follow insertion order.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            String value = entry.getValue() != null ? entry.getValue() : "";
            // URLEncoder turns spaces into '+' and escapes '&' and '=', so the key "a b" with the
            // value "x&y" becomes "a+b=x%26y".
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(value, "UTF-8"));
        }
        // Overriding mimeType is what labels the body as a form; TypedString on its own would
        // label it as plain text.
        return new TypedString(body.toString()) {
            @Override
            public String mimeType() {
                return MIME_TYPE;
            }
        };
    }
}
