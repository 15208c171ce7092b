/*
 * Groups the product, user and vendor ids as three required strings, with no defaults.
 */
package app.com.hola_fish.models.user.cart

data class PojoAddCart(
        val productId: String,
        val userId: String,
        val vendorId: String
)
