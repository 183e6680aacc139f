/*
 * Relays scanner broadcast intents to JavaScript: startListening registers a receiver for one
 * action and reads one named extra from each matching intent. Each intent becomes a
 * "scannerIntentData" event that carries the extra as text, its runtime type, the sorted extra
 * keys and an error code, or carries read_failed if reading throws. The receiver, its action and
 * its key are shared state. unregisterReceiver clears all three together, and stopListening,
 * invalidate and every re-registration go through it, so the module holds at most one receiver at
 * a time.
 */
package ru.prividor.warehouse

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule

class ScannerIntentModule(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

  /**
   * Non-null only while registered; the two fields below are set and cleared together with it.
   */
  private var receiver: BroadcastReceiver? = null
  private var registeredAction: String? = null
  private var registeredExtraKey: String? = null

  override fun getName(): String = "ScannerIntent"

  @ReactMethod
  fun startListening(action: String, extraKey: String, promise: Promise) {
    val normalizedAction = action.trim()
    val normalizedExtraKey = extraKey.trim()

    if (normalizedAction.isEmpty() || normalizedExtraKey.isEmpty()) {
      promise.reject("INVALID_SCANNER_INTENT_CONFIG", "Action and extra key must not be empty")
      return
    }

    try {
      // The same trimmed config is already active, so this resolves without registering again and
      // repeated calls don't stack receivers.
      if (receiver != null &&
          registeredAction == normalizedAction &&
          registeredExtraKey == normalizedExtraKey) {
        promise.resolve(createStatusMap(true))
        return
      }

      // Drops any earlier receiver before its reference is overwritten; otherwise it would keep
      // firing unreachably.
      unregisterReceiver()
      registeredAction = normalizedAction
      registeredExtraKey = normalizedExtraKey
      receiver =
          object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
              if (intent == null) {
                return
              }
              try {
                // Uses the captured key, not the field, which unregisterReceiver may set to null
                // while a broadcast is being handled.
                emitScanEvent(intent, normalizedExtraKey)
              } catch (e: Exception) {
                emitReadFailure(intent, normalizedExtraKey)
              }
            }
          }

      val filter = IntentFilter(normalizedAction)
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // From Android 13 a runtime receiver must declare whether it is exported; exported lets
        // broadcasts sent by other apps reach it.
        reactContext.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
      } else {
        @Suppress("DEPRECATION")
        reactContext.registerReceiver(receiver, filter)
      }
      promise.resolve(createStatusMap(true))
    } catch (e: Exception) {
      // Resets the partly set fields so a failed registration leaves the module not listening.
      unregisterReceiver()
      promise.reject("SCANNER_INTENT_REGISTER_FAILED", e.message, e)
    }
  }

  @ReactMethod
  fun stopListening(promise: Promise) {
    unregisterReceiver()
    promise.resolve(createStatusMap(false))
  }

  @ReactMethod
  fun addListener(eventName: String) {
    // Required for RN NativeEventEmitter compatibility.
  }

  @ReactMethod
  fun removeListeners(count: Int) {
    // Required for RN NativeEventEmitter compatibility.
  }

  /**
   * Runs when the React instance is torn down, so the receiver does not outlive the module.
   */
  override fun invalidate() {
    unregisterReceiver()
    super.invalidate()
  }

  private fun emitScanEvent(intent: Intent, extraKey: String) {
    val extras = intent.extras
    val value = extras?.get(extraKey)
    val valueType = value?.javaClass?.simpleName
    val stringValue =
        when {
          value == null -> null
          value is String -> value
          value is CharSequence -> value.toString()
          value is ByteArray -> String(value, Charsets.UTF_8)
          value is Char -> value.toString()
          value is Number || value is Boolean -> value.toString()
          else -> null
        }

    val eventMap: WritableMap = Arguments.createMap()
    eventMap.putString("action", intent.action ?: "")
    eventMap.putString("extraKey", extraKey)
    if (stringValue == null) {
      eventMap.putNull("data")
    } else {
      eventMap.putString("data", stringValue)
    }
    if (valueType == null) {
      eventMap.putNull("valueType")
    } else {
      eventMap.putString("valueType", valueType)
    }
    eventMap.putDouble("receivedAt", System.currentTimeMillis().toDouble())

    val extraKeys = Arguments.createArray()
    // Sorted so the key list has a stable order.
    extras?.keySet()?.sorted()?.forEach { key -> extraKeys.pushString(key) }
    eventMap.putArray("extraKeys", extraKeys)

    val error =
        when {
          value == null -> "missing_extra"
          stringValue == null -> "unsupported_extra_type"
          stringValue.isBlank() -> "empty_data"
          stringValue.length > MAX_DATA_LENGTH -> "data_too_long"
          else -> null
        }

    if (error == null) {
      eventMap.putNull("error")
    } else {
      eventMap.putString("error", error)
    }

    emitEvent(eventMap)
  }

  private fun emitReadFailure(intent: Intent, extraKey: String) {
    val eventMap: WritableMap = Arguments.createMap()
    eventMap.putString("action", intent.action ?: "")
    eventMap.putString("extraKey", extraKey)
    eventMap.putNull("data")
    eventMap.putNull("valueType")
    eventMap.putDouble("receivedAt", System.currentTimeMillis().toDouble())
    eventMap.putArray("extraKeys", Arguments.createArray())
    eventMap.putString("error", "read_failed")
    emitEvent(eventMap)
  }

  private fun emitEvent(event: WritableMap) {
    // Events that arrive without a live JS runtime are dropped, not queued.
    if (!reactContext.hasActiveReactInstance()) {
      return
    }
    reactContext
        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
        .emit(EVENT_NAME, event)
  }

  /**
   * Reads the current fields, so after stopListening both action and extraKey come back null.
   */
  private fun createStatusMap(listening: Boolean): WritableMap {
    val status: WritableMap = Arguments.createMap()
    status.putBoolean("available", true)
    status.putBoolean("listening", listening)
    if (registeredAction == null) {
      status.putNull("action")
    } else {
      status.putString("action", registeredAction)
    }
    if (registeredExtraKey == null) {
      status.putNull("extraKey")
    } else {
      status.putString("extraKey", registeredExtraKey)
    }
    return status
  }

  private fun unregisterReceiver() {
    val activeReceiver = receiver
    receiver = null
    registeredAction = null
    registeredExtraKey = null

    if (activeReceiver == null) {
      return
    }

    // The fields were cleared first, so the state stays reset even if this call throws.
    try {
      reactContext.unregisterReceiver(activeReceiver)
    } catch (e: IllegalArgumentException) {
      // Receiver is no longer registered.
    }
  }

  companion object {
    const val EVENT_NAME = "scannerIntentData"
    /**
     * Limit, in chars, on the converted string before data_too_long is reported.
     */
    const val MAX_DATA_LENGTH = 4096
  }
}
