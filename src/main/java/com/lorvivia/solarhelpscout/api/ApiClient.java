/*
 * Builds the Retrofit service lazily with Gson conversion and caches it together with the base URL
 * it was built for.
 */
package com.lorvivia.solarhelpscout.api;

import com.lorvivia.solarhelpscout.util.ServerConfig;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one Retrofit service of the app, made anew only when ServerConfig.baseUrl changes.
 */
public class ApiClient {

    private static ApiService service;
    private static String serviceBaseUrl;

    /**
     * Synchronized so two threads cannot build two services at once; when ServerConfig.baseUrl is
     * reassigned the next call builds a new service, while callers holding the old one keep its
     * old URL.
     */
    public static synchronized ApiService getService() {
        if (service == null || !ServerConfig.baseUrl.equals(serviceBaseUrl)) {
            serviceBaseUrl = ServerConfig.baseUrl;
            service = new Retrofit.Builder()
                    .baseUrl(serviceBaseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return service;
    }
}
