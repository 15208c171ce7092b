/*
 * Same status, code and message wrapper, but carrying a single Dataqq payload.
 */
package app.com.hola_fish.models.user.checkout

data class PojoCheckOut(
    val `data`: Dataqq,
    val message: String,
    val status: String,
    val statusCode: Int
)
