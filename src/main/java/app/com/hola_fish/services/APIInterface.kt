/*
 * Declares the Retrofit contract for the app's backend, with one method per HTTP endpoint whose
 * path is resolved against the base URL of whichever Retrofit instance builds it. Each method
 * returns a Call; nothing is sent until the caller executes or enqueues it, and the response body
 * is parsed into the declared model type by that instance's converter. Most methods POST a JSON
 * body built from a model class. Three methods upload files as multipart forms, and two take no
 * arguments at all. No state is kept here, so every authenticated call needs its header value
 * passed in again by the caller.
 */
package app.com.hola_fish.services

import app.com.hola_fish.models.PojoBanner
import app.com.hola_fish.models.PojoOrderDetail
import app.com.hola_fish.models.PojoPincode
import app.com.hola_fish.models.PojoPromo
import app.com.hola_fish.models.PostApplyPromo
import app.com.hola_fish.models.PostChangePassword
import app.com.hola_fish.models.PostForgotPassword
import app.com.hola_fish.models.ReferalModel
import app.com.hola_fish.models.address.PojoAddAddress
import app.com.hola_fish.models.address.PojoAddress
import app.com.hola_fish.models.address.PostAddress
import app.com.hola_fish.models.deleteModel
import app.com.hola_fish.models.provider.PojoProductDetail
import app.com.hola_fish.models.provider.PojoProductList
import app.com.hola_fish.models.provider.PostDeleteProduct
import app.com.hola_fish.models.provider.PostproductDetail
import app.com.hola_fish.models.provider.login.PojoLogin
import app.com.hola_fish.models.provider.login.PostGoogleLogin
import app.com.hola_fish.models.provider.login.PostLogin
import app.com.hola_fish.models.provider.profile.PojoProfile
import app.com.hola_fish.models.provider.profile.PostGetDetail
import app.com.hola_fish.models.provider.profile.UpdateProfile
import app.com.hola_fish.models.provider.register.PostRegister
import app.com.hola_fish.models.user.Bid.PostAddBid
import app.com.hola_fish.models.user.Bid.PostUpdateBid
import app.com.hola_fish.models.user.Bid.UserBidList
import app.com.hola_fish.models.user.DeleteUserAccount
import app.com.hola_fish.models.user.OTP.PostVerifyOTP
import app.com.hola_fish.models.user.OTP.PostresendOTP
import app.com.hola_fish.models.user.PostGetUserDetail
import app.com.hola_fish.models.user.PostUserRegister
import app.com.hola_fish.models.user.ProductDetail.PojoProDuctDetail
import app.com.hola_fish.models.user.ProductDetail.PostProductDetail
import app.com.hola_fish.models.user.UpdateUserProfile
import app.com.hola_fish.models.user.bidPayment.BidPayment
import app.com.hola_fish.models.user.bidPayment.PojoPayment
import app.com.hola_fish.models.user.cart.PojoAddCart
import app.com.hola_fish.models.user.cart.PojoCartList
import app.com.hola_fish.models.user.cart.PojoClaerCart
import app.com.hola_fish.models.user.cart.PostGetCardList
import app.com.hola_fish.models.user.cart.RemoveCart
import app.com.hola_fish.models.user.checkout.PojoCheckOut
import app.com.hola_fish.models.user.checkout.PostCheckout
import app.com.hola_fish.models.user.home.PojoHomeOrderLisr.PojoOrderList
import app.com.hola_fish.models.user.home.PojoHomeOrderLisr.PostOrder
import app.com.hola_fish.models.user.payment.PojoAddOrder
import app.com.hola_fish.models.user.payment.PostAddOrder
import app.com.hola_fish.models.user.payment.PostAddOrderPromo

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface APIInterface {

    /**
     * Sends a multipart/form-data request, so it carries no fixed JSON Content-Type header; OkHttp
     * sets the multipart type and boundary. The vendorId text part is named in the annotation. The
     * file part has no name there, so the MultipartBody.Part passed in must already hold its own
     * form field name and filename, for example one built with MultipartBody.Part.createFormData.
     * Retrofit leaves out a null RequestBody part instead of sending an empty field. The reply is
     * parsed as PojoLogin.
     */
    @Multipart
    @POST("vendor/update/profile/image")
    fun updateImage(
            @Header("Authorization") Authorization: String,
            @Part("vendorId") user_name: RequestBody?,
            @Part profile_image: MultipartBody.Part

    ): Call<PojoLogin>

    /**
     * Builds one multipart form from six nullable text parts and two file parts. Any null text
     * part is left out of the form entirely. The two image parts are non-null, so a caller must
     * always supply two files; each needs its own field name set inside the part, as with
     * updateImage. Text values travel as raw RequestBody content, so numbers such as quantity and
     * price must be turned into strings before the call. The reply is read as PojoLogin, like the
     * other vendor write calls.
     */
    @Multipart
    @POST("product/add")
    fun addProduct(
            @Header("Authorization") Authorization: String,
            @Part("vendorId") user_name: RequestBody?,
            @Part("name") name: RequestBody?,
            @Part("quantity") quantity: RequestBody?,
            @Part("price") price: RequestBody?,
            @Part("size") size: RequestBody?,
            @Part("description") description: RequestBody?,
            @Part product_image: MultipartBody.Part,
            @Part product_image1: MultipartBody.Part,
            @Part("userType") userType: RequestBody?


    ): Call<PojoLogin>

    /**
     * Same multipart shape as updateImage, but the form field is userId and the credential goes in
     * a header named token instead of Authorization. updateUserProfile and deleteUserAccount send
     * it the same way. Passing the value under the wrong header name would send the request
     * without the credential these calls use. A null userId body drops that field from the form.
     */
    @Multipart
    @POST("user/updateprofileimage")
    fun updateUserImage(
            @Header("token") Authorization: String,
            @Part("userId") user_name: RequestBody?,
            @Part profile_image: MultipartBody.Part


    ): Call<PojoLogin>

    //Registration Api call
    @Headers("Content-Type: application/json")
    @POST("vendor/register")
    fun registerProfile(@Body requestBody: PostRegister): Call<PojoLogin>

    //Login Api Call
    @Headers("Content-Type: application/json")
    @POST("vendor/login")
    fun loginProfile(@Body requestBody: PostLogin): Call<PojoLogin>

    //Update user Profile Api
    @Headers("Content-Type: application/json")
    @POST("vendor/update/profile")
    fun updateProfile(@Header("Authorization") Authorization: String
                      , @Body profileData: UpdateProfile): Call<PojoLogin>

    //Delete user account Api
    @POST("user/delete-account")
    fun deleteUserAccount(@Header("token") Authorization: String
                      , @Body profileData: DeleteUserAccount): Call<deleteModel>

    //get User by id api call
    @Headers("Content-Type: application/json")
    @POST("vendor/detail")
    fun getUserByID(@Body postGetDetail: PostGetDetail
                    , @Header("Authorization") Authorization: String): Call<PojoProfile>

    /**
     * The body comes before the header in the parameter list here, the reverse of most methods.
     * This has no effect on the request, because Retrofit places each argument by its annotation.
     * It shares the PojoProfile reply type with getUserByID, so screens can read either result the
     * same way. The body type is PostGetUserDetail, though, not PostGetDetail, and the path is
     * user/detail rather than vendor/detail.
     */
    @Headers("Content-Type: application/json")
    @POST("user/detail")
    fun getUserDetail(@Body postGetDetail: PostGetUserDetail
                    , @Header("Authorization") Authorization: String): Call<PojoProfile>


    // bannerData

    @Headers("Content-Type: application/json")
    @POST("admin/banner/list")
    fun bannerData(): Call<PojoBanner>

    @Headers("Content-Type: application/json")
    @POST("product/detail")
    fun productDetail(@Header("Authorization") Authorization: String
                      , @Body postproductDetail: PostproductDetail): Call<PojoProductDetail>

    //deleteProduct
    @Headers("Content-Type: application/json")
    @POST("product/remove")
    fun deleteProduct(@Header("Authorization") Authorization: String
                      , @Body postDeleteProduct: PostDeleteProduct): Call<PojoProductList>

    //Get product List
    @Headers("Content-Type: application/json")
    @POST("vendor/all/product")
    fun getProductList(@Header("Authorization") Authorization: String
                       , @Body postGetDetail: PostGetDetail): Call<PojoProductList>

    //get user product detail api
    @Headers("Content-Type: application/json")
    @POST("user/product/detail")
    fun UserProductDetail(@Header("Authorization") Authorization: String
                          , @Body postProductDetail: PostProductDetail): Call<PojoProDuctDetail>

    // login user
    @Headers("Content-Type: application/json")
    @POST("user/login")
    fun loginUser(@Body requestBody: PostLogin): Call<PojoLogin>

    // social login user
    @Headers("Content-Type: application/json")
    @POST("user/socialLogin")
    fun loginGoogleUser(@Body requestBody: PostGoogleLogin): Call<PojoLogin>

    // userRegister
    @Headers("Content-Type: application/json")
    @POST("user/register")
    fun registerUser(@Body requestBody: PostUserRegister): Call<PojoLogin>

    // home data
    @Headers("Content-Type: application/json")
    @POST("user/home/product")
    fun homeData(@Header("Authorization") Authorization: String, @Body postOrder: PostOrder): Call<PojoOrderList>


    // addCart
    @Headers("Content-Type: application/json")
    @POST("user/cart/add")
    fun addToCart(@Header("Authorization") Authorization: String
                  , @Body pojoAddCart: PojoAddCart
    ): Call<PojoProDuctDetail>

    // cart Remove
    @Headers("Content-Type: application/json")
    @POST("user/cart/remove")
    fun removeCart(@Header("Authorization") Authorization: String
                   , @Body removeCart: RemoveCart): Call<PojoClaerCart>



    // cart Clear
    @Headers("Content-Type: application/json")
    @POST("user/cart/remove/all")
    fun clearCart(@Header("Authorization") Authorization: String
                  , @Body postGetUserDetail: PostGetUserDetail): Call<PojoClaerCart>


    // cartList
    @Headers("Content-Type: application/json")
    @POST("user/cart/all")
    fun getCartList(@Header("Authorization") Authorization: String
                    , @Body postGetCardList: PostGetCardList): Call<PojoCartList>


    // cartOrderList
    @Headers("Content-Type: application/json")
    @POST("user/home/product")
    fun checkStatus(@Header("Authorization") Authorization: String
                    , @Body postGetDetail: PostGetUserDetail): Call<PojoOrderList>


    // checkout
    @Headers("Content-Type: application/json")
    @POST("user/order/check/out")
    fun checkout(@Header("Authorization") Authorization: String
                 , @Body postCheckout: PostCheckout): Call<PojoCheckOut>


    // pincode list
    @GET("admin/pincode/list")
    @Headers("Content-Type: application/json")
    fun pinCodeList(): Call<PojoPincode>


    //addAddress
    @Headers("Content-Type: application/json")
    @POST("address/add")
    fun addAddress(@Header("Authorization") Authorization: String
                   , @Body postAddress: PostAddress): Call<PojoAddAddress>

    //Promo Code
    @Headers("Content-Type: application/json")
    @POST("user/apply/promocode")
    fun applyCode(@Header("Authorization") Authorization: String
                  , @Body postApplyPromo: PostApplyPromo): Call<PojoPromo>
    //addressList
    @Headers("Content-Type: application/json")
    @POST("address/list")
    fun addressList(@Header("Authorization") Authorization: String
                    , @Body postGetUserDetail: PostGetUserDetail): Call<PojoAddress>

    //addBId
    @Headers("Content-Type: application/json")
    @POST("user/bid/add")
    fun addBid(@Header("Authorization") Authorization: String
               , @Body postAddBid: PostAddBid): Call<PojoAddOrder>

    //addOrder
    @Headers("Content-Type: application/json")
    @POST("user/order/add")
    fun addOrder(@Header("Authorization") Authorization: String
                 , @Body postPayment: PostAddOrder): Call<PojoAddOrder>

    /**
     * Posts to the same user/order/add path as addOrder, but with a PostAddOrderPromo body, and
     * both replies parse as PojoAddOrder. The server can tell them apart only by the body's
     * fields. Likewise checkStatus and homeData share user/home/product with different body types.
     * Further down, updateUserProfile sends its credential in the token header. orderDelete writes
     * out the full package name of PostOrder because another class with that simple name is
     * already imported for homeData. bidPayment is the one call whose reply is a PojoPayment.
     */
    @Headers("Content-Type: application/json")
    @POST("user/order/add")
    fun addOrderPromo(@Header("Authorization") Authorization: String
                 , @Body postPayment: PostAddOrderPromo): Call<PojoAddOrder>


    //updateBId
    @Headers("Content-Type: application/json")
    @POST("user/bid/status")
    fun updateBid(@Header("Authorization") Authorization: String
                  , @Body postUpdateBid: PostUpdateBid): Call<PojoAddOrder>

    //userBid List
    @Headers("Content-Type: application/json")
    @POST("user/bid/list")
    fun bidList(@Header("Authorization") Authorization: String
                , @Body postGetUserDetail: PostGetUserDetail): Call<UserBidList>

    //resendOTP
    @Headers("Content-Type: application/json")
    @POST("user/resendotp")
    fun resendOTP(@Body requestBody: PostresendOTP): Call<PojoLogin>

    //Verify OTP
    @Headers("Content-Type: application/json")
    @POST("user/verifyotp")
    fun verifyOTP(@Body requestBody: PostVerifyOTP): Call<PojoLogin>


    //bidPayment
    @Headers("Content-Type: application/json")
    @POST("user/order/bidCharge")
    fun bidPayment(@Header("Authorization") Authorization: String
                   , @Body postCheckout: BidPayment): Call<PojoPayment>


    //Forgort Password
    @Headers("Content-Type: application/json")
    @POST("user/login")
    fun forgotPassword(@Body requestBody: PostForgotPassword): Call<PojoLogin>

    //changePassword
    @Headers("Content-Type: application/json")
    @POST("user/forgotpassword")
    fun changePassword(@Body postChangePassword: PostChangePassword): Call<PojoLogin>


    // update UserProfile
    @Headers("Content-Type: application/json")
    @POST("user/updateprofile")
    fun updateUserProfile(@Header("token") Authorization: String
                      , @Body profileData: UpdateUserProfile): Call<PojoLogin>

    // cancel order api
    @Headers("Content-Type: application/json")
    @POST("user/order/cancel")
    fun orderDelete(@Header("Authorization") Authorization: String
                    , @Body postGetUserDetail: app.com.hola_fish.models.PostOrder): Call<PojoProductList>

    // order list api
    @Headers("Content-Type: application/json")
    @POST("user/order/list")
    fun orderList(@Header("Authorization") Authorization: String
                , @Body postGetUserDetail: PostGetUserDetail): Call<PojoOrderDetail>

    //referCode
    @Headers("Content-Type: application/json")
    @POST("user/create/referralCode")
    fun getReferCode(@Header("Authorization") Authorization: String
                   , @Body postGetCardList: PostGetCardList): Call<ReferalModel>

}
