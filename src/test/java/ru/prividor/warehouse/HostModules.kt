package ru.prividor.warehouse

import com.facebook.react.BaseReactPackage
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.common.annotations.UnstableReactNativeAPI
import com.facebook.react.runtime.ReactHostDelegate
import com.facebook.react.runtime.ReactHostImpl
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy

/** The packages that MainApplication gave its ReactHost. */
@OptIn(UnstableReactNativeAPI::class)
fun hostPackages(): List<ReactPackage> {
  val app = RuntimeEnvironment.getApplication() as MainApplication
  val field = ReactHostImpl::class.java.getDeclaredField("reactHostDelegate")
  field.isAccessible = true
  return (field.get(app.reactHost) as ReactHostDelegate).reactPackages
}

/** The names of the native modules that those packages provide. */
fun hostModuleNames(context: ReactApplicationContext): List<String> =
    hostPackages().flatMap {
      if (it is BaseReactPackage) it.getReactModuleInfoProvider().getReactModuleInfos().keys
      else it.createNativeModules(context).map { module -> module.name }
    }

/** The module that those packages create for the given context, as the ReactHost would. */
fun hostModule(name: String, context: ReactApplicationContext): NativeModule =
    hostPackages()
        .filter { it !is BaseReactPackage }
        .flatMap { it.createNativeModules(context) }
        .single { it.name == name }

/** Calls a module's method and returns how it settled its promise: method name and arguments. */
fun settle(call: (Promise) -> Unit): List<Any?> {
  var outcome = emptyList<Any?>()
  val promise =
      Proxy.newProxyInstance(Promise::class.java.classLoader, arrayOf(Promise::class.java)) { _, method, args ->
        outcome = listOf(method.name) + args.orEmpty()
      }
  call(promise as Promise)
  return outcome
}
