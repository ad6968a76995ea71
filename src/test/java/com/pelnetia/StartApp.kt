package com.pelnetia

import com.pelnetia.activity.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command: launches the app from its launcher against the stand-in server, follows it
 * until it is idle, then prints the screen it reached and saves a picture of it. Not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val screen = AppDriver.follow(SplashActivity::class.java)
        val picture = File("target/screen.png").absoluteFile
        AppDriver.picture(screen, picture)
        println("Screen: ${screen.javaClass.name}")
        AppDriver.visibleTexts(screen).forEach { println("  $it") }
        println("Picture: $picture")
        println("Stand-in server: ${AppDriver.server.url}")
    }
}
