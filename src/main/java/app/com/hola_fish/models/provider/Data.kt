/*
 * Pairs a list of Product entries with a separate total, which this class never checks against the
 * list size.
 */
package app.com.hola_fish.models.provider

data class Data(
    val products: List<Product>,
    val total: Int
)
