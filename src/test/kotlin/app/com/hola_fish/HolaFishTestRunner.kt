package app.com.hola_fish

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration

/** Robolectric runner that leaves the backend stand-in (and its server libraries) outside the Android sandbox. */
class HolaFishTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    /**
     * Classes in these packages load through the normal class loader instead of Robolectric's
     * instrumented one, so the server and its libraries run on the plain JVM without Android
     * shadows.
     */
    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquirePackage("holafish.backend")
            .doNotAcquirePackage("io.netty")
            .doNotAcquirePackage("com.corundumstudio")
            .doNotAcquirePackage("com.fasterxml")
            .build()
}
