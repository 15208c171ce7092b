/*
 * Describes a product by its id, two images, name, price, quantity, size and unit, all required.
 */
package app.com.hola_fish.models.user.Bid

data class ProductId(
    val _id: String,
    val imageOne: String,
    val imageTwo: String,
    val name: String,
    val price: Double,
    val quantity: Int,
    val size: String,
    val unit: String
)
