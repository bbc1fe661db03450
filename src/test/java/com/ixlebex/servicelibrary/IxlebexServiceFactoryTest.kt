/*
 * Runs under Robolectric with BaseApplication as the application, so its startup has already run
 * before the test body. The test checks that each service property on IxlebexServiceFactory holds
 * the expected implementation class. The last check compares the property with its getter.
 */
package com.ixlebex.servicelibrary

import com.ixlebex.appframework_library.BaseApplication
import com.ixlebex.templatecoordinator.service.TemplateSyncServiceImpl
import com.ixlebex.templatecoordinator.service.UploadImageServiceImpl
import com.melbebex.print.draw.service.PrintServiceImpl
import melon.south.com.baselibrary.innerservice.BuriedServiceImpl
import melon.south.com.loginlibrary.service.LoginServiceImpl
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class IxlebexServiceFactoryTest {

    @Test
    fun registersNamedInStaticServiceTxtHandOutTheirServicesOncePerInterface() {
        // The application ran the service registers named in assets/static_service.txt at start.
        assertTrue(IxlebexServiceFactory.templateSyncService is TemplateSyncServiceImpl)
        assertTrue(IxlebexServiceFactory.uploadImageService is UploadImageServiceImpl)
        assertTrue(IxlebexServiceFactory.buriedService is BuriedServiceImpl)
        assertTrue(IxlebexServiceFactory.printService is PrintServiceImpl)
        assertTrue(IxlebexServiceFactory.loginService is LoginServiceImpl)
        // assertSame compares identity, so a getter that built a new instance on each call would
        // fail here.
        assertSame(IxlebexServiceFactory.templateSyncService, IxlebexServiceFactory.getTemplateSyncService())
    }
}
