/*
 * Turns app calls into asynchronous HTTP requests through one shared Retrofit service and hands
 * each result back as LiveData. Every public function builds a request, either a model object or
 * multipart parts, and calls enqueue. It then returns a new MutableLiveData straight away, typed
 * as read-only LiveData, before any response arrives. That LiveData is passed only to the
 * endpoint's callback object, and this file never sets a value on it, so any value observers get
 * comes through that callback. The only shared state is the service instance, built once when the
 * object is first used.
 */
package app.com.hola_fish.services

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.com.hola_fish.R
import app.com.hola_fish.Utils.App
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

import com.firstfaceme.firstface.controller.repository.APIClient

import java.io.File

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Kotlin creates this singleton on first access, so the service below is built then and not at app
 * start. Every function returns a LiveData object of its own, so two calls never share results,
 * even to the same endpoint.
 */
object APIRepository {


    /**
     * Built once with the base URL read from string resources, which needs App.getAppContext() to
     * be ready when the object is first touched. Later functions only reuse this instance.
     */
    private var apiInterface = APIClient.retrofit(
        App.getAppContext().getString(R.string.api_base_url)
    )

    // Login API
    fun loginUser(requestObject: PostLogin): LiveData<PojoLogin> {
        // Pattern shared by every function: make an empty holder, start the call without blocking,
        // return the holder. A caller reading value right after the return sees null until the
        // callback supplies something.
        val dataSet = MutableLiveData<PojoLogin>()
        // Calls loginProfile, a different service method from the loginUser call in login()
        // further down, though both take PostLogin and return PojoLogin.
        apiInterface.loginProfile(requestObject)
            .enqueue(LoginUserCallback(dataSet))
        return dataSet
    }

    fun chnagePassword(requestObject: PostChangePassword): LiveData<PojoLogin> {
        val dataSet = MutableLiveData<PojoLogin>()
        // The !! throws NullPointerException at once if the service method gives back no call
        // object, so enqueue is never reached and nothing is returned.
        apiInterface.changePassword(requestObject)!!
            .enqueue(ChnagePasswordCallback(dataSet))
        return dataSet
    }

    fun googleLogin(requestObject: PostGoogleLogin): LiveData<PojoLogin> {
        val dataSet = MutableLiveData<PojoLogin>()
        apiInterface.loginGoogleUser(requestObject)
            .enqueue(GoogleLoginCallback(dataSet))
        return dataSet
    }

    fun login(requestObject: PostLogin): LiveData<PojoLogin> {
        val dataSet = MutableLiveData<PojoLogin>()
        apiInterface.loginUser(requestObject)
            .enqueue(LoginCallback(dataSet))
        return dataSet
    }

    fun forgotPassword(postForgotPassword: PostForgotPassword): LiveData<PojoLogin> {
        val dataSet = MutableLiveData<PojoLogin>()
        apiInterface.forgotPassword(postForgotPassword)
            .enqueue(ForgotPasswordCallback(dataSet))
        return dataSet
    }


    fun registerUser(requestObject: PostRegister): LiveData<PojoLogin> {
        val dataSet = MutableLiveData<PojoLogin>()
        apiInterface.registerProfile(requestObject).enqueue(RegisterUserCallback(dataSet))
        return dataSet
    }

    fun registerUsers(requestObject: PostUserRegister): LiveData<PojoLogin> {
        val dataSet = MutableLiveData<PojoLogin>()
        apiInterface.registerUser(requestObject).enqueue(RegisterUsersCallback(dataSet))
        return dataSet
    }

    fun verifyOTP(requestObject: PostVerifyOTP): LiveData<PojoLogin> {
        val dataSet = MutableLiveData<PojoLogin>()
        apiInterface.verifyOTP(requestObject).enqueue(VerifyOTPCallback(dataSet))
        return dataSet
    }


    fun resendOTP(requestObject: PostresendOTP): LiveData<PojoLogin> {
        val dataSet = MutableLiveData<PojoLogin>()
        apiInterface.resendOTP(requestObject).enqueue(ResendOTPCallback(dataSet))
        return dataSet
    }


