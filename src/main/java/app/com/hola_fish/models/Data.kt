/*
 * Groups a list of banners with a separately reported total count.
 */
package app.com.hola_fish.models

data class Data(
    val banners: List<Banner>,
    val total: Int
)
