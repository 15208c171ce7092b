/*
 * Forwards payment, order, promo and bid-history requests to APIRepository and returns each
 * response as LiveData for the screen to observe. Callers build the Post request bodies
 * themselves, except for bidPayment, which passes its fields one by one. Orders go through
 * addOrder or, with a promo body, through addOrderPromo, and both yield PojoAddOrder. Nothing is
 * cached here, so every call issues a new repository request.
 */
package app.com.hola_fish.views.viewModel.user

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.com.hola_fish.models.PojoOrderDetail
import app.com.hola_fish.models.PojoPromo
import app.com.hola_fish.models.PostApplyPromo
import app.com.hola_fish.models.PostOrder
import app.com.hola_fish.models.provider.PojoProductList
import app.com.hola_fish.models.user.Bid.UserBidList
import app.com.hola_fish.models.user.PostGetUserDetail
import app.com.hola_fish.models.user.bidPayment.PojoPayment
import app.com.hola_fish.models.user.payment.PojoAddOrder
import app.com.hola_fish.models.user.payment.PostAddOrder
import app.com.hola_fish.models.user.payment.PostAddOrderPromo
import app.com.hola_fish.services.APIRepository

class PaymentViewModel(application: Application) : AndroidViewModel(application) {
    private var context: Context = application


    /**
     * Passes the user id, price and payment reference as separate strings rather than as a request
     * object.
     */
    fun bidPayment(
        mToken: String,
        userID: String,
        price: String,
        payment_ref: String
    ): LiveData<PojoPayment> {
        val productDeleteResponse = MutableLiveData<PojoPayment>()
        return APIRepository.bidpayment(mToken, userID, price, payment_ref)
    }

    fun addOrder(mToken: String, postAddOrder: PostAddOrder): LiveData<PojoAddOrder> {
        val addOrderResponse = MutableLiveData<PojoAddOrder>()
        return APIRepository.addOrder(mToken, postAddOrder)
    }

    /**
     * Uses PojoAddOrder as its response type, the same as addOrder, so observers can handle both
     * order paths alike.
     */
    fun addOrderPromo(
        mToken: String,
        postAddOrder: PostAddOrderPromo
    ): LiveData<PojoAddOrder> {
        val addOrderResponse = MutableLiveData<PojoAddOrder>()
        return APIRepository.addOrderPromo(mToken, postAddOrder)
    }

    fun applyPromoCode(
        mToken: String,
        postApplyPromo: PostApplyPromo
    ): LiveData<PojoPromo> {
        val registeredResponse = MutableLiveData<PojoPromo>()
        return APIRepository.applyPromoCode(mToken, postApplyPromo)

    }
    /**
     * Reuses the PostGetUserDetail body, which is the same shape that userOrderList below takes.
     */
    fun bidList(mToken: String,postGetUserDetail: PostGetUserDetail): LiveData<UserBidList> {
        val productResponse = MutableLiveData<UserBidList>()
        return APIRepository.userBidList(mToken, postGetUserDetail)
    }
    fun userOrderList(
        mToken: String, postGetUserDetail: PostGetUserDetail
    ): LiveData<PojoOrderDetail> {
        val registeredResponse = MutableLiveData<PojoOrderDetail>()
        return APIRepository.userOrderList(mToken, postGetUserDetail)

    }

    /**
     * Delegates to APIRepository.orderDelete with the PostOrder body and returns its
     * PojoProductList LiveData.
     */
    fun orderList(
        mToken: String, postOrder: PostOrder
    ): LiveData<PojoProductList> {
        val registeredResponse = MutableLiveData<PojoProductList>()
        return APIRepository.orderDelete(mToken, postOrder)

    }

}
