/*
 * Combines home-screen REST calls with a Socket.IO connection that streams live bid updates for
 * one product. The REST methods hand their arguments to APIRepository and return its LiveData.
 * setUpChatSocket must run before joinOrLeaveConversation, because the latter dereferences
 * mChatSocket with !!. On connect, it sends the stored user id and the product id, then listens on
 * an event named after that product. Each bid received there is parsed into PojoBid and posted to
 * mPojoBid, which screens observe through onBidSuccess.
 */
package app.com.hola_fish.views.viewModel.user

import android.app.Application
import android.content.Context
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.com.hola_fish.R
import app.com.hola_fish.Utils.AppPreferences
import app.com.hola_fish.models.PojoBanner
import app.com.hola_fish.models.ReferalModel
import app.com.hola_fish.models.user.Bid.PojoBid
import app.com.hola_fish.models.user.Bid.PostAddBid
import app.com.hola_fish.models.user.Bid.PostUpdateBid
import app.com.hola_fish.models.user.ProductDetail.PojoProDuctDetail
import app.com.hola_fish.models.user.home.PojoHomeOrderLisr.PojoOrderList
import app.com.hola_fish.models.user.payment.PojoAddOrder
import app.com.hola_fish.services.APIRepository

import com.google.gson.Gson

import io.socket.client.Ack
import io.socket.client.IO
import io.socket.client.Socket
import io.socket.emitter.Emitter
import io.socket.engineio.client.transports.WebSocket

import org.json.JSONObject

class UserHomeViewModel(application: Application) : AndroidViewModel(application) {
    private var context: Context = application
    /**
     * Only one socket is held at a time: setUpChatSocket closes any previous one before replacing
     * it, and onCleared closes the last one.
     */
    internal var mChatSocket: Socket? = null
    /**
     * Event name that is emitted with the user id once the socket connects.
     */
    internal val EVENT_JOIN_CONVERSATION = "usersocket"
    private val EVENT_LEAVE_CONVERSATION = "leaveConversation"
    private val EVENT_SEND_MESSAGE = "sendMessage"
    /**
     * Server keep-alive event, which setUpChatSocket answers with a pong.
     */
    internal val EVENT_RECEIVE_MESSAGE = "ping"

    /**
     * Written with postValue because Socket.IO listeners run off the main thread.
     */
    private var mPojoBid = MutableLiveData<PojoBid>()

    fun homeData(
        mToken: String, userID: String
    ): LiveData<PojoOrderList> {
        val registeredResponse = MutableLiveData<PojoOrderList>()
        return APIRepository.homeData(mToken, userID)

    }

    fun getCheck(
        mToken: String, id: String
    ): LiveData<PojoOrderList> {
        val registeredResponse = MutableLiveData<PojoOrderList>()
        return APIRepository.getCheck(mToken, id)

    }


    fun bannerData(mToken: String): LiveData<PojoBanner> {
        val registeredResponse = MutableLiveData<PojoBanner>()
        return APIRepository.getBanner()

    }

    fun productDetailById(
        mToken: String,
        productID: String, status: String
    ): LiveData<PojoProDuctDetail> {
        val registeredResponse = MutableLiveData<PojoProDuctDetail>()
        return APIRepository.userProductDetail(mToken, productID, status)
    }


    fun addToCart(
        mToken: String,
        productID: String,
        vendorID: String,
        userID: String
    ): LiveData<PojoProDuctDetail> {
        val registeredResponse = MutableLiveData<PojoProDuctDetail>()
        return APIRepository.addToCart(mToken, productID, vendorID, userID)

    }

    fun getReferCode(
        mToken: String, userID: String
    ): LiveData<ReferalModel> {
        val registeredResponse = MutableLiveData<ReferalModel>()
        return APIRepository.getReferCodeApi(mToken, userID)

    }

    fun addBid(
        mToken: String, postAddBid: PostAddBid
    ): LiveData<PojoAddOrder> {
        val registeredResponse = MutableLiveData<PojoAddOrder>()
        return APIRepository.addBid(mToken, postAddBid)

    }

    fun updateBid(mToken: String, psotUpdateBid: PostUpdateBid): LiveData<PojoAddOrder> {
        val registeredResponse = MutableLiveData<PojoAddOrder>()
        return APIRepository.updateBid(mToken, psotUpdateBid)
    }

