/*
 * Declares the HTTP endpoints that Retrofit turns into Call objects, each path resolved against
 * the base URL ApiClient built the service with.
 */
package com.lorvivia.solarhelpscout.api;

import com.lorvivia.solarhelpscout.model.ContactDetails;
import com.lorvivia.solarhelpscout.model.Product;
import com.lorvivia.solarhelpscout.model.ProductSummary;
import com.lorvivia.solarhelpscout.model.ServiceHistory;
import com.lorvivia.solarhelpscout.model.ServiceRecord;
import com.lorvivia.solarhelpscout.model.User;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {

    /**
     * Login goes as a form body with username and password fields; every other endpoint uses a
     * query parameter or a JSON body.
     */
    @FormUrlEncoded
    @POST("login")
    Call<User> login(@Field("username") String username, @Field("password") String password);

    /**
     * Paths have no leading slash, so they are appended to the base URL's own path, which is why
     * that URL must end in "/".
     */
    @GET("products")
    Call<ArrayList<Product>> getProducts();

    @GET("dealers")
    Call<ArrayList<ContactDetails>> getDealers();

    @GET("service_history")
    Call<ArrayList<ServiceHistory>> getServiceHistory(@Query("customer_id") int customerId);

    @GET("customer_products")
    Call<ArrayList<ProductSummary>> getCustomerProducts(@Query("customer_id") int customerId);

    /**
     * The body is serialized to JSON by the Gson converter, and the answer is read as a plain
     * Object, so callers get no typed result.
     */
    @POST("add_service")
    Call<Object> addService(@Body ServiceRecord serviceRecord);

    @GET("user_profile")
    Call<User> getUserProfile(@Query("user_id") int userId);

    @POST("update_user_profile")
    Call<Object> updateUserProfile(@Body User user);
}
