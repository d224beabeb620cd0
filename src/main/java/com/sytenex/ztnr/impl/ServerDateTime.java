/*
 * Fetches the server's clock with a blocking GET of the endpoint's time path, using the head-info
 * client's HTTP client. It turns the JSON date and offset into epoch milliseconds. The date is
 * parsed with a pattern and a zone id, both built from string resources around the offset. Any
 * HTTP failure, unreadable JSON, malformed offset or unparsable date ends as a MediaClientError of
 * type TIMEZONE. Its message starts with the time zone error text.
 */
package com.sytenex.ztnr.impl;

import android.content.Context;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.sytenex.ztnr.custom.MediaClientError;
import com.sytenex.ztnr.interfaces.DateTime;
import com.sytenex.ztnr_lib.R;

import es.sytenex.headinfolib.interfaces.RtveHttpClient;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the server time from {endpoint}/time, {"date": "yyyy-MM-dd'T'HH:mm:ss", "timeZone": "+01:00"},
 * through the head-info client.
 */
public class ServerDateTime implements DateTime {

    private final Context mContext;
    private final RtveHttpClient mRtveHttpClient;

    public ServerDateTime(Context context, RtveHttpClient rtveHttpClient) {
        mContext = context;
        mRtveHttpClient = rtveHttpClient;
    }

    @Override
    public long getServerTime(String endpoint) throws MediaClientError {
        String error = mContext.getString(R.string.time_zone_error);
        try {
            Request request = new Request.Builder().url(endpoint + "/time").build();
            Response response = mRtveHttpClient.getHttpClient().newCall(request).execute();
            if (!response.isSuccessful()) {
                // The body is closed before throwing so the unused response releases its
                // connection.
                response.body().close();
                throw new MediaClientError(MediaClientError.Type.TIMEZONE, error + ": HTTP " + response.code());
            }
            JSONObject time = new JSONObject(response.body().string());
            String offset = time.getString("timeZone");
            // TimeZone reads an unknown id as GMT, so only an offset such as +01:00 is taken.
            if (!offset.matches("[+-]\\d{2}:\\d{2}")) {
                throw new MediaClientError(MediaClientError.Type.TIMEZONE, error + ": " + offset);
            }
            SimpleDateFormat format = new SimpleDateFormat(mContext.getString(R.string.fullDateTime), Locale.US);
            // The date is read in the server's own offset, not the device's zone, so the same
            // answer gives the same instant on every device.
            format.setTimeZone(TimeZone.getTimeZone(String.format(mContext.getString(R.string.time_zone_format), offset)));
            return format.parse(time.getString("date")).getTime();
        } catch (IOException | JSONException | ParseException e) {
            throw new MediaClientError(MediaClientError.Type.TIMEZONE, error + ": " + e.getMessage());
        }
    }
}
