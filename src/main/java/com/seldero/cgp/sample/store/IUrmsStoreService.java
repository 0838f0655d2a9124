/*
 * Declares the store's HTTP API as a Retrofit interface, which UrmsStoreService turns into an
 * implementation through a RestAdapter that supplies the base URL and an Authorization header.
 * Methods without a callback are synchronous and block the calling thread until the response
 * arrives. The list endpoints return deserialized model lists, the bookshelf notify calls return
 * Void, and lend, buy and buyUsedBook return the raw Response. login alone is asynchronous and
 * delivers its result through the callback.
 */
package com.seldero.cgp.sample.store;

import com.ixrovel.android.urms.store.model.LoginRequest;
import com.ixrovel.android.urms.store.model.LoginResponse;
import com.ixrovel.android.urms.store.model.StoreBook;
import com.ixrovel.android.urms.store.model.User;
import com.ixrovel.android.urms.store.model.UserBook;

import java.util.List;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface IUrmsStoreService {

    @GET("/stores")
    List<StoreBook> getStoreBooks();

    @GET("/stores/users")
    List<UserBook> getUserBooks();

    @GET("/fleamarket")
    List<UserBook> getFleamarket();

    @GET("/friends")
    List<User> getFriends();

    @GET("/users/without/self")
    List<User> getAnotherUsers();
    
    @FormUrlEncoded
    @POST("/bookshelf/books/{bookId}/users/{userId}/lend")
    Void notifyLend(@Path("bookId") String bookId, @Path("userId") long userId,
            @Field("rentTerm") long rentTerm, @Field("notify") long notify);

    @FormUrlEncoded
    @POST("/bookshelf/books/{bookId}/users/{userId}/gift")
    Void notifyGift(@Path("bookId") String bookId, @Path("userId") long userId,
            @Field("notify") long notify);

    @FormUrlEncoded
    @POST("/bookshelf/books/{bookId}/return")
    Void notifyReturn(@Path("bookId") String bookId, @Field("notify") long notify);

    /**
     * The price goes out as a string form field, not as a number.
     */
    @FormUrlEncoded
    @POST("/bookshelf/books/{bookId}/sell")
    Void notifySell(@Path("bookId") String bookId, @Field("price") String price,
            @Field("notify") long notify);

    /**
     * This DELETE carries no form body, so notify travels as a query parameter instead of a field.
     */
    @DELETE("/bookshelf/books/{bookId}/sell")
    Void notifySellCancel(@Path("bookId") String bookId, @Query("notify") long notify);

    @FormUrlEncoded
    @POST("/bookshelf/books/{bookId}/getback")
    Void notifyGetBack(@Path("bookId") String bookId, @Field("notify") long notify);

    @POST("/stores/books/{bookId}/lend")
    Response lend(@Path("bookId") String bookId);

    @POST("/stores/books/{bookId}/buy")
    Response buy(@Path("bookId") String bookId);

    /**
     * Used-market purchases are addressed by a numeric relation id rather than a book id.
     */
    @POST("/fleamarket/{relationId}/buy")
    Response buyUsedBook(@Path("relationId") long relationId);

    // asynchronous call
    @POST("/auth/login")
    void login(@Body LoginRequest loginRequest, Callback<LoginResponse> callback);
}
