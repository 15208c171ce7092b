/*
 * Links a ProductId value with the string id of a user.
 */
package app.com.hola_fish.models.user.checkout

data class CartItem(
    val productId: ProductId,
    val userId: String
)