    /**
     * Opens a Socket.IO connection to the URL in R.string.socket_url and replaces any earlier
     * socket. Restricting transports to WebSocket skips the HTTP long-polling transport that
     * Socket.IO would otherwise start with.
     */
    fun setUpChatSocket(productID: String) {
        try {

            val opts = IO.Options()
            opts.transports = arrayOf(WebSocket.NAME)
            mChatSocket?.close()
            mChatSocket = IO.socket(context.getString(R.string.socket_url), opts)
            mChatSocket?.connect()
            // Runs on every connect, including reconnects, so the join and ping handlers are set
            // up again each time.
            mChatSocket?.on(Socket.EVENT_CONNECT, Emitter.Listener {
                Log.v("ChatViewModel", "Connect")
                // An empty product id skips joining, so in that case only the ping handler is
                // installed.
                if (productID != "") {
                    joinOrLeaveConversation(EVENT_JOIN_CONVERSATION, productID)

                }
                // Answer each server "ping" with a "pong" carrying the same payload
                mChatSocket?.off(EVENT_RECEIVE_MESSAGE)
                mChatSocket?.on(EVENT_RECEIVE_MESSAGE, Emitter.Listener {
                    if (it != null && it.isNotEmpty()) {
                        mChatSocket!!.emit("pong", it[0], Ack { args ->
                            println("sendMessage IOAcknowledge" + args[0])

                        })
                        Log.e("TAG", "setUpChatSocket: yes  " + it[0].toString())

                    }


                })

            })
            // Disconnect and connect-error events are only logged, and no state changes here.
            mChatSocket?.on(Socket.EVENT_DISCONNECT, Emitter.Listener {
                Log.v("ChatViewModel", it[0].toString())
            })
            mChatSocket?.on(Socket.EVENT_CONNECT_ERROR, Emitter.Listener {
                Log.v("ChatViewModel", it[0].toString())
            })

            mChatSocket?.connect()
        } finally {


        }
    }

    /**
     * Called with EVENT_JOIN_CONVERSATION from the connect handler. It emits the user id read from
     * AppPreferences under user_id, then emits the product id on sendData.
     */
    internal fun joinOrLeaveConversation(event: String, productID: String) {
        try {
            val obj = JSONObject()
            obj.put("userId", AppPreferences.init(getApplication()).getString("user_id"))

            mChatSocket!!.emit(event, obj, Ack {
                println("sendMessage IOAcknowledge" + it[0])
            })

            val objProductID = JSONObject()
            objProductID.put("productId", productID)

            mChatSocket!!.emit("sendData", objProductID, Ack {
                println("sendMessage IOAcknowledg11e" + it[0])
            })
            Log.e("TAG", "joinOrLeaveConversation:ProductID " + productID)
            // Calling off before on keeps one listener per event when this runs again after a
            // reconnect. Without it, each reconnect would add another handler and every bid would
            // be posted more than once.
            mChatSocket?.off("receiveData")
            mChatSocket?.on("receiveData", Emitter.Listener {
                Log.e("TAG", "joinOrLeaveConversation: 00dd")
                if (it != null && it.isNotEmpty()) {
                    Log.e("TAG", "joinOrLeaveConversation: " + it[0].toString())

                }
            })

            // Bid updates for this product arrive on an event named after its id
            mChatSocket?.off(productID)
            mChatSocket?.on(productID,Emitter.Listener {
                Log.e("TAG", "joinOrLeaveConversation: 00dd")
                // The first argument is converted to a string and parsed as JSON into PojoBid, and
                // empty argument arrays are ignored.
                if (it != null && it.isNotEmpty()) {
                    Log.e("TAG", "joinOrLeaveConversation: " + it[0].toString())
                    mPojoBid.postValue(
                        Gson().fromJson(
                            it[0].toString(),
                            PojoBid::class.java
                        )
                    )

                }
            })
        }
        finally {

        }

    }


    /**
     * Returns the mutable holder itself, so observers receive every bid that the product listener
     * posts.
     */
    fun onBidSuccess(): MutableLiveData<PojoBid> {
        return mPojoBid
    }

    /**
     * Closing the socket here stops it once the owning screen is finished, so no more bids are
     * posted.
     */
    override fun onCleared() {
        mChatSocket?.close()
    }


}
