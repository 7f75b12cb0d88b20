/*
 * Creates one AppContainer per application process, on first access, holding the HTTP client that
 * sends KOReader events and a SharedPreferences-backed store. The store keeps the theme and
 * volume-key options and a list of recent hosts. The client turns any exception or non-200
 * response into false, so callers only ever see success or failure.
 */
package io.github.solrario.koreaderremote.app

import android.app.Application
import android.content.Context
import io.github.solrario.koreaderremote.ui.state.Preferences
import kotlinx.coroutines.*
import java.net.*

class KOReaderApp : Application() {
    val container by lazy { AppContainer(this) }
}

class AppContainer(context: Context) {
    val client = KOReaderClient()
    val store = SettingsStore(context)
}

class KOReaderClient {
    /**
     * Runs the blocking connection on the IO dispatcher. The path is appended after
     * /koreader/event, so an empty path requests the bare endpoint.
     */
    suspend fun send(host: String, port: Int, path: String) = withContext(Dispatchers.IO) {
        runCatching {
            (URL("http://$host:$port/koreader/event$path").openConnection() as HttpURLConnection).run {
                connectTimeout = 3000
                readTimeout = 3000
                (responseCode == 200).also { disconnect() }
            }
        }.getOrDefault(false)
    }
}

class SettingsStore(context: Context) {
    private val prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    fun preferences() = Preferences(prefs.getBoolean("dark", false), prefs.getBoolean("volume", true), prefs.getBoolean("invert", false))

    fun save(preferences: Preferences) = with(preferences) {
        prefs.edit().putBoolean("dark", darkTheme).putBoolean("volume", volumeKeysEnabled).putBoolean("invert", invertVolumeKeys).apply()
    }

    /**
     * Recent hosts are kept as one newline-joined string. A missing key gives an empty list.
     */
    fun recentHosts() = prefs.getString("recent", null)?.lines().orEmpty()

    /**
     * Puts the address first and drops any earlier copy, then saves and returns the new list. For
     * example, [a:1, b:2] plus b:2 becomes [b:2, a:1].
     */
    fun addRecentHost(address: String) =
        (listOf(address) + (recentHosts() - address)).also { prefs.edit().putString("recent", it.joinToString("\n")).apply() }
}
