/*
 * Gives JavaScript a shared login session by calling methods on the content provider at
 * providerUri through ContentResolver.call. Each method resolves and never rejects: getSession
 * yields the "session" string or null, while setSession and clearSession yield the provider's
 * "success" flag, or false when the result is missing or the call throws.
 */
package ru.prividor.warehouse

import android.net.Uri
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class SharedAuthModule(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

  private val providerUri: Uri = Uri.parse("content://ru.prividor.shared-auth")

  override fun getName(): String = "SharedAuthStorage"

  @ReactMethod
  fun getSession(promise: Promise) {
    try {
      val result = reactContext.contentResolver.call(providerUri, "getSession", null, null)
      promise.resolve(result?.getString("session"))
    } catch (e: Exception) {
      // Provider not available
      promise.resolve(null)
    }
  }

  @ReactMethod
  fun setSession(session: String, promise: Promise) {
    try {
      // The session travels as the call's arg string, not inside the extras Bundle.
      val result = reactContext.contentResolver.call(providerUri, "setSession", session, null)
      promise.resolve(result?.getBoolean("success") ?: false)
    } catch (e: Exception) {
      // Provider not available - silently fail
      promise.resolve(false)
    }
  }

  @ReactMethod
  fun clearSession(promise: Promise) {
    try {
      val result = reactContext.contentResolver.call(providerUri, "clearSession", null, null)
      promise.resolve(result?.getBoolean("success") ?: false)
    } catch (e: Exception) {
      // Provider not available - silently fail
      promise.resolve(false)
    }
  }

}
