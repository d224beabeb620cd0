/*
 * Stand-in for the Google Cast SDK's com.google.android.gms.cast.ApplicationMetadata: the
 * receiver application that a cast session runs.
 */
package com.google.android.gms.cast;

public class ApplicationMetadata {

    private final String mApplicationId;
    private final String mName;

    public ApplicationMetadata(String applicationId, String name) {
        mApplicationId = applicationId;
        mName = name;
    }

    public String getApplicationId() {
        return mApplicationId;
    }

    public String getName() {
        return mName;
    }
}
