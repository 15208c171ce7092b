package app.com.hola_fish.models

/**
 * Request that pairs a promo code with an order total and user.
 */
data class PostApplyPromo(
    val orderTotal: Double,
    val promoCode: String,
    val userId: String
)
