/*
 * Copies the device logcat into daily files under the app's external files directory and records
 * uncaught crashes, all behind a React Native module named LogModule. Construction creates the log
 * directory, puts a crash-writing handler in front of the previous default handler, and deletes
 * old daily logs. startLogging replaces any running capture with a new background thread that
 * appends logcat lines to the day's file, and stopLogging ends it. Both methods coordinate with
 * that thread through the volatile stopLogging flag and logcatProcess, so a call on the bridge
 * thread can unblock the reader.
 */
package com.nornetra.gps

import android.util.Log
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import java.io.BufferedReader
import java.io.File
import java.io.FileWriter
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class LogModule(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String = "LogModule"
    
    private val logDir: String = reactContext.getExternalFilesDir(null)?.absolutePath + "/log/"
    /**
     * Only the most recently started capture thread is kept; startLogging and stopLogging each
     * wait at most 500 ms for it to finish.
     */
    private var loggingThread: Thread? = null
    @Volatile private var logcatProcess: Process? = null
    @Volatile private var stopLogging = false

    init {
        createDirectory(logDir)

        // 设置全局异常捕获
        val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            try {
                // Each crash appends a timestamped stack trace before the earlier default handler
                // gets it, and cleanupOldLogs never removes this file because its name lacks the
                // log_ prefix.
                val file = File(logDir, "native_crash_log.txt")
                val writer = FileWriter(file, true)
                writer.write("[${Date()}] ${Log.getStackTraceString(e)}\n\n")
                writer.close()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            previousHandler?.uncaughtException(t, e)
        }
        
        // 自动清理旧日志：默认保留近3天
        cleanupOldLogs() 
    }

    @ReactMethod
    fun startLogging(promise: Promise) {
        try {
            // Names one file per calendar day, so repeated starts on the same day add to the same
            // file because the writer opens it in append mode.
            val dateStr = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date())
            val file = File(logDir, "log_$dateStr.txt")
            
            // 停止可能正在运行的任务
            stopLogging = true
            // Ending the old logcat process ends the old thread's blocked readLine.
            logcatProcess?.destroy()
            loggingThread?.join(500) 
            // Cleared only after the old thread has had up to 500 ms to see the flag; a thread
            // still running past that wait sees false again and keeps looping.
            stopLogging = false

            loggingThread = Thread {
                try {
                    // 抓取 Logcat
                    val process = Runtime.getRuntime().exec("logcat -v threadtime").also { logcatProcess = it }
                    val reader = BufferedReader(InputStreamReader(process.inputStream))
                    val writer = FileWriter(file, true)

                    try {
                        // Each line is flushed at once, so the file holds everything read so far
                        // even if the app dies.
                        while (!stopLogging) {
                            val line = reader.readLine()
                            if (line != null) {
                                writer.write("$line\n")
                                writer.flush()
                            }
                        }
                    } finally {
                        // Runs whether the loop ended through the flag or through readLine
                        // throwing after the process was destroyed.
                        writer.close()
                        reader.close()
                        process.destroy()
                    }
                } catch (e: Exception) {
                    Log.e("LogModule", "Logging error", e)
                }
            }.apply { start() }

            // Resolves with the file path as soon as the thread starts, before any line has been
            // written.
            promise.resolve(file.absolutePath)
        } catch (e: Exception) {
            promise.reject("LOG_ERROR", e)
        }
    }

    @ReactMethod
    fun stopLogging(promise: Promise?) {
        try {
            stopLogging = true
            logcatProcess?.destroy()
            loggingThread?.join(500)
            loggingThread = null
            promise?.resolve("Logging stopped")
        } catch (e: Exception) {
            promise?.reject("STOP_LOG_ERROR", e)
        }
    }

    private fun cleanupOldLogs() {
        try {
            val root = File(logDir)
            val files = root.listFiles() ?: return
            val cal = Calendar.getInstance()
            cal.add(Calendar.DAY_OF_YEAR, -3)
            // The cutoff is three calendar days before now, compared with each file's modification
            // time rather than the date in its name.
            val threeDaysAgo = cal.timeInMillis

            files.forEach { file ->
                 if (file.isFile && file.name.startsWith("log_") && file.lastModified() < threeDaysAgo) {
                     if (file.delete()) {
                         Log.d("LogModule", "已清理旧日志文件: ${file.name}")
                     }
                 }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun createDirectory(path: String): Boolean {
        val file = File(path)
        return if (file.exists()) true else file.mkdirs()
    }
}
