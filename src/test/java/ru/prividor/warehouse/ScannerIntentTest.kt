/*
 * Drives ScannerIntentModule, taken from MainApplication's host packages, against a
 * BridgeReactContext subclass that records each event the module emits toward JS. Scans are real
 * broadcasts delivered by idling the main looper, and the tests check what start or stop resolves,
 * which receiver stays registered, and the error code each scan carries.
 */
package ru.prividor.warehouse

import android.content.Intent
import android.os.Looper
import androidx.core.os.bundleOf
import com.facebook.react.bridge.BridgeReactContext
import com.facebook.react.bridge.JavaScriptModule
import com.facebook.react.bridge.ReadableMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class ScannerIntentTest {
  /** Stands where JS listens: records each emitted event. */
  private val js =
      object : BridgeReactContext(RuntimeEnvironment.getApplication()) {
        val events = mutableListOf<ReadableMap>()
        // Set false to make the module see no active React instance; then no events may arrive.
        var active = true

        override fun hasActiveReactInstance() = active

        // Any JS module requested is a proxy whose every call must carry the scanner event name
        // first and the event map second.
        override fun <T : JavaScriptModule> getJSModule(jsInterface: Class<T>): T =
            jsInterface.cast(
                Proxy.newProxyInstance(jsInterface.classLoader, arrayOf(jsInterface)) { _, _, args ->
                  assertEquals(ScannerIntentModule.EVENT_NAME, args[0])
                  events.add(args[1] as ReadableMap)
                })
      }
  /**
   * Taken from the host's packages rather than constructed, so a missing registration fails every
   * test here.
   */
  private val module = hostModule("ScannerIntent", js) as ScannerIntentModule

  private fun scan(action: String, vararg extras: Pair<String, Any>) {
    js.sendBroadcast(Intent(action).putExtras(bundleOf(*extras)))
    // Broadcast receivers run on the main looper, so idling it delivers the scan before the caller
    // asserts.
    shadowOf(Looper.getMainLooper()).idle()
  }

  private fun start(action: String, key: String) = settle { module.startListening(action, key, it) }

  private fun status(listening: Boolean, action: String?, key: String?) =
      listOf("resolve", mapOf("available" to true, "listening" to listening, "action" to action, "extraKey" to key))

  private fun List<Any?>.asMaps() = listOf(this[0], (this[1] as ReadableMap).toHashMap())

  @Test
  fun forwardsScansUntilStopped() {
    // Padding around action and key is trimmed before the module reports and uses them.
    assertEquals(status(true, "com.example.SCAN", "barcode"), start(" com.example.SCAN ", " barcode ").asMaps())
    scan("com.example.SCAN", "barcode" to "A-1", "source" to "laser")
    scan("com.example.SCAN", "barcode" to "B-2", "source" to "laser")
    assertEquals(listOf("A-1", "B-2"), js.events.map { it.getString("data") })
    for (event in js.events) {
      assertEquals("com.example.SCAN", event.getString("action"))
      assertEquals("barcode", event.getString("extraKey"))
      assertEquals("String", event.getString("valueType"))
      assertEquals(listOf("barcode", "source"), event.getArray("extraKeys")!!.toArrayList())
      assertTrue(event.getDouble("receivedAt") > 0 && event.isNull("error"))
    }
    // Stopping resolves a not-listening status with action and key cleared, and later scans emit
    // nothing.
    assertEquals(status(false, null, null), settle { module.stopListening(it) }.asMaps())
    scan("com.example.SCAN", "barcode" to "C-3")
    assertEquals(2, js.events.size)
  }

  @Test
  fun blankConfigIsRejected() {
    // Each call rejects; the second element settle records is reject's first argument, the error
    // code.
    assertEquals("INVALID_SCANNER_INTENT_CONFIG", start(" ", "barcode")[1])
    assertEquals("INVALID_SCANNER_INTENT_CONFIG", start("com.example.SCAN", "")[1])
  }

  @Test
  fun restartKeepsOneReceiverAndMovesToAnotherAction() {
    start("com.example.SCAN", "barcode")
    // Same config after trimming; one scan still yields one event, so no second receiver was left
    // registered.
    start(" com.example.SCAN", "barcode ")
    scan("com.example.SCAN", "barcode" to "A-1")
    assertEquals(1, js.events.size)
    start("com.example.OTHER", "barcode")
    scan("com.example.SCAN", "barcode" to "B-2")
    scan("com.example.OTHER", "barcode" to "C-3")
    assertEquals(listOf("A-1", "C-3"), js.events.map { it.getString("data") })
  }

  @Test
  fun reportsErrorCodes() {
    start("com.example.SCAN", "barcode")
    // One character over the limit, so the value is reported as too long but still carried in
    // data.
    val long = "x".repeat(ScannerIntentModule.MAX_DATA_LENGTH + 1)
    scan("com.example.SCAN", "other" to "A-1")
    // An int array extra is reported as unsupported_extra_type with no data.
    scan("com.example.SCAN", "barcode" to intArrayOf(1))
    scan("com.example.SCAN", "barcode" to "  ")
    scan("com.example.SCAN", "barcode" to long)
    // The byte array is decoded as UTF-8 text, so this scan passes with no error.
    scan("com.example.SCAN", "barcode" to "é1".toByteArray())
    val outcomes = js.events.map { listOf(it.getString("error"), it.getString("data")) }
    val expected =
        listOf(
            listOf("missing_extra", null),
            listOf("unsupported_extra_type", null),
            listOf("empty_data", "  "),
            listOf("data_too_long", long),
            listOf(null, "é1"))
    assertEquals(expected, outcomes)
  }

  @Test
  fun dropsEventsWithoutReactInstance() {
    start("com.example.SCAN", "barcode")
    js.active = false
    scan("com.example.SCAN", "barcode" to "A-1")
    assertEquals(0, js.events.size)
  }
}
