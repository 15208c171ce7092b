/*
 * Has the same message, status and code fields as PojoCartList, but its data is a single CartData.
 */
package app.com.hola_fish.models.user.cart

data class PojoClaerCart(
        val `data`: CartData,
        val message: String,
        val status: String,
        val statusCode: Int
)
