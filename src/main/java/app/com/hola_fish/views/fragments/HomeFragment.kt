/*
 * Shows the customer home screen: a self-advancing banner pager and two two-column grids, one for
 * normal order products and one for auction products, with two tab labels to switch between them.
 * Data comes as LiveData from UserHomeViewModel and CartViewModel, and each home load replaces
 * both lists and rewrites the local delivery-slot table. Buying runs a chain of calls: add to
 * cart, reload the cart, send checkout, then open CheckoutActivity. A blocking progress dialog
 * stays up across that chain. A Socket.IO connection is opened with the view, and it is closed in
 * onDestroyView along with the banner timer.
 */
package app.com.hola_fish.views.fragments

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager.widget.ViewPager

import app.com.hola_fish.R
import app.com.hola_fish.Utils.AppPreferences
import app.com.hola_fish.Utils.SnackbarUtil
import app.com.hola_fish.data.DatabaseHandler
import app.com.hola_fish.models.deliverySlot
import app.com.hola_fish.models.user.cart.Data
import app.com.hola_fish.models.user.home.PojoHomeOrderLisr.Auction
import app.com.hola_fish.models.user.home.PojoHomeOrderLisr.Normal
import app.com.hola_fish.models.user.home.PojoHomeOrderLisr.PojoOrderList
import app.com.hola_fish.views.activities.customer.CheckoutActivity
import app.com.hola_fish.views.adapter.AuctionListAdapter
import app.com.hola_fish.views.adapter.BannerAdapter
import app.com.hola_fish.views.adapter.OrderListAdapter
import app.com.hola_fish.views.viewModel.user.CartViewModel
import app.com.hola_fish.views.viewModel.user.UserHomeViewModel

import io.socket.client.Ack
import io.socket.client.IO
import io.socket.client.Socket
import io.socket.emitter.Emitter

import java.util.Timer

import kotlinx.android.synthetic.main.fragment_home.*

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Acts as the click target for its own tabs, for OrderListAdapter's add and buy callbacks, and for
 * AuctionListAdapter's list callback.
 */
