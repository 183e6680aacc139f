/*
 * Drives SharedAuthModule, taken from MainApplication's host packages, against the in-memory
 * SharedAuthProvider stub and records how each call settles its promise. One test sets, gets,
 * clears and gets again with the provider present; the other expects null or false, never a
 * rejection, with no provider.
 */
package ru.prividor.warehouse

import com.facebook.react.bridge.BridgeReactContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.prividor.warehouse.stubs.SharedAuthProvider

@RunWith(RobolectricTestRunner::class)
class SharedAuthTest {
  private val module =
      hostModule("SharedAuthStorage", BridgeReactContext(RuntimeEnvironment.getApplication())) as SharedAuthModule

  @Test
  fun setsGetsAndClearsSession() {
    // Registered only in this test, so the other test runs with no provider at this authority.
    Robolectric.setupContentProvider(SharedAuthProvider::class.java, "ru.prividor.shared-auth")
    assertEquals(listOf("resolve", true), settle { module.setSession("tok-1", it) })
    assertEquals(listOf("resolve", "tok-1"), settle { module.getSession(it) })
    assertEquals(listOf("resolve", true), settle { module.clearSession(it) })
    // After clearing, the stub returns a bundle without a session, which the module resolves as
    // null.
    assertEquals(listOf("resolve", null), settle { module.getSession(it) })
  }

  @Test
  fun missingProviderResolvesNullOrFalse() {
    assertEquals(listOf("resolve", null), settle { module.getSession(it) })
    assertEquals(listOf("resolve", false), settle { module.setSession("tok-1", it) })
    assertEquals(listOf("resolve", false), settle { module.clearSession(it) })
  }
}
