/*
 * Describes one order: id, status, creation time, total (kept as text) and its items.
 */
package app.com.hola_fish.models

data class Dataa(
    val _id: String,
    val orderStatus: String,
    val createdAt: String,
    val orderTotal: String,
    val items: List<Item>
)
