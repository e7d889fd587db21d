/*
 * Connects the WeChat OpenSDK to React Native as XGTWeChat, so JavaScript can register an app id
 * and then share a release mini program card to a chat session. registerApp must run first,
 * because it stores the IWXAPI that shareMiniProgram reads; sharing without it rejects with
 * ERR_NOT_REGISTERED. A share builds a WXMiniProgramObject from the map's fields and wraps it in a
 * WXMediaMessage with the launcher icon as the thumbnail. The promise then resolves with the
 * boolean that sendReq returns.
 */
package com.nornetra.gps

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.ByteArrayOutputStream

class XGTWeChatModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    /**
     * Set by each registerApp call and null until the first one runs.
     */
    private var api: IWXAPI? = null

    override fun getName(): String {
        return "XGTWeChat"
    }

    @ReactMethod
    fun registerApp(appId: String, promise: Promise) {
        try {
            api = WXAPIFactory.createWXAPI(reactApplicationContext, appId, true)
            // Resolves false when api is null; otherwise it resolves with what registerApp
            // reports.
            promise.resolve(api?.registerApp(appId) ?: false)
        } catch (e: Exception) {
            promise.reject("ERR_REGISTER", e.message)
        }
    }

    @ReactMethod
    fun shareMiniProgram(data: ReadableMap, promise: Promise) {
        // Read once into a local so the null check and the later sendReq use the same instance.
        val currentApi = api
        if (currentApi == null) {
            promise.reject("ERR_NOT_REGISTERED", "微信 SDK 尚未注册")
            return
        }

        try {
            val miniProgramObj = WXMiniProgramObject()
            miniProgramObj.webpageUrl = data.getString("webpageUrl") // 低版本兼容
            miniProgramObj.userName = data.getString("userName")     // 小程序原始ID
            miniProgramObj.path = data.getString("path")             // 带参路径
            miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE // 正式版

            val msg = WXMediaMessage(miniProgramObj)
            msg.title = data.getString("title")
            
            if (data.hasKey("description")) {
                msg.description = data.getString("description")
            }

            // 使用应用图标作为缩略图，过大时缩小并改用 JPEG 压缩
            try {
                val bitmap = BitmapFactory.decodeResource(reactApplicationContext.resources, R.mipmap.ic_launcher)
                if (bitmap != null) {
                    val stream = ByteArrayOutputStream()
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
                    var thumb = stream.toByteArray()
                    // If the full-quality PNG is over 131072 bytes, the icon is redrawn at 120x120
                    // and re-encoded as JPEG at quality 80; smaller PNGs are sent unchanged.
                    if (thumb.size > 131072) {
                        val scaled = Bitmap.createScaledBitmap(bitmap, 120, 120, true)
                        val scaledStream = ByteArrayOutputStream()
                        scaled.compress(Bitmap.CompressFormat.JPEG, 80, scaledStream)
                        thumb = scaledStream.toByteArray()
                        scaled.recycle()
                    }
                    msg.thumbData = thumb
                    bitmap.recycle()
                }
            } catch (e: Exception) {
                // Any failure while decoding or compressing the icon leaves an empty thumbnail,
                // and the share still goes ahead.
                msg.thumbData = ByteArray(0)
            }

            val req = SendMessageToWX.Req()
            // Tags the request with the current time in milliseconds.
            req.transaction = System.currentTimeMillis().toString()
            req.message = msg
            req.scene = SendMessageToWX.Req.WXSceneSession // 分享给好友

            // Errors from reading the map or building the request fall to the catch below and
            // reject with ERR_SHARE.
            promise.resolve(currentApi.sendReq(req))

        } catch (e: Exception) {
            promise.reject("ERR_SHARE", e.message)
        }
    }
}
