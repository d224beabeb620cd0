package es.sytenex.headinfolib.interceptors;

import android.content.Context;
import android.os.Build;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import es.sytenex.headinfolib.R;
import es.sytenex.headinfolib.interfaces.RtveInterceptor;

import java.io.IOException;

/**
 * Sends the app's name and version with the device's system version and model as User-Agent,
 * e.g. "News/1.0 (Android 15; Pixel)".
 */
public class UserAgentInterceptor implements RtveInterceptor {

    private String mUserAgent;

    @Override
    public void init(Context context) {
        mUserAgent = context.getString(R.string.app_name) + "/" + context.getString(R.string.app_version)
                + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Before init there is nothing to add, so the request goes out unchanged.
        if (mUserAgent == null) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder().header("User-Agent", mUserAgent).build());
    }
}
