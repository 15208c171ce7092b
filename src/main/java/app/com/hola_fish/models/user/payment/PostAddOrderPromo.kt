/*
 * Carries the same order fields as PostAddOrder plus promoCode; the two classes share no
 * supertype, so each is built separately.
 */
package app.com.hola_fish.models.user.payment

data class PostAddOrderPromo(
    val addressId: String = "",
    val bidCharge: Int = 0,
    val cartItems: List<CartItems> = arrayListOf(),
    val orderType: String = "",
    val paidAmount: Double = 0.0,
    val paymentMethod: String = "",
    val paymentSourceRefNo: String = "",
    val timezone: String = "",
    val transactionId: String = "",
    val useBidCharge: String = "",
    val userId: String = "",
    val promoCode: String = "",
    val walletAmount: String = ""
)
