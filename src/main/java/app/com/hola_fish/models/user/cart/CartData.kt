/*
 * Holds three integer counts; PojoClaerCart carries one as its data field.
 */
package app.com.hola_fish.models.user.cart

data class CartData(
    val deletedCount: Int,
    val n: Int,
    val ok: Int
)
