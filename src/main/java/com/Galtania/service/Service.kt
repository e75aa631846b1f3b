/*
 * Declares the app's HTTP endpoints for Retrofit; every method returns an RxJava 2 Observable that
 * the caller subscribes to. Multipart PHP endpoints send a "request" part plus version and source
 * parts and return a raw ResponseBody for the caller to parse. JSON-body endpoints under app/users
 * send an Authorization header and get a BaseResult decoded by Gson. Paths are relative and
 * resolve against the base URL of whichever manager built the proxy.
 */
package com.Galtania.service

import com.Galtania.bean.AuthTokenRequest
import com.Galtania.bean.AuthTokenResult
import com.Galtania.bean.CheckoutRequest
import com.Galtania.model.BaseResult
import com.Galtania.model.CartRequest
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Part

interface Service {

    /**
     * Unlike the upload calls, this sends only the request part.
     */
    @Multipart
    @POST("users/get_user_session_cart.php")
    fun getUserSession(@Part("request") request: RequestBody): Observable<ResponseBody>

    /**
     * The only JSON-body call here with no Authorization header; the token comes back as an
     * AuthTokenResult.
     */
    @POST("oauth/token")
    fun getAuth(
        @Body authTokenRequest: AuthTokenRequest
    ): Observable<AuthTokenResult>


    /**
     * The header value is sent exactly as given, so the caller must include any scheme prefix.
     */
    @POST("app/users/cart")
    fun cartAdd(
        @Body cartRequest: CartRequest,
        @Header("Authorization") authHeader: String
    ): Observable<BaseResult>

    /**
     * Same path as cartAdd; only the HTTP method separates adding from updating.
     */
    @Headers("Content-Type: application/json")
    @PATCH("app/users/cart")
    fun cartUpdate(
        @Body cartRequest: CartRequest,
        @Header("Authorization") authHeader: String
    ): Observable<BaseResult>


    /**
     * Retrofit's plain DELETE annotation does not allow a body, so the generic HTTP annotation
     * with hasBody is used to send the CartRequest.
     */
    @HTTP(
        method = "DELETE",
        path = "app/users/cart",
        hasBody = true
    )
    fun cartDelete(
        @Body cartRequest: CartRequest,
        @Header("Authorization") authHeader: String
    ): Observable<BaseResult>


    @POST("app/users/checkout/store")
    fun checkout(
        @Body checkoutRequest: CheckoutRequest,
        @Header("Authorization") authHeader: String
    ): Observable<BaseResult>


    /**
     * The file parts have no name in the annotation, so each MultipartBody.Part must carry its own
     * form-data name and filename.
     */
    @Multipart
    @POST("pets/add_pet_activity.php")
    fun uploadImages(
        @Part("request") request: RequestBody,
        @Part("androidVersion") androidVersion: RequestBody,
        @Part("version") version: RequestBody,
        @Part("source") source: RequestBody,
        @Part uploadedFile: List<MultipartBody.Part>
    ): Observable<ResponseBody>


    @Multipart
    @POST("products/save_product_review.php")
    fun uploadReviewImages(
        @Part("request") request: RequestBody,
        @Part("androidVersion") androidVersion: RequestBody,
        @Part("version") version: RequestBody,
        @Part("source") source: RequestBody,
        @Part uploadedFile: List<MultipartBody.Part>
    ): Observable<ResponseBody>


    /**
     * The image part is nullable; Retrofit skips a null part, so the pet can be updated without a
     * new image.
     */
    @Multipart
    @POST("users/update_pet.php")
    fun uploadPetImage(
        @Part("request") request: RequestBody,
        @Part("androidVersion") androidVersion: RequestBody,
        @Part("version") version: RequestBody,
        @Part("source") source: RequestBody,
        @Part uploadedFile: MultipartBody.Part?
    ): Observable<ResponseBody>


    @Multipart
    @POST("pets/add_pet_reminder_memo.php")
    fun uploadReminderMemo(
        @Part("request") request: RequestBody,
        @Part("androidVersion") androidVersion: RequestBody,
        @Part("version") version: RequestBody,
        @Part("source") source: RequestBody,
        @Part uploadedFile: List<MultipartBody.Part>
    ): Observable<ResponseBody>


    /**
     * Takes the same metadata parts as the uploads but no file parts.
     */
    @Multipart
    @POST("payment/get_braintree_nonce_token.php")
    fun noncetokenTask(
        @Part("request") products: RequestBody,
        @Part("androidVersion") androidVersion: RequestBody,
        @Part("version") version: RequestBody,
        @Part("source") source: RequestBody
    ): Observable<ResponseBody>


    /**
     * Reuses CheckoutRequest as its body, on its own path.
     */
    @POST("app/users/order/payment")
    fun paynow(
        @Body checkoutRequest: CheckoutRequest,
        @Header("Authorization") authHeader: String
    ): Observable<BaseResult>


    /**
     * Reuses CartRequest as its body, on its own path.
     */
    @POST("app/users/membership")
    fun join(
        @Body cartRequest: CartRequest,
        @Header("Authorization") authHeader: String
    ): Observable<BaseResult>

}
