/*
 * Declares the configuration operations: remote request, configured check, and reading or storing
 * the app configuration.
 */
package es.sytenex.rtve_news.models.api;

import android.content.Context;

public interface IConfigurationRepository {
    void getRemoteConfiguration(Context context);
    boolean isConfigurated(Context context);
    AppConfiguration getAppConfig(Context context);
    boolean setAppConfiguration(AppConfiguration appConfiguration, Context context);
}
