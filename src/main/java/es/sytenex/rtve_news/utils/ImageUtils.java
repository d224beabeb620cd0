/*
 * Wraps Picasso loads into ImageViews or Targets, with every load showing black as its placeholder
 * while it runs. The overloads differ in source (URL string or resource id), in extra processing
 * (center-crop resize, colour filter after success, circle transform) and in memory caching.
 * getResizedImageURL only assembles a URL string and loads nothing. dpToPx converts using the
 * system display density.
 */
package es.sytenex.rtve_news.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import es.sytenex.rtve_news.R;
import es.sytenex.rtve_news.contributours.CircleTransformation;

public class ImageUtils {

    private static final int PLACEHOLDER = R.mipmap.ic_logo;

    /**
     * Carga en cache una imagen recibida por parametro, en el "imageView" dado y con un "placeholder" especificado
     *
     * @param context
     * @param url
     * @param imageView
     */
    public static void setImageWithCache(final Context context,
                                         final String url,
                                         final ImageView imageView) {
        Picasso.with(context)
            .load(url)
            .placeholder(R.color.black)
            .into(imageView);
    }

    public static void setImageWithCache(final Context context,
        final String url,
        final ImageView imageView,
        int w, int h) {
        // Picasso's centerCrop needs resize to be set; the image is scaled to fill w by h and the
        // overflow is cropped away.
        Picasso.with(context)
            .load(url)
            .placeholder(R.color.black)
            .centerCrop()
            .resize(w,h)
            .into(imageView);
    }


    public static void setImageWithCache(final Context context,
                                         final String url,
                                         final ImageView imageView,
                                         final String toColor) {
        Picasso.with(context)
                .load(url)
                .placeholder(R.color.black)
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        // The tint is applied only after a successful load, and on error nothing
                        // is tinted. Color.parseColor throws IllegalArgumentException for a string
                        // it does not recognise as a colour. The filter stays on the ImageView for
                        // later loads until it is cleared.
                        imageView.setColorFilter(Color.parseColor(toColor));

                    }

                    @Override
                    public void onError() {

                    }
                });
    }

    public static void setRoundImageWithCache(final Context context,
                                              final String url,
                                              final ImageView imageView) {
        // An empty URL skips the load and leaves whatever the view already shows, while a null url
        // throws on isEmpty.
        if (!url.isEmpty()) {
            Picasso.with(context)
                    .load(url)
                    .placeholder(R.color.black)
                    .transform(new CircleTransformation())
                    .into(imageView);
        }
    }

    /**
     * Carga en cache una imagen recibida por parametro, en el "imageView" dado y con un "placeholder" especificado
     *
     * @param context
     * @param resourceId
     * @param imageView
     */
    public static void setImageWithCache(final Context context,
                                         final int resourceId,
                                         final ImageView imageView) {
        Picasso.with(context)
            .load(resourceId)
            .placeholder(R.color.black)
            .into(imageView);
    }

    public static void setImageWithoutCache(final Context context,
                                         final int resourceId,
                                         final ImageView imageView) {
        // MemoryPolicy.NO_CACHE makes Picasso neither look up nor store this image in its memory
        // cache.
        Picasso.with(context)
            .load(resourceId)
            .memoryPolicy(MemoryPolicy.NO_CACHE)
            .placeholder(R.color.black)
            .into(imageView);
    }

    /**
     * Carga en cache una imagen recibida por parametro, en el "imageView" dado y con un "placeholder"especificado
     *
     * @param context
     * @param url
     * @param imageView
     */
    public static void setImageWithCache(final Context context,
                                         final String url,
                                         final ImageView imageView,
                                         Callback paintCallBack) {
        Picasso.with(context)
            .load(url)
            .placeholder(R.color.black)
            .into(imageView, paintCallBack);
    }


    public static void setImageWithCache(final Context context,
                                         final String url, Target target) {

        // Picasso holds a Target only weakly, so the caller must keep a strong reference or the
        // load may be dropped before it is delivered.
        Picasso.with(context)
            .load(url)
            .placeholder(R.color.black)
            .into(target);
    }


    /**
     * Type codes that select the path segment in getResizedImageURL. Any other value appends no
     * path at all, leaving only the size query.
     */
    public static final int TYPE_PROGRAM = 0;
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_PAINT_ITEM = 2;
    public static final int TYPE_NEW = 3;
    public static final int TYPE_THUMBNAIL = 4;
    public static final int TYPE_IMAGE = 5;
    public static final int TYPE_AUDIO = 6;



    /**
     * Obtiene la url correspondiente de una imagen por el identificador de esa entidad.
     *
     * @param id - Identificador de la entidad a obtener
     * @return URL de la imagen
     */
    public static String getResizedImageURL(String id,
                                            String imageServer,
                                            String thumbnailURL,
                                            int type,
                                            int width,
                                            int height) {
        // Example with server S: TYPE_VIDEO, id "123", 300×200 gives "S/v/123?w=300&h=200". Width
        // 300 with height 0 gives "S/v/123?w=300&". TYPE_THUMBNAIL already has a query, so the
        // sizes follow an "&".
        StringBuffer url = new StringBuffer();
        switch (type) {
            case TYPE_PROGRAM:
                url.append(imageServer + "/p/" + id);
                break;
            case TYPE_VIDEO:
                url.append(imageServer + "/v/" + id);
                break;
            case TYPE_PAINT_ITEM:
                url.append(imageServer + "/d/" + id);
                break;
            case TYPE_NEW:
                url.append(imageServer + "/n/" + id);
                break;
            case TYPE_THUMBNAIL:
                // Only this type uses thumbnailURL instead of id, and it is inserted as a query
                // value without encoding.
                url.append(imageServer + "/i/?i=" + thumbnailURL);
                break;
            case TYPE_IMAGE:
                url.append(imageServer + "/im/" + id);
                break;
            case TYPE_AUDIO:
                url.append(imageServer + "/a/" + id);
                break;
        }
        // With height only, 200 gives "S/v/123?h=200". With both sizes zero or negative, nothing
        // is appended and the bare path is returned.
        if (width > 0 || height > 0) {
            url.append(type == TYPE_THUMBNAIL ? "&" : "?");
        }
        if (width > 0) {
            url.append("w=" + width + "&");
        }
        if (height > 0) {
            url.append("h=" + height);
        }
        return url.toString();
    }

    public static int dpToPx(int dp) {
        // Example: 16 dp at density 2.0 gives 32 px. The cast truncates, so 3 dp at density 1.5
        // gives 4.5, which becomes 4. Resources.getSystem reads the system display metrics rather
        // than an activity's configuration.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