    fun updateProfileImage(
        authToken: String,
        id: String,
        mImagefile: File?
    ): LiveData<PojoLogin> {
        val dataSet = MutableLiveData<PojoLogin>()

        // The user id travels as a plain-text multipart part, next to the image part under the
        // form field "profile_image".
        val part1 = id.toRequestBody("text/plain".toMediaType())
        // The file name is read with ?. first, but mImagefile!! in the third argument still throws
        // NullPointerException for a null file. That happens before any request is made, despite
        // the nullable parameter type.
        val part2 = MultipartBody.Part.createFormData(
            "profile_image",
            mImagefile?.name,
            mImagefile!!.asRequestBody("image/jpeg".toMediaType())
        )

        // authToken is passed unchanged. Whatever prefix the server expects must already be in it,
        // unlike the functions from getUserByID on, which prepend "Bearer ".
        apiInterface.updateImage(
            authToken,
            part1,
            part2
        )!!.enqueue(UpdateProfileImageCallback(dataSet))

        return dataSet
    }

    fun updateUserProfileImage(
        authToken: String,
        id: String,
        mImagefile: File?
    ): LiveData<PojoLogin> {
        val dataSet = MutableLiveData<PojoLogin>()


        val part1 = id.toRequestBody("text/plain".toMediaType())
        // Same part layout as updateProfileImage. Only the service method and callback differ, so
        // the two stay independent if one endpoint's fields change.
        val part2 = MultipartBody.Part.createFormData(
            "profile_image",
            mImagefile?.name,
            mImagefile!!.asRequestBody("image/jpeg".toMediaType())
        )

        apiInterface.updateUserImage(
            authToken,
            part1,
            part2
        )!!.enqueue(UpdateUserProfileImageCallback(dataSet))

        return dataSet
    }


    fun homeData(
        authToken: String,
        id: String
    ): LiveData<PojoOrderList> {
        val dataSet = MutableLiveData<PojoOrderList>()
        // This PostOrder is the one from the home order-list package, not the
        // app.com.hola_fish.models.PostOrder that orderDelete takes.
        val requestObject = PostOrder(
            userId = id
        )
        apiInterface.homeData(
            authToken, requestObject
        )!!.enqueue(HomeDataCallback(dataSet))
        return dataSet
    }

    fun getCheck(
        authToken: String,
        id: String
    ): LiveData<PojoOrderList> {
        val dataSet = MutableLiveData<PojoOrderList>()
        // Sends the id in a PostGetUserDetail body, yet the response is read as PojoOrderList, the
        // same type homeData uses.
        val requestObject = PostGetUserDetail(
            user_id = id
        )
        apiInterface.checkStatus(
            authToken, requestObject
        )!!.enqueue(GetCheckCallback(dataSet))
        return dataSet
    }

    /**
     *banner
     */
    fun getBanner(
    ): LiveData<PojoBanner> {
        val dataSet = MutableLiveData<PojoBanner>()
        // Sends no token and no body, so this endpoint is called without any caller credentials.
        apiInterface.bannerData(
        )!!.enqueue(GetBannerCallback(dataSet))
        return dataSet
    }


    fun userProductDetail(
        authToken: String,
        productID: String,
        status: String
    ): LiveData<PojoProDuctDetail> {
        val dataSet = MutableLiveData<PojoProDuctDetail>()
        // Arguments are positional, productID then status, so they must match the constructor's
        // parameter order.
        val requestObject = PostProductDetail(
            productID,
            status
        )

        apiInterface.UserProductDetail(
            authToken, requestObject
        )!!.enqueue(UserProductDetailCallback(dataSet))
        return dataSet
    }


    /**
     * addToCart
     */
    fun addToCart(
        authToken: String,
        productID: String,
        vendorID: String,
        userID: String
    ): LiveData<PojoProDuctDetail> {
        val dataSet = MutableLiveData<PojoProDuctDetail>()
        // Positional order here is productID, userID, vendorID, which differs from this function's
        // parameter order (productID, vendorID, userID). Reordering the constructor would mix up
        // the ids with no compile error, since all are Strings.
        val requestObject = PojoAddCart(
            productID,
            userID,
            vendorID
        )
        apiInterface.addToCart(
            authToken, requestObject
        )!!.enqueue(AddToCartCallback(dataSet))
        return dataSet
    }

    /**
     * cart List
     */
    fun getCartListApi(
        authToken: String,
        userID: String
    ): LiveData<PojoCartList> {
        val dataSet = MutableLiveData<PojoCartList>()
        // The user id is the only field sent. The token goes separately as the first service
        // argument.
        val requestObject = PostGetCardList(
            userId = userID
        )
        apiInterface.getCartList(
            authToken, requestObject
        )!!.enqueue(GetCartListApiCallback(dataSet))
        return dataSet
    }

