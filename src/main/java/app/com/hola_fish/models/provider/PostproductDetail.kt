/*
 * Carries a single product id; unlike the other models shown, its field is var, so it can be
 * reassigned after construction.
 */
package app.com.hola_fish.models.provider

data class PostproductDetail(
    var productId: String
)
