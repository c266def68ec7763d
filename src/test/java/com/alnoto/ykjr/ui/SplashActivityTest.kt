/*
 * Robolectric tests of the first launch. The package's launcher intent must resolve to
 * SplashActivity, which shows a consent dialog unless consent was saved before. Agreeing stores
 * the choice, makes MainApp.instance the SDK's application and opens MainActivity once 800 ms of
 * main-looper time pass. Disagreeing finishes the activity and starts nothing. Consent is read
 * while the activity is set up, so any saved state must be written before launch runs.
 */
package com.alnoto.ykjr.ui

import android.os.Looper
import android.widget.TextView
import com.alnoto.ykjr.R
import com.alnoto.ykjr.ui.activities.MainActivity
import com.alnoto.ykjr.ui.activities.SplashActivity
import com.alnoto.ykjr.ui.base.MainApp
import com.alnoto.ykjr.utils.SpUtils
import com.elrenor.bloodSugar.InterfaceShare.ElreNorManage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The privacy consent at the start, through SplashActivity as the manifest launches it. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    /**
     * Going through the package manager's launch intent, not an explicit one, makes every test
     * fail if the manifest's launcher entry stops naming SplashActivity; setup() runs the
     * lifecycle through resume, so the dialog is already up on return.
     */
    private fun launch(): SplashActivity {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
    }

    private fun assertOpensMainAfter800ms(splash: SplashActivity) {
        // Null before idling shows that the jump to MainActivity is delayed, not immediate;
        // idleFor then runs whatever the paused main looper has due within 800 ms.
        assertNull(shadowOf(splash).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800))
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun agreeSavesConsentInitialisesAndOpensMain() {
        // Ties MainApp.instance to the Robolectric application, which the later assertSame against
        // ElreNorManage relies on.
        assertSame(RuntimeEnvironment.getApplication(), MainApp.instance)
        val splash = launch()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // Back while the dialog is showing must neither finish the splash nor dismiss the dialog,
        // and before consent the SDK must not hold the app's application.
        splash.onBackPressed()
        assertFalse(splash.isFinishing)
        assertTrue(dialog.isShowing)
        assertNotSame(MainApp.instance, ElreNorManage.getInstance().application)

        dialog.findViewById<TextView>(R.id.agree_tv).performClick()
        assertFalse(dialog.isShowing)
        assertTrue(SpUtils.getAgreePrivacyState())
        assertSame(MainApp.instance, ElreNorManage.getInstance().application)
        assertOpensMainAfter800ms(splash)
    }

    @Test
    fun disagreeClosesTheApp() {
        val splash = launch()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.disagree_tv).performClick()
        assertTrue(splash.isFinishing)
        assertFalse(SpUtils.getAgreePrivacyState())
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun consentGivenBeforeGoesStraightToMain() {
        // Must precede launch, because the splash decides on the dialog during setup; a null
        // latest dialog means none was ever created.
        SpUtils.setAgreePrivacyState(true)
        val splash = launch()
        assertNull(ShadowDialog.getLatestDialog())
        assertOpensMainAfter800ms(splash)
    }
}
