/*
 * Hosts the React Native UI in one activity that renders the JS component registered as
 * "WarehouseApp", with Fabric on or off according to the default new-architecture flag.
 */
package ru.prividor.warehouse

import android.os.Bundle
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint.fabricEnabled
import com.facebook.react.defaults.DefaultReactActivityDelegate
import com.swmansion.rnscreens.fragment.restoration.RNScreensFragmentFactory

class MainActivity : ReactActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    // Use RNScreens fragment factory to restore Fragments.
    supportFragmentManager.fragmentFactory = RNScreensFragmentFactory()
    // Must come after setting the factory, because the superclass onCreate recreates saved
    // fragments.
    super.onCreate(savedInstanceState)
  }

  override fun getMainComponentName(): String = "WarehouseApp"

  override fun createReactActivityDelegate(): ReactActivityDelegate =
      DefaultReactActivityDelegate(this, mainComponentName, fabricEnabled)
}
