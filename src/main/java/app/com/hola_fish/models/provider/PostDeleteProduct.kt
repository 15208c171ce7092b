/*
 * Data class holding one mutable productId string value.
 */
package app.com.hola_fish.models.provider

data class PostDeleteProduct(
    var productId: String
)
