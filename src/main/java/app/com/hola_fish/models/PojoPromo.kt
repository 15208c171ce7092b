package app.com.hola_fish.models

/**
 * If data is omitted, it defaults to PromoData() with empty fields.
 */
data class PojoPromo(
    val `data`: PromoData = PromoData(),
    val message: String,
    val status: String,
    val statusCode: Int
)
