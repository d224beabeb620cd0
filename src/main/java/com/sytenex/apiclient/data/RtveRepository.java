package com.sytenex.apiclient.data;

import android.content.Context;

import com.squareup.okhttp.OkHttpClient;
import com.sytenex.apiclient.interfaces.ListMultimediaListener;
import com.sytenex.apiclient.interfaces.MultimediaListener;
import com.sytenex.apiclient.model.MultimediaDto;
import com.sytenex.apiclient.model.Multimedias;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Path;

/**
 * Requests for multimedias of the RTVE API: by path (a multimedia or a list of them) and by id.
 * The listeners are called on the main thread.
 */
public class RtveRepository {

    /** Paths of the multimedia and image resources by id, under the host. */
    private static final String PATH_MULTIMEDIA = "api/multimedias/";
    private static final String PATH_IMAGEN = "api/imagenes/";

    /** One adapter per base URL. */
    private static final Map<String, RtveService> services = new HashMap<String, RtveService>();

    interface RtveService {
        @GET("/{path}")
        void getMultimedias(@Path(value = "path", encode = false) String path, Callback<Multimedias> callback);
    }

    /**
     * The first multimedia of the page at base + path, or null when the page has none.
     */
    public static void getMultimediaByPath(Context context, String endpoint, String path, final MultimediaListener listener) {
        getService(endpoint).getMultimedias(relativePath(path), new Callback<Multimedias>() {
            @Override
            public void success(Multimedias multimedias, Response response) {
                List<MultimediaDto> list = toDtos(multimedias);
                listener.onSuccess(list.isEmpty() ? null : list.get(0));
            }

            @Override
            public void failure(RetrofitError error) {
                listener.onError(error);
            }
        });
    }

    /**
     * Every multimedia of the page at url + path.
     */
    public static void getMultimediasByPath(Context context, String url, String path, final ListMultimediaListener listener) {
        getService(url).getMultimedias(relativePath(path), new Callback<Multimedias>() {
            @Override
            public void success(Multimedias multimedias, Response response) {
                listener.onSuccess(toDtos(multimedias));
            }

            @Override
            public void failure(RetrofitError error) {
                listener.onError(error);
            }
        });
    }

    /**
     * The multimedia (video, audio or image) with this id, from the host at url.
     */
    public static void getMultimediaById(Context context, String url, String id, MultimediaListener listener) {
        getById(url, PATH_MULTIMEDIA + id + ".json", listener);
    }

    /**
     * The image with this id, from the host at url.
     */
    public static void getMultimediaImageById(Context context, String url, String idImage, MultimediaListener listener) {
        getById(url, PATH_IMAGEN + idImage + ".json", listener);
    }

    /** A lookup by id reports an id that the page does not hold as an error. */
    private static void getById(String url, final String path, final MultimediaListener listener) {
        getService(url).getMultimedias(path, new Callback<Multimedias>() {
            @Override
            public void success(Multimedias multimedias, Response response) {
                List<MultimediaDto> list = toDtos(multimedias);
                if (list.isEmpty()) {
                    listener.onError(RetrofitError.unexpectedError(response.getUrl(),
                            new IllegalStateException("No multimedia in " + path)));
                } else {
                    listener.onSuccess(list.get(0));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                listener.onError(error);
            }
        });
    }

    private static synchronized RtveService getService(String endpoint) {
        String base = endpoint;
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        RtveService service = services.get(base);
        if (service == null) {
            service = new RestAdapter.Builder()
                    .setEndpoint(base)
                    .setClient(new OkClient(new OkHttpClient()))
                    .build()
                    .create(RtveService.class);
            services.put(base, service);
        }
        return service;
    }

    /** The path without its leading slashes, so "api/x.json" and "/api/x.json" both follow the base. */
    private static String relativePath(String path) {
        String relative = path;
        while (relative.startsWith("/")) {
            relative = relative.substring(1);
        }
        return relative;
    }

    private static List<MultimediaDto> toDtos(Multimedias multimedias) {
        List<MultimediaDto> list = new ArrayList<MultimediaDto>();
        if (multimedias == null || multimedias.getPage() == null || multimedias.getPage().getItems() == null) {
            return list;
        }
        for (Multimedias.Page.Item item : multimedias.getPage().getItems()) {
            MultimediaDto dto = new MultimediaDto();
            dto.setId(item.getId());
            dto.setTitle(item.getTitle());
            dto.setShortTitle(item.getShortTitle());
            dto.setLongTitle(item.getLongTitle());
            dto.setDuration(item.getDuration());
            dto.setImageSeo(item.getImageSEO());
            dto.setContentType(item.getContentType());
            dto.setFoot(item.getFoot());
            if (item.getSign() != null) {
                dto.setSign(item.getSign().getName());
                dto.setFirma(item.getSign().getFirma());
            }
            list.add(dto);
        }
        return list;
    }
}
