// Stand-in for the shared-auth provider, a content provider of another app that this repository
// does not hold: it keeps one session in memory and answers the calls that SharedAuthModule makes.
package ru.prividor.warehouse.stubs

import android.content.ContentProvider
import android.content.ContentValues
import android.net.Uri
import android.os.Bundle

class SharedAuthProvider : ContentProvider() {
  private var session: String? = null

  override fun call(method: String, arg: String?, extras: Bundle?): Bundle? =
      when (method) {
        "getSession" -> Bundle().apply { session?.let { putString("session", it) } }
        "setSession" -> success().also { session = arg }
        "clearSession" -> success().also { session = null }
        else -> null
      }

  private fun success() = Bundle().apply { putBoolean("success", true) }

  override fun onCreate() = true

  override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null

  override fun getType(uri: Uri) = null

  override fun insert(uri: Uri, values: ContentValues?) = null

  override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0

  override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}