public class HomeFragment : Fragment(), View.OnClickListener, OrderListAdapter.onProductClickListener,
    AuctionListAdapter.OnAuctionCLick {

    /**
     * Banner count, read from the pager adapter when auto-swipe starts. currentPage is the next
     * page the timer will show.
     */
    private var NUM_PAGES = 0
    private var currentPage = 0
    /**
     * True while the auction tab is showing. The data callbacks read it to decide whether
     * tvNoOrder applies to the list they just filled.
     */
    var isAuction = false
    var pagerSize = 0
    var swipeTimer: Timer? = null
    private val mOrderListAdapter by lazy { OrderListAdapter(this) }

    /**
     * Cart items collected by getProductByID. The same list is sent to checkout and then passed to
     * CheckoutActivity.
     */
    var mCheckoutDataList = ArrayList<Data>()

    private val mCartViewModel: CartViewModel by lazy { ViewModelProviders.of(this).get(CartViewModel::class.java) }
    private val mDatabaseHandler: DatabaseHandler by lazy { DatabaseHandler.getInstance(context) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    private var mOrderList = mutableListOf<Normal>()
    private var mAuctionList = mutableListOf<Auction>()
    private val mAuctionListAdapter by lazy { AuctionListAdapter(this) }
    private val mUserHomeViewModel: UserHomeViewModel by lazy { ViewModelProviders.of(this).get(UserHomeViewModel::class.java) }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The token and user id must be read before getHomeData and getBannerData, because every
        // request below sends them.
        auth_token = AppPreferences.init(requireContext()).getString("token22")
        mUserID = AppPreferences.init(requireContext()).getString("user_id")
        mUserHomeViewModel.setUpChatSocket("")
        rvOrders.layoutManager = GridLayoutManager(requireContext(), 2)
        rvAuction.layoutManager = GridLayoutManager(requireContext(), 2)

        rvOrders.adapter = mOrderListAdapter
        rvAuction.adapter = mAuctionListAdapter
        tvOrder.setOnClickListener(this)
        tvAuction.setOnClickListener(this)

        setUpChatSocket()
        getHomeData()
        getBannerData()
        // A pull-to-refresh reloads only the home lists. Banners and the socket are not set up
        // again.
        srl!!.setOnRefreshListener {
            getHomeData()
            Log.e("TAG   ", "onActivityCreated: yes    ")
        }
    }

    override fun onClick(v: View?) {
        // Switches tabs by showing one grid and its underline, hiding the other, and bolding the
        // active label. The empty label follows the list of the tab being opened.
        when (v?.id) {
            R.id.tvOrder -> {
                if (mOrderList.isEmpty()) tvNoOrder.visibility = View.VISIBLE
                else
                    tvNoOrder.visibility = View.GONE
                isAuction = false
                viewAuction.visibility = View.INVISIBLE
                rvAuction.visibility = View.GONE
                viewOrder.visibility = View.VISIBLE
                rvOrders.visibility = View.VISIBLE
                TextViewCompat.setTextAppearance(tvOrder, R.style.StyleSemiBold)
                TextViewCompat.setTextAppearance(tvAuction, R.style.StyleRegular)

            }
            R.id.tvAuction -> {
                if (mAuctionList.isEmpty()) tvNoOrder.visibility = View.VISIBLE
                else tvNoOrder.visibility = View.GONE
                isAuction = true
                TextViewCompat.setTextAppearance(tvOrder, R.style.StyleRegular)
                TextViewCompat.setTextAppearance(tvAuction, R.style.StyleSemiBold)
                viewAuction.visibility = View.VISIBLE
                rvAuction.visibility = View.VISIBLE
                viewOrder.visibility = View.INVISIBLE
                rvOrders.visibility = View.GONE
            }
        }
    }

    var auth_token: String = ""

    var mUserID: String = ""

    fun getHomeData() {
        // The observer below clears both the spinner and the refresh indicator, on success and on
        // failure alike.
        pbHome.visibility = View.VISIBLE
        mUserHomeViewModel.homeData(auth_token, mUserID).observe(this,
            Observer<PojoOrderList> {
                pbHome.visibility = View.GONE
                srl.isRefreshing = false
                if (it!!.statusCode == 200) {
                    // Both lists and the local product table are cleared before refilling, so each
                    // load replaces the earlier one rather than adding to it.
                    mOrderList.clear()
                    mAuctionList.clear()

                    mDatabaseHandler.dropAllProducts()
                    if (it.data.normal.isNotEmpty()) {
                        if (!isAuction) tvNoOrder.visibility = View.GONE
                        for (i in it.data.normal.indices) {
                            // Entries whose productId is null are skipped. They reach neither the
                            // grid nor the slot table.
                            if (it.data.normal[i].productId != null) {
                                mOrderList.add(it.data.normal[i])
                                // Cache the product's delivery slots locally
                                var deliverySlot = deliverySlot()
                                deliverySlot.deliverySlot(
                                    it.data.normal[i].productId._id,
                                    it.data.normal[i].productId.name,
                                    it.data.normal[i].slot1 + "," + it.data.normal[i].slot2 + "," + it.data.normal[i].slot3 + "," + it.data.normal[i].slot4
                                )
                                mDatabaseHandler.addNewProduct(deliverySlot)
                            }
                        }
                    } else {
                        // The empty label is only touched when the order tab is showing, so a
                        // missing order list does not cover the auction grid.
                        if (!isAuction)
                            tvNoOrder.visibility = View.VISIBLE
                        tvOrder.visibility = View.VISIBLE
                    }
                    if (it.data.auctions.isNotEmpty()) {
                        if (isAuction) tvNoOrder.visibility = View.GONE
                        for (i in it.data.auctions.indices) {
                            if (it.data.auctions[i].productId != null) {
                                mAuctionList.add(it.data.auctions[i])
                            }
                        }
                    } else if (isAuction) tvNoOrder.visibility = View.VISIBLE

                    // Both adapters are given the filtered lists only after the loops finish.
                    mAuctionListAdapter.updateList(mAuctionList)
                    mOrderListAdapter.updateList(mOrderList)

                } else {
                    showSnackBar(it.message)
                }

            })
    }

    fun getBannerData() {
        mUserHomeViewModel.bannerData(auth_token).observe(viewLifecycleOwner,
            Observer {
                if (it!!.statusCode == 200) {
                    // A new adapter is built from the returned banner list, and auto-swipe is then
                    // started, which reads the adapter's count.
                    vpBanner.adapter = BannerAdapter(
                        childFragmentManager,
                        imgList = it.data.banners
                    )


                    initViewpager()
                    pagerSize = it.data.banners.size
                } else {
                    showSnackBar(it.message)


                }
            })
    }

    private fun initViewpager() {
        // A fresh Timer is made each time this runs. onDestroyView cancels the one that was stored
        // last.
        swipeTimer = Timer()

        val density = resources.displayMetrics.density
        NUM_PAGES = vpBanner.adapter!!.count
        val handler = Handler()
        // Runs every tick. With 3 banners it shows pages 0, 1 and 2. When currentPage reaches 3 it
        // resets to 0 and animates to page 0, leaving currentPage at 1.
        val Update = Runnable {
            try {
                if (currentPage == NUM_PAGES) {
                    vpBanner.setCurrentItem(currentPage, false)
                    currentPage = 0
                }
                vpBanner.setCurrentItem(currentPage++, true)

            } catch (ex: java.lang.Exception) {

                Log.e("exception", "" + ex.toString())
            }
        }
        // Advance the banner every three seconds on the main thread
        swipeTimer!!.schedule(BannerSwipeTask(handler, Update), 3000, 3000)

        vpBanner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            // When the user swipes by hand, the next timer tick continues from the page being
            // scrolled rather than the old count.
            override fun onPageScrolled(pos: Int, arg1: Float, arg2: Int) {
                currentPage = pos
            }

            override fun onPageScrollStateChanged(pos: Int) {

            }


            override fun onPageSelected(position: Int) {

            }
        })
    }

    override fun onAddTO(productID: String, vendorID: String) {
        addToCart(productID, vendorID)
    }

    /**
     * Buy-now path. The dialog can't be cancelled and stays up until getProductByID or checkoutApi
     * dismisses it, or the add fails.
     */
    override fun onBuyTO(productID: String, vendorID: String) {
        mProgressDialog = ProgressDialog(mContext)
        mProgressDialog!!.setTitle("Please wait")
        mProgressDialog!!.setCancelable(false)
        mProgressDialog!!.setCanceledOnTouchOutside(false)
        mProgressDialog!!.show()


        mUserHomeViewModel.addToCart(auth_token, productID, vendorID, mUserID).observe(this,
            Observer {
                if (it!!.statusCode == 200) {
                    getProductByID()
                    // Posts the plain string "hitapi" on the default EventBus for whatever
                    // subscribers listen for it.
                    EventBus.getDefault().post("hitapi")
                } else {
                    mProgressDialog?.dismiss()
                    showSnackBar(it.message)
                }
            })
    }

    fun getProductByID() {
        pbHome.visibility = View.VISIBLE
        mCartViewModel.getCartList(auth_token, mUserID).observe(this, Observer {
            if (it!!.statusCode == 200) {
                // Only items with both a productId and an orderType are kept. Non-"normal" items
                // get buyQuantity 2.0 and "normal" ones get 1.0 before checkout.
                if (it.data != null && it.data.isNotEmpty()) {
                    mCheckoutDataList.clear()
                    for (i in it.data.indices) {
                        if (it.data[i].productId != null && it.data[i].productId.orderType != null) {
                            if (it.data[i].productId.orderType != "normal") {
                                it.data[i].productId.buyQuantity = 2.0
                            } else {
                                it.data[i].productId.buyQuantity = 1.0
                            }
                            mCheckoutDataList.add(it.data[i])

                        }
                    }
                    checkoutApi()
                } else {
                    mProgressDialog?.dismiss()
                    pbHome.visibility = View.GONE
                }
            } else {
                mProgressDialog?.dismiss()
                showSnackBar(it.message)
            }
        })
    }

    var mProgressDialog: ProgressDialog? = null
    fun checkoutApi() {
        pbHome.visibility = View.VISIBLE
        mCartViewModel.checkout(auth_token, mUserID, mCheckoutDataList).observe(this,
            Observer {
                pbHome.visibility = View.GONE
                // Reached only through the buy chain, which has set mProgressDialog by then.
                mProgressDialog!!.dismiss()
                if (it!!.statusCode == 200) {

                    // CheckoutActivity is opened only when the server returns 200 with non-null
                    // data. It receives the cart list under the key "CHECKOUTLIST".
                    if (it.data != null) {
                        val intent = Intent(mContext, CheckoutActivity::class.java)
                        intent.putParcelableArrayListExtra("CHECKOUTLIST", mCheckoutDataList)
                        startActivity(intent)
                    }
                } else {
                    showSnackBar(it.message)
                }
            })
    }

    /**
     * Plain add to cart: a toast on success, with no cart reload and no checkout.
     */
    fun addToCart(productID: String, vendorID: String) {
        pbHome.visibility = View.VISIBLE
        mUserHomeViewModel.addToCart(auth_token, productID, vendorID, mUserID).observe(this,
            Observer {
                pbHome.visibility = View.GONE
                if (it!!.statusCode == 200) {
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.Add_to_cart_successfully),
                        Toast.LENGTH_SHORT
                    ).show()

                    EventBus.getDefault().post("hitapi")

                } else {
                    showSnackBar(it.message)
                }
            })
    }

    private fun showSnackBar(message: String) {
        // Hides the spinner as well, so failure branches need not do it themselves.
        pbHome.visibility = View.GONE
        SnackbarUtil.showWarningShortSnackbar(requireActivity(), message)
    }

    private val EVENT_JOIN_CONVERSATION = "usersocket"
    private val EVENT_LEAVE_CONVERSATION = "leaveConversation"
    private val EVENT_SEND_MESSAGE = "sendMessage"
    private val EVENT_RECEIVE_MESSAGE = "receiveMessage"
    private var mChatSocket: Socket? = null

    private fun setUpChatSocket() {
        // The server address comes from the socket_url string resource. The join event is sent
        // from the connect listener, so it goes out after each successful connection.
        mChatSocket = IO.socket(getString(R.string.socket_url))
        mChatSocket?.connect()
        mChatSocket?.on(Socket.EVENT_CONNECT, Emitter.Listener {
            Log.v("ChatViewModel", "Connect")
            joinOrLeaveConversation(EVENT_JOIN_CONVERSATION)
        })
        mChatSocket?.on(Socket.EVENT_DISCONNECT, ChatSocketLogListener)
        mChatSocket?.on(Socket.EVENT_CONNECT_ERROR, ChatSocketLogListener)
        mChatSocket?.on(EVENT_RECEIVE_MESSAGE, ReceiveMessageListener)

        mChatSocket?.connect()
    }

    private var mContext: Context? = null
    /**
     * mContext is held from attach until detach. The buy chain uses it to build the dialog and the
     * intent, and the socket join uses it to read preferences.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onDestroyView() {
        super.onDestroyView()
        swipeTimer?.cancel()
        // Closing the socket here ties it to the view, and setUpChatSocket opens a new one each
        // time onActivityCreated runs.
        mChatSocket?.close()
    }

    override fun onDetach() {
        super.onDetach()
        mContext = null
    }

    private fun joinOrLeaveConversation(event: String) {
        try {
            // If the fragment has been detached, mContext is null and nothing is emitted.
            // Otherwise the stored user id is sent as {"userId": ...} with an ack listener.
            mContext?.let {
                val socketOptions = JSONObject()
                socketOptions.put("userId", AppPreferences.init(it).getString("user_id"))
                mChatSocket!!.emit(event, socketOptions, JoinOrLeaveConversationAck)
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Replaces the fragment's auction list with the one the adapter reports. It shows the empty
     * label when the auction tab is open and the list is empty, but it never hides it.
     */
    override fun onCLick(dataList: List<Auction>) {
        mAuctionList.clear()
        mAuctionList.addAll(dataList)
        if (isAuction && dataList.isEmpty()) tvNoOrder.visibility = View.VISIBLE
    }
}
