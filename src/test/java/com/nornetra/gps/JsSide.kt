package com.nornetra.gps

import android.app.Application
import com.facebook.react.ReactApplication
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit

/** Plays the app's JavaScript: it loads into the app's React context and listens to native events. */
class JsSide(app: Application) {
  val context: ReactApplicationContext = (app as ReactApplication).reactNativeHost.reactApplicationContext
  val events = CopyOnWriteArrayList<Pair<String, Any?>>()

  init {
    context.registerJSModule(RCTDeviceEventEmitter::class.java, RCTDeviceEventEmitter { name, data -> events.add(name to data) })
  }

  /** The native module as JS's NativeModules[name] reaches it. */
  @Suppress("UNCHECKED_CAST")
  fun <T : NativeModule> module(name: String): T = context.getNativeModule(name) as T

  /** Waits up to five seconds for an event sent from another thread. */
  fun awaitEvent(): Pair<String, Any?> {
    val end = System.currentTimeMillis() + 5000
    while (events.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(20)
    return events.first()
  }
}

class JsError(val code: String, message: String?) : Exception(message)

/** A JS promise: await gives what it resolved, or throws the JsError it was rejected with. */
class JsPromise : Promise {
  private val result = CompletableFuture<Any?>()

  override fun resolve(value: Any?) { result.complete(value) }
  override fun reject(code: String, message: String?) { result.completeExceptionally(JsError(code, message)) }
  override fun reject(code: String, throwable: Throwable?) { reject(code, throwable?.message) }
  override fun reject(code: String, message: String?, throwable: Throwable?) { reject(code, message) }

  fun await(): Any? = try {
    result.get(5, TimeUnit.SECONDS)
  } catch (e: ExecutionException) {
    throw e.cause!!
  }
}

/** Calls a native method that takes a promise, as JS awaits it. */
fun call(method: (Promise) -> Unit): Any? = JsPromise().also(method).await()

fun jsObject(vararg entries: Pair<String, String>): ReadableMap = object : ReadableMap {
  private val map = mapOf(*entries)
  override fun hasKey(name: String) = name in map
  override fun getString(name: String) = map[name]
}
