/*
 * Starts React Native when the process starts and builds the React host lazily on first access,
 * adding the two app-local native modules to the autolinked package list.
 */
package ru.prividor.warehouse

import android.app.Application
import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeApplicationEntryPoint.loadReactNative
import com.facebook.react.defaults.DefaultReactHost.getDefaultReactHost

class MainApplication : Application(), ReactApplication {

  override val reactHost: ReactHost by lazy {
    val packages = PackageList(this).packages
    packages.add(SharedAuthPackage())
    packages.add(ScannerIntentPackage())
    // The host is built once, so packages added after this point are not picked up.
    getDefaultReactHost(applicationContext, packages)
  }

  override fun onCreate() {
    super.onCreate()
    loadReactNative(this)
  }
}
