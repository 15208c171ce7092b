/*
 * Holds a list of Data entries with a message, status text and integer status code, all required
 * and read-only.
 */
package app.com.hola_fish.models.address

data class PojoAddress(
    val `data`: List<Data>,
    val message: String,
    val status: String,
    val statusCode: Int
)
