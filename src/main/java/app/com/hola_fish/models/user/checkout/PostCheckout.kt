/*
 * Request body pairing a user id with cart items, both empty by default.
 */
package app.com.hola_fish.models.user.checkout

/**
 * Cart Data is fully qualified because this package declares its own Data.
 */
data class PostCheckout(
    val cartItems: List<app.com.hola_fish.models.user.cart.Data>  = arrayListOf(),
    val userId: String = ""
)
