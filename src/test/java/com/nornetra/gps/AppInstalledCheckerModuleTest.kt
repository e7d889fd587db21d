/*
 * Checks under Robolectric that the installed-app checker, fetched by its JS name, resolves true
 * for a package the shadow package manager knows.
 */
package com.nornetra.gps

import android.content.pm.PackageInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppInstalledCheckerModuleTest {
  @Test
  fun answersWhetherAPackageIsInstalled() {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.autonavi.minimap" })
    val checker = JsSide(app).module<AppInstalledCheckerModule>("AppInstalledChecker")

    assertEquals(true, call { checker.isAppInstalled("com.autonavi.minimap", it) })
    // A name that was never installed must resolve false, not reject.
    assertEquals(false, call { checker.isAppInstalled("com.example.absent", it) })
  }
}
