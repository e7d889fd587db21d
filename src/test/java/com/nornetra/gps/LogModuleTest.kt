/*
 * Tests the log module under Robolectric: starting logging copies the device log into a per-day
 * file in the log folder under external files, an uncaught exception is appended to a crash log
 * and passed on, and module creation prunes old day logs.
 */
package com.nornetra.gps

import com.nornetra.gps.push.XGTPushModule
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LogModuleTest {
  private val app = RuntimeEnvironment.getApplication()
  private val logDir = File(app.getExternalFilesDir(null), "log")

  /** Waits for the token line that XGTPushModule logs, in logcat's threadtime layout. */
  private fun awaitLine(file: File, token: String): Boolean {
    // Matches logcat's threadtime layout, e.g. "01-02 03:04:05.678  1234  5678 I PushLog : "
    // followed by the token line: month-day, time with milliseconds, process id, thread id, level
    // I, tag.
    val line = Regex("""\d\d-\d\d \d\d:\d\d:\d\d\.\d{3} +\d+ +\d+ I PushLog : 准备发送 Token 到 JS: $token""")
    // Polls for up to ten seconds, since the line reaches the file asynchronously.
    val end = System.currentTimeMillis() + 10000
    while (System.currentTimeMillis() < end) {
      if (file.exists() && file.readLines().any { line.matches(it) }) return true
      Thread.sleep(50)
    }
    return false
  }

  @Test
  fun startLoggingCopiesTheDeviceLogIntoTheDayFile() {
    val logModule = JsSide(app).module<LogModule>("LogModule")

    val path = call(logModule::startLogging) as String
    // The expected file is log_ plus today's date as yyyyMMdd, and startLogging resolves its
    // absolute path.
    val day = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date())
    assertEquals(File(logDir, "log_$day.txt").absolutePath, path)
    val first = "first-${System.nanoTime()}"
    XGTPushModule.sendEvent(first)
    assertTrue(awaitLine(File(path), first))
    assertEquals("Logging stopped", call(logModule::stopLogging))

    val before = File(path).readText()
    // Restarting reuses the same day file, and a second start while logging must not add a second
    // copy of the log.
    assertEquals(path, call(logModule::startLogging))
    assertEquals(path, call(logModule::startLogging))
    val second = "second-${System.nanoTime()}"
    XGTPushModule.sendEvent(second)
    assertTrue(awaitLine(File(path), second))
    // Restarting appends: the earlier text must stay a prefix.
    assertTrue(File(path).readText().startsWith(before))
    // Gives a duplicate copy time to write the line again before counting it.
    Thread.sleep(1000)
    assertEquals(1, File(path).readLines().count { it.endsWith(second) })
    call(logModule::stopLogging)
  }

  @Test
  fun uncaughtExceptionIsAppendedToTheCrashLogAndPassedOn() {
    val passedOn = mutableListOf<String?>()
    // Set before the module exists, so the module's handler wraps this one and must hand each
    // exception on to it.
    Thread.setDefaultUncaughtExceptionHandler { _, e -> passedOn.add(e.message) }
    // Building the React context creates the modules, which is all this test needs.
    JsSide(app)

    // join waits for each crashing thread, so both entries and both hand-offs exist, in order,
    // before the checks.
    repeat(2) { Thread { throw IllegalStateException("crash $it") }.apply { start() }.join() }

    val crashLog = File(logDir, "native_crash_log.txt").readText()
    assertTrue(crashLog.contains("java.lang.IllegalStateException: crash 0"))
    assertTrue(crashLog.contains("java.lang.IllegalStateException: crash 1"))
    assertEquals(listOf("crash 0", "crash 1"), passedOn)
  }

  @Test
  fun moduleCreationDeletesLogsOlderThanThreeDays() {
    logDir.mkdirs()
    // Milliseconds per day: 24 × 60 × 60 × 1000 = 86,400,000.
    val day = 24 * 60 * 60 * 1000L
    fun file(name: String, daysOld: Int) =
        File(logDir, name).apply { writeText("x"); setLastModified(System.currentTimeMillis() - daysOld * day) }
    // Four days old is past the three-day limit and is deleted; two days old stays; the crash log,
    // equally old, is kept.
    val old = file("log_20200101.txt", 4)
    val recent = file("log_20200105.txt", 2)
    val crashLog = file("native_crash_log.txt", 4)

    JsSide(app)

    assertFalse(old.exists())
    assertTrue(recent.exists())
    assertTrue(crashLog.exists())
  }
}
