/*
 * Wraps a second private SharedPreferences file, separate from AppPreferences, for storing,
 * reading and wiping strings.
 */
package app.com.hola_fish.Utils

import android.content.Context
import android.content.SharedPreferences

class HelperPreferences private constructor(context: Context) {

    private val preferences: SharedPreferences =
        context.getSharedPreferences("hola_fish_helper_preferences", Context.MODE_PRIVATE)

    fun saveString(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }

    /**
     * Returns null for a missing key, unlike AppPreferences, which returns an empty string.
     */
    fun getString(key: String): String? = preferences.getString(key, null)

    fun clear() {
        // Removes every key in this helper file only.
        preferences.edit().clear().apply()
    }

    companion object {
        fun get(context: Context): HelperPreferences = HelperPreferences(context.applicationContext)
    }
}
