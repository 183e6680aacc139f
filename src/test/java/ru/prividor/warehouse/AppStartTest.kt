/*
 * Launches MainActivity under Robolectric, prints what it shows, then checks it: a React surface
 * for WarehouseApp, an RNScreens fragment factory, and host packages naming both app modules. The
 * factory must turn the screen-stack fragment into an AutoRemovingFragment yet build a plain
 * Fragment unchanged.
 */
package ru.prividor.warehouse

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.facebook.react.bridge.BridgeReactContext
import com.facebook.react.runtime.ReactSurfaceView
import com.swmansion.rnscreens.fragment.restoration.AutoRemovingFragment
import com.swmansion.rnscreens.fragment.restoration.RNScreensFragmentFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.prividor.warehouse.stubs.SharedAuthProvider

/** Also the README's start command: run alone, it prints what the launched app shows. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
  @Test
  fun launchesReactSurfaceForWarehouseApp() {
    // SharedAuthTest registers the same authority; without it the shared-auth module resolves null
    // or false.
    Robolectric.setupContentProvider(SharedAuthProvider::class.java, "ru.prividor.shared-auth")
    val activity = Robolectric.buildActivity(MainActivity::class.java).create().start().resume().get()
    // The first content child; the cast below fails the test if it is not a ReactSurfaceView.
    val content = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)
    val factory = activity.supportFragmentManager.fragmentFactory
    // A fresh context is enough, since it only lets packages that must create modules report their
    // names.
    val modules = hostModuleNames(BridgeReactContext(activity.application))
    println("activity: $activity")
    println("content view: ${content.javaClass.name} for ${(content as ReactSurfaceView).getJSModuleName()}")
    println("fragment factory: ${factory.javaClass.name}")
    println("native modules: $modules")

    assertEquals("WarehouseApp", content.getJSModuleName())
    assertTrue(factory is RNScreensFragmentFactory)
    val loader = activity.classLoader
    val screen = factory.instantiate(loader, "com.swmansion.rnscreens.ScreenStackFragment")
    assertTrue(screen is AutoRemovingFragment)
    assertEquals(Fragment::class.java, factory.instantiate(loader, Fragment::class.java.name).javaClass)
    assertTrue(modules.containsAll(listOf("SharedAuthStorage", "ScannerIntent")))
  }
}
