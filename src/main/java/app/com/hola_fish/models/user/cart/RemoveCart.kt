package app.com.hola_fish.models.user.cart

/**
 * To remove the data from cart list
 */
class RemoveCart(
    var cartId: String,
    var userId: String,
    var productId: String,
    var productType: String
)