    /**
     * Refer code list
     */
    fun getReferCodeApi(
        mToken: String, userID: String
    ): LiveData<ReferalModel> {
        val dataSet = MutableLiveData<ReferalModel>()
        // Uses the cart-list request type PostGetCardList as the body for the referral endpoint,
        // so both share one shape carrying just userId.
        val requestObject = PostGetCardList(
            userId = userID
        )
        apiInterface.getReferCode(
            mToken,
            requestObject
        )!!.enqueue(
            GetReferCodeApiCallback(dataSet)
        )
        return dataSet
    }

    /**
     * checkout
     */
    fun checkoutListApi(
        authToken: String,
        postCheckout: PostCheckout
    ): LiveData<PojoCheckOut> {
        val dataSet = MutableLiveData<PojoCheckOut>()
        // The caller builds the whole PostCheckout, and it is forwarded as is.
        apiInterface.checkout(
            authToken, postCheckout
        )!!.enqueue(CheckoutListApiCallback(dataSet))
        return dataSet
    }


    fun removeCart(
        authToken: String,
        cart: RemoveCart
    ): LiveData<PojoClaerCart> {
        val dataSet = MutableLiveData<PojoClaerCart>()
        // Removal and clearing both return PojoClaerCart. removeCart sends a RemoveCart body,
        // while clearCart sends only a user detail body.
        apiInterface.removeCart(authToken, cart)!!
            .enqueue(RemoveCartCallback(dataSet))
        return dataSet
    }

    fun clearCart(
        authToken: String,
        postGetUserDetail: PostGetUserDetail
    ): LiveData<PojoClaerCart> {
        val dataSet = MutableLiveData<PojoClaerCart>()
        apiInterface.clearCart(authToken, postGetUserDetail)!!
            .enqueue(ClearCartCallback(dataSet))
        return dataSet
    }

    fun userBidList(
        authToken: String,
        postGetUserDetail: PostGetUserDetail
    ): LiveData<UserBidList> {
        val dataSet = MutableLiveData<UserBidList>()
        // Bid list and order list below both take the same PostGetUserDetail body and differ only
        // in endpoint and response type.
        apiInterface.bidList(
            authToken, postGetUserDetail
        )!!.enqueue(UserBidListCallback(dataSet))
        return dataSet
    }

    fun userOrderList(
        authToken: String,
        postGetUserDetail: PostGetUserDetail
    ): LiveData<PojoOrderDetail> {
        val dataSet = MutableLiveData<PojoOrderDetail>()
        apiInterface.orderList(
            authToken, postGetUserDetail
        )!!.enqueue(UserOrderListCallback(dataSet))
        return dataSet
    }

    /**
     * The fully qualified type keeps this PostOrder apart from the imported home-list PostOrder.
     * The response is parsed as PojoProductList.
     */
    fun orderDelete(
        authToken: String,
        postGetUserDetail: app.com.hola_fish.models.PostOrder
    ): LiveData<PojoProductList> {
        val dataSet = MutableLiveData<PojoProductList>()
        apiInterface.orderDelete(
            authToken, postGetUserDetail
        )!!.enqueue(OrderDeleteCallback(dataSet))
        return dataSet
    }

    //bid payment
    fun bidpayment(
        authToken: String,
        userID: String,
        price: String,
        payment_ref: String
    ): LiveData<PojoPayment> {
        val dataSet = MutableLiveData<PojoPayment>()

        // Positional order is userID, price, payment_ref. Price stays a String, so no number
        // formatting happens here.
        val requestObject = BidPayment(
            userID,
            price,
            payment_ref
        )
        apiInterface.bidPayment(
            authToken, requestObject
        )!!.enqueue(BidpaymentCallback(dataSet))
        return dataSet
    }

    //add order
    fun addOrder(
        authToken: String,
        postAddOrder: PostAddOrder
    ): LiveData<PojoAddOrder> {
        val dataSet = MutableLiveData<PojoAddOrder>()
        apiInterface.addOrder(
            authToken, postAddOrder
        )!!.enqueue(AddOrderCallback(dataSet))
        return dataSet
    }

