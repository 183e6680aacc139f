// Stand-in for React Native's native engine (SoLoader, JNI, Hermes, Fabric), which cannot run on the
// JVM: Robolectric shadows that let the app's code run up to the engine's boundary. No JavaScript runs.
package ru.prividor.warehouse.stubs

import android.content.Context
import com.facebook.jni.HybridData
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import com.facebook.react.fabric.SurfaceHandlerBinding
import com.facebook.react.interfaces.TaskInterface
import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsForTests
import com.facebook.react.runtime.ReactHostImpl
import com.facebook.react.runtime.ReactSurfaceImpl
import com.facebook.react.runtime.hermes.HermesInstance
import com.facebook.react.runtime.internal.bolts.Task
import com.facebook.soloader.ExternalSoMapping
import com.facebook.soloader.SoLoader
import com.facebook.soloader.nativeloader.NativeLoader
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** No native libraries to find; without C++, the feature flags are kept in Java. */
@Implements(SoLoader::class)
class ShadowSoLoader {
  companion object {
    @JvmStatic
    @Implementation
    fun init(context: Context, mapping: ExternalSoMapping?) = ReactNativeFeatureFlagsForTests.setUp()
  }
}

/** There are no native libraries to load. */
@Implements(NativeLoader::class)
class ShadowNativeLoader {
  companion object {
    @JvmStatic @Implementation fun loadLibrary(name: String): Boolean = true
  }
}

/** The Hermes runtime factory gets its hybrid object with no C++ behind it. */
@Implements(HermesInstance::class)
class ShadowHermesInstance {
  companion object {
    @JvmStatic @Implementation fun initHybrid(allocInOldGenBeforeTTI: Boolean) = HybridData()
  }
}

/** Starting a surface would run the JS bundle in the engine; no bundle or engine exists here. */
@Implements(ReactHostImpl::class)
class ShadowReactHostImpl {
  @Implementation
  @JvmName("startSurface\$ReactAndroid_release")
  fun startSurface(surface: ReactSurfaceImpl): TaskInterface<Void> = Task.forResult(null)
}

/** Fabric's surface handler keeps the surface's module name in Java instead of C++. */
@Implements(SurfaceHandlerBinding::class)
class ShadowSurfaceHandlerBinding {
  private var moduleName: String? = null

  @Implementation
  fun initHybrid(surfaceId: Int, moduleName: String) {
    this.moduleName = moduleName
  }

  @Implementation fun _getModuleName(): String? = moduleName
}

/** Maps and arrays that JS would read through JNI are kept in Java, so they read back. */
@Implements(Arguments::class)
class ShadowArguments {
  companion object {
    @JvmStatic @Implementation fun createMap(): WritableMap = JavaOnlyMap()

    @JvmStatic @Implementation fun createArray(): WritableArray = JavaOnlyArray()
  }
}
