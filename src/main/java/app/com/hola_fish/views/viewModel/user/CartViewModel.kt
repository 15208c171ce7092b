/*
 * Routes cart operations from the UI to APIRepository and returns the repository's LiveData for
 * the caller to observe. Each method only builds the request body its endpoint expects
 * (PostCheckout, RemoveCart or PostGetUserDetail) and keeps no state between calls. Listing,
 * checking out, removing items and clearing are therefore independent of each other.
 */
package app.com.hola_fish.views.viewModel.user

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.com.hola_fish.models.user.PostGetUserDetail
import app.com.hola_fish.models.user.cart.Data
import app.com.hola_fish.models.user.cart.PojoCartList
import app.com.hola_fish.models.user.cart.PojoClaerCart
import app.com.hola_fish.models.user.cart.RemoveCart
import app.com.hola_fish.models.user.checkout.PojoCheckOut
import app.com.hola_fish.models.user.checkout.PostCheckout
import app.com.hola_fish.services.APIRepository

import java.util.ArrayList

class CartViewModel(application: Application) : AndroidViewModel(application) {
    private var context: Context = application


    fun getCartList(
        mToken: String, userID: String
    ): LiveData<PojoCartList> {
        val cartList = MutableLiveData<PojoCartList>()
        return APIRepository.getCartListApi(mToken, userID)
    }

    /**
     * Sends the chosen cart Data entries together with the user id as one PostCheckout body.
     */
    fun checkout(
        mToken: String, userID: String, mCheckoutDataList: ArrayList<Data>
    ): LiveData<PojoCheckOut> {
        val registeredResponse = MutableLiveData<PojoCheckOut>()
        val postLogin = PostCheckout(mCheckoutDataList, userID)
        return APIRepository.checkoutListApi(mToken, postLogin)

    }

    fun removeCart(
        mToken: String,
        cartId: String,
        productID: String,
        type: String,
        mUserID: String
    ): LiveData<PojoClaerCart> {
        val removeCart = MutableLiveData<PojoClaerCart>()
        // RemoveCart takes the user id second, after the cart id, although this method receives it
        // last.
        val postRemoveCart = RemoveCart(cartId, mUserID, productID, type)
        return APIRepository.removeCart(mToken, postRemoveCart)
    }

    /**
     * Clearing reuses the same user-id body shape that the address list request uses.
     */
    fun clearCart(mToken: String, userID: String): LiveData<PojoClaerCart> {
        val clearCart = MutableLiveData<PojoClaerCart>()
        val postClearCart = PostGetUserDetail(userID)
        return APIRepository.clearCart(mToken, postClearCart)
    }


}