    //add order
    fun addOrderPromo(
        authToken: String,
        postAddOrder: PostAddOrderPromo
    ): LiveData<PojoAddOrder> {
        val dataSet = MutableLiveData<PojoAddOrder>()
        // Same response type as addOrder, but a separate request type and endpoint for orders that
        // carry a promo.
        apiInterface.addOrderPromo(
            authToken, postAddOrder
        )!!.enqueue(AddOrderPromoCallback(dataSet))
        return dataSet
    }

    //apply promo code
    fun applyPromoCode(
        authToken: String,
        postApplyPromo: PostApplyPromo
    ): LiveData<PojoPromo> {
        val dataSet = MutableLiveData<PojoPromo>()
        apiInterface.applyCode(
            authToken, postApplyPromo
        )!!.enqueue(ApplyPromoCodeCallback(dataSet))
        return dataSet
    }

    //add bid
    fun addBid(
        authToken: String,
        postAddBid: PostAddBid
    ): LiveData<PojoAddOrder> {
        val dataSet = MutableLiveData<PojoAddOrder>()
        // Adding and updating a bid both reuse the order response type PojoAddOrder.
        apiInterface.addBid(
            authToken, postAddBid
        )!!.enqueue(AddBidCallback(dataSet))
        return dataSet
    }

    //update bid
    fun updateBid(
        authToken: String,
        postAddBid: PostUpdateBid
    ): LiveData<PojoAddOrder> {
        val dataSet = MutableLiveData<PojoAddOrder>()
        apiInterface.updateBid(
            authToken, postAddBid
        )!!.enqueue(UpdateBidCallback(dataSet))
        return dataSet
    }



    /**
     * Address
     */

    //add address
    fun addAddress(
        authToken: String,
        postAddres: PostAddress
    ): LiveData<PojoAddAddress> {
        val dataSet = MutableLiveData<PojoAddAddress>()
        // Addresses are created with a caller-built PostAddress and listed with a user detail
        // body. Each returns its own response type.
        apiInterface.addAddress(
            authToken, postAddres
        )!!.enqueue(AddAddressCallback(dataSet))
        return dataSet
    }

    //address list
    fun addressList(
        authToken: String,
        postAddres: PostGetUserDetail
    ): LiveData<PojoAddress> {
        val dataSet = MutableLiveData<PojoAddress>()
        apiInterface.addressList(
            authToken, postAddres
        )!!.enqueue(AddressListCallback(dataSet))
        return dataSet
    }

    /**
     * pincode
     */

    //getPincodeList
    fun getPincodeList(): LiveData<PojoPincode> {
        val dataSet = MutableLiveData<PojoPincode>()
        // Like getBanner, this call sends no token and no request body.
        apiInterface.pinCodeList(
        )!!.enqueue(GetPincodeListCallback(dataSet))
        return dataSet
    }


    /*
     * ----------------------
     *  Provider Apis
     * -------------------------
     */

    //Add FIsh
    fun addProduct(
        authToken: String,
        id: String,
        name: String,
        quantity: String,
        size: String,
        price: String,
        description: String,
        mImage1: File,
        mImage2: File
    ): LiveData<PojoLogin> {
        val dataSet = MutableLiveData<PojoLogin>()

        // Every text field becomes a text/plain multipart part. For example, quantity "5" is sent
        // as the literal text 5, with no check or conversion.
        val part1 = id.toRequestBody("text/plain".toMediaType())
        val part2: RequestBody =
            name.toRequestBody("text/plain".toMediaType())
        val part3: RequestBody =
            quantity.toRequestBody("text/plain".toMediaType())
        val part4: RequestBody =
            price.toRequestBody("text/plain".toMediaType())
        val part5: RequestBody =
            size.toRequestBody("text/plain".toMediaType())
        val part6: RequestBody =
            description.toRequestBody("text/plain".toMediaType())
        // The fixed text "vendor" is always sent. Callers cannot change it.
        val part7: RequestBody =
            "vendor".toRequestBody("text/plain".toMediaType())
        // asRequestBody reads the file when the request body is written, not here, so the file
        // must still exist and be readable when the request goes out. Both images are labelled
        // image/jpeg, whatever their real format.
        val part8 = MultipartBody.Part.createFormData(
            "imageOne",
            mImage1.name,
            mImage1.asRequestBody("image/jpeg".toMediaType())
        )
        val part9 = MultipartBody.Part.createFormData(
            "imageTwo",
            mImage2.name,
            mImage2.asRequestBody("image/jpeg".toMediaType())
        )

        // The service receives the two image parts before the constant part7. This order must
        // match the service method's parameter list, not the order in which the parts were built
        // above.
        apiInterface.addProduct(
            authToken,
            part1,
            part2,
            part3,
            part4,
            part5,
            part6,
            part8,
            part9,
            part7
        )!!.enqueue(AddProductCallback(dataSet))
        return dataSet
    }

