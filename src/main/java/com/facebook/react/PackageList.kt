package com.facebook.react

import android.app.Application
import com.facebook.react.shell.MainReactPackage

/**
 * The autolinked package list that React Native's Gradle plugin generates into an app's build. No
 * native library besides React Native itself is built here, so it holds the core package alone.
 */
class PackageList(application: Application) {
  val packages: ArrayList<ReactPackage>
    get() = arrayListOf(MainReactPackage())
}
