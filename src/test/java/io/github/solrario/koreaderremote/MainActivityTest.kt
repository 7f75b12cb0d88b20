/*
 * Instrumented Compose tests that drive MainActivity against a local HttpServer, which records the
 * path of every event request. The helpers type into fields, click by label and wait up to five
 * seconds for text or recorded events. EVENTS lists the expected paths in the same order as the
 * remote buttons.
 */
package io.github.solrario.koreaderremote

import android.view.KeyEvent.*
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.sun.net.httpserver.HttpServer
import io.github.solrario.koreaderremote.app.KOReaderApp
import io.github.solrario.koreaderremote.ui.MainViewModel
import io.github.solrario.koreaderremote.ui.screen.remoteLayoutSpecForHeight
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import java.net.InetSocketAddress

@RunWith(AndroidJUnit4::class)
class MainActivityTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    private val events = java.util.concurrent.CopyOnWriteArrayList<String>()
    /**
     * Port 0 lets the system pick a free port, which is then read back into port.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // substring(15) strips the 15-character "/koreader/event" prefix, leaving paths such as
        // "/GotoViewRel/1", or an empty string for the connect probe. The handler replies 200 with
        // no body.
        createContext("/koreader/event") { events += it.requestURI.path.substring(15); it.sendResponseHeaders(200, -1); it.close() }
        start()
    }
    private val port = server.address.port
    private val container get() = (rule.activity.application as KOReaderApp).container

    @After
    fun stopServer() = server.stop(0)

    private fun click(text: String) = rule.onNodeWithText(text).performClick()
    private fun shows(text: String) = rule.onAllNodesWithText(text, true).fetchSemanticsNodes().any()
    private fun await(condition: () -> Boolean) = rule.waitUntil(5000, condition)
    private fun volume(code: Int) = rule.activity.onKeyDown(code, android.view.KeyEvent(ACTION_DOWN, code))
    private fun connect(port: Int = this.port) {
        rule.onNodeWithText("主机").performTextReplacement("127.0.0.1")
        rule.onNodeWithText("端口").performTextReplacement("$port")
        click("连接")
        // Port 1 is expected to fail, so the helper waits for the error text instead of the
        // Disconnect button.
        await { shows(if (port == this.port) "断开" else "无法连接") }
    }
    /**
     * Pairs labels with EVENTS by position, so the labels must follow EVENTS order.
     */
    private fun sends(vararg labels: String) = labels.zip(EVENTS).forEach { (label, event) -> click(label); await { events.last() == event } }
    private fun toggle(setting: String) = listOf("设置", setting, "返回").forEach(::click)

    @Test
    fun connectChecksInputOpensRemoteAndRemembersTheHost() {
        assertTrue(shows("8080"))
        for ((host, port) in listOf(" " to "80", "h" to "0", "h" to "65536", "h" to "x")) {
            // Each pair fails validation: a blank host, port 0, port 65536 and a non-numeric port.
            assertNotNull(MainViewModel(container).apply { onHostChanged(host); onPortChanged(port); connect() }.uiState.value.message)
        }
        connect(port = 1)
        connect()
        click("断开")
        rule.onNodeWithText("主机").performTextReplacement("")
        // Selecting the saved entry splits it at its last colon back into the host and port
        // fields.
        click("127.0.0.1:$port")
        rule.onNodeWithText("127.0.0.1").assertExists()
    }

    @Test
    fun remoteSendsCommandsSwitchesModesAndDisconnects() {
        connect()
        sends("上一页", "下一页", "全刷", "休眠", "旋转", "截图")
        click("盲操模式")
        assertFalse(shows("旋转"))
        sends("上一页", "下一页")
        click("完整遥控")
        server.stop(0)
        click("全刷")
        await { shows("发送失败") }
        click("断开")
        assertTrue(shows("主机"))
    }

    @Test
    fun settingsThemeAndVolumeKeysAreStoredAndFollowed() {
        // Before connecting, the screen is not Remote, so the key is not consumed.
        assertFalse(volume(KEYCODE_VOLUME_DOWN))
        toggle("深色主题")
        assertTrue(MainViewModel(container).uiState.value.preferences.darkTheme)
        connect()
        rule.onNodeWithContentDescription("切换到浅色").performClick()
        assertFalse(container.store.preferences().darkTheme)
        assertTrue(volume(KEYCODE_VOLUME_DOWN))
        // Volume down without inversion sends NextPage, which is EVENTS[1].
        await { events.last() == EVENTS[1] }
        toggle("反转音量键")
        assertTrue(volume(KEYCODE_VOLUME_DOWN))
        await { events.last() == EVENTS[0] }
        toggle("音量键翻页")
        assertFalse(volume(KEYCODE_VOLUME_UP))
    }

    @Test
    fun remoteLayoutHeightBandsSplitAt700And840() =
        assertEquals("[Compact, Regular, Regular, Tall]", "${listOf(700, 701, 840, 841).map { remoteLayoutSpecForHeight(it).heightBand }}")
}

/**
 * The order is previous, next, full refresh, suspend, rotate, screenshot, matching the remote
 * buttons.
 */
private val EVENTS = listOf("/GotoViewRel/-1", "/GotoViewRel/1", "/FullRefresh", "/RequestSuspend", "/SwapRotation", "/Screenshot")
