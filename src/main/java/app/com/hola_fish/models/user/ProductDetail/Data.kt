/*
 * Pairs one non-null Product with a non-null list of SimilarProduct entries.
 */
package app.com.hola_fish.models.user.ProductDetail

data class Data(
    val product: Product,
    val similarProducts: List<SimilarProduct>
)