    fun getUserByID(
        mToken: String?,
        postGetDetail: PostGetDetail
    ): LiveData<PojoProfile> {
        val dataSet = MutableLiveData<PojoProfile>()
        // The body comes first and the token second, the reverse of most calls above. The token is
        // interpolated, so "abc" becomes "Bearer abc", and a null token becomes the literal
        // "Bearer null" rather than failing.
        apiInterface.getUserByID(
            postGetDetail,
            "Bearer $mToken"
        ).enqueue(GetUserByIDCallback(dataSet))
        return dataSet
    }

    fun getUserDetailByID(
        mToken: String?,
        postGetDetail: PostGetUserDetail
    ): LiveData<PojoProfile> {
        val dataSet = MutableLiveData<PojoProfile>()
        // Same token handling as getUserByID, but with a PostGetUserDetail body and the
        // getUserDetail endpoint. Both fill a PojoProfile.
        apiInterface.getUserDetail(
            postGetDetail,
            "Bearer $mToken"
        ).enqueue(GetUserDetailByIDCallback(dataSet))
        return dataSet
    }

    fun updateProfile(
        mToken: String?,
        userID: String?,
        mobile_number: String?,
        name: String?
    ): LiveData<PojoLogin> {
        val dataSet = MutableLiveData<PojoLogin>()
        // mobile_number, name and userID are each forced with !!, in that order. Any null throws
        // NullPointerException before the request starts, even though the parameters accept null.
        apiInterface.updateProfile(
            "Bearer $mToken",
            UpdateProfile(
                mobileNumber = mobile_number!!,
                name = name!!,
                vendorId = userID!!
            )
        ).enqueue(UpdateProfileCallback(dataSet))
        return dataSet
    }

    fun updateUserProfile(
        mToken: String?,
        userID: String?,
        mobile_number: String?,
        name: String?
    ): LiveData<PojoLogin> {
        val dataSet = MutableLiveData<PojoLogin>()
        // Same null rules as updateProfile. A null mToken still goes out as "Bearer null".
        apiInterface.updateUserProfile(
            "Bearer $mToken",
            UpdateUserProfile(
                mobileNumber = mobile_number!!,
                name = name!!,
                userId = userID!!
            )
        ).enqueue(UpdateUserProfileCallback(dataSet))
        return dataSet
    }

    fun getProductList(
        mToken: String?,
        postGetDetail: PostGetDetail
    ): LiveData<PojoProductList> {
        val dataSet = MutableLiveData<PojoProductList>()
        // Token first, then body. There is no !! here because this service method's call is used
        // directly.
        apiInterface.getProductList(
            "Bearer $mToken",
            postGetDetail
        ).enqueue(GetProductListCallback(dataSet))
        return dataSet
    }

    fun getProductDetail(
        mToken: String?,
        postproductDetail: PostproductDetail
    ): LiveData<PojoProductDetail> {
        val dataSet = MutableLiveData<PojoProductDetail>()
        // Detail lookup and deletion below both use the "Bearer " prefix. Deletion answers with
        // PojoProductList, not a single product.
        apiInterface.productDetail(
            "Bearer $mToken",
            postproductDetail
        ).enqueue(GetProductDetailCallback(dataSet))
        return dataSet
    }

    fun deleteProduct(
        mToken: String?,
        postDeleteProduct: PostDeleteProduct
    ): LiveData<PojoProductList> {
        val dataSet = MutableLiveData<PojoProductList>()
        apiInterface.deleteProduct(
            "Bearer $mToken",
            postDeleteProduct
        ).enqueue(DeleteProductCallback(dataSet))
        return dataSet
    }

    fun deleteUserProfile(mToken: String?, userID: String?): LiveData<deleteModel> {
        val dataSet = MutableLiveData<deleteModel>()
        // userID!! throws NullPointerException for a null id before the request is built. mToken
        // may be null and becomes "Bearer null".
        apiInterface.deleteUserAccount(
            "Bearer $mToken", DeleteUserAccount(userID!!)
        ).enqueue(DeleteUserProfileCallback(dataSet))
        return dataSet
    }
}
