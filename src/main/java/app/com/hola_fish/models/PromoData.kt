package app.com.hola_fish.models

/**
 * Every field has a default, so PromoData() forms a valid empty value.
 */
data class PromoData(
    val _id:String="",
    val createdAt:String="",
    val description:String="",
    val discount:String="",
    val minAmount:Int=0,
    val promoCode:String="",
    val status:String="",
    val updatedAt:String=""
)
