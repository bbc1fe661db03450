package com.melbebex.www.jcprintersdk

import android.os.Looper
import com.melbebex.www.jcprintersdk.callback.PrintCallback
import com.melbebex.print.draw.print.PrintManager
import com.melbebex.www.jcprintersdk.factory.printerfactory.B203Factory
import com.melbebex.www.jcprintersdk.factory.printerfactory.B32Factory
import com.melbebex.www.jcprintersdk.factory.printerfactory.B3SFactory
import com.melbebex.www.jcprintersdk.factory.printerfactory.D11Factory
import com.melbebex.www.jcprintersdk.printer.PageData
import com.melbebex.www.jcprintersdk.printer.ProtocolV3PrinterTask
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import standin.printer.StandInPrinter
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The SDK against the stand-in printer over Robolectric's Bluetooth SPP socket.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class JCAPIStandInPrinterTest {

    /**
     * Copy-on-write so waitFor's contains check and its failure message can read the list while
     * callbacks append to it from another thread.
     */
    private val events = CopyOnWriteArrayList<String>()
    private lateinit var printer: StandInPrinter
    private lateinit var api: JCAPI

    private val printCallback = object : PrintCallback {
        override fun onPrintProgress(currentCount: Int) {}
        override fun onPrintPageCompleted(currentCount: Int) {}
        override fun onPrintProgress(value: Int, params: HashMap<String, Any>?) {}
        // Entries read "progress <page> <copy>", so "progress 1 2" is the second copy of page 1.
        override fun onProgress(pageIndex: Int, quantityIndex: Int, params: HashMap<String, Any>?) { events.add("progress $pageIndex $quantityIndex") }
        override fun onRibbonUsed(consumption: Double) {}
        override fun onPageNumberReceivingTimeout() {}
        override fun onError(errorCode: Int) {}
        // Only this overload is recorded; an error delivered through the one-argument onError
        // leaves no event.
        override fun onError(errorCode: Int, printState: Int) { events.add("error $errorCode") }
        override fun onBufferFree(pageIndex: Int, bufferSize: Int) {}
        override fun onPause(success: Boolean) {}
        override fun onResume(success: Boolean) {}
        override fun onConcelJob(success: Boolean) {}
    }

    @Before
    fun setUp() {
        printer = StandInPrinter.get()
        printer.busy = false
        printer.abnormal = 0
        printer.cover = 1
        printer.clearPages()
        printer.attachBluetooth()
        // the SDK as App set it up, with App's callbacks
        api = JCAPI.getInstance(null)
    }

    @After
    fun tearDown() = printer.detachBluetooth()

    /**
     * Each pass runs the main looper's pending work so callbacks posted there arrive, then sleeps
     * 20 ms; after 15 s it fails with the events seen so far.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!condition()) {
            shadowOf(Looper.getMainLooper()).idle()
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what; events $events")
            Thread.sleep(20)
        }
    }

    /**
     * Returns the SDK's result code, which each test expects to be 0 before it prints.
     */
    private fun connect(): Int = api.openPrinterByAddress(RuntimeEnvironment.getApplication(), printer.address, 0)

    @Test
    fun printsAPageOfTheLabelSizeThroughPrintManager() {
        assertEquals(0, connect())
        // Sizes are in millimetres: a 30 by 20 mm label with a rectangle 2 mm in from each side.
        val label = """{"width":30,"height":20,"elements":[{"type":"graph","x":2,"y":2,"width":26,"height":16,"lineWidth":1,"graphType":1}]}"""
        val info = """{"printerImageProcessingInfo":{"width":30,"height":20,"printQuantity":2,"orientation":0,"margin":[0,0,0,0]}}"""
        PrintManager.startJob(3, 1, 1, printCallback)
        PrintManager.commitDataToBuffer(mutableListOf(label), mutableListOf(info))
        waitFor("two copies") { events.contains("progress 1 2") }
        assertEquals(true, PrintManager.endJob())
        val pages = printer.pages
        assertEquals(2, pages.size)
        // 30 mm by 20 mm at 8 dots a millimetre gives 240 by 160 dots.
        assertEquals(240, pages[0].width)
        assertEquals(160, pages[0].height)
        // the label's frame: its left side 2 mm in, black; the label's middle white
        val page = pages[0]
        // Row 80 is halfway down the 160 rows; column 18 is 2.25 mm in, just past the frame's 2 mm
        // edge at dot 16, while column 120 is the label's middle.
        assertTrue(page.dots[80 * page.width + 18])
        assertTrue(!page.dots[80 * page.width + 120])
        api.close()
    }

    @Test
    fun aSecondStartWhilePrintingLeavesTheRunningJobPrinting() {
        assertEquals(0, connect())
        val info = """{"printerImageProcessingInfo":{"width":30,"height":20,"printQuantity":1,"orientation":0}}"""
        api.startJob(3, 1, 1, printCallback)
        // Six one-page labels keep the first job sending long enough for the second start to meet
        // it.
        api.commitData(List(6) { """{"width":30,"height":20,"elements":[]}""" }, List(6) { info })
        waitFor("the first page") { events.contains("progress 1 1") }
        // 9: busy (2304); the job already running prints on to its last page
        api.startJob(3, 1, 1, printCallback)
        waitFor("the busy error") { events.contains("error 9") }
        waitFor("the last page") { events.contains("progress 6 1") }
        assertEquals(true, api.endJob())
        api.close()
    }

    @Test
    fun anOpenCoverStopsThePrintWithItsCode() {
        assertEquals(0, connect())
        printer.cover = 0
        val info = """{"printerImageProcessingInfo":{"width":30,"height":20,"printQuantity":1,"orientation":0}}"""
        api.startJob(3, 1, 1, printCallback)
        api.commitData(listOf("""{"width":30,"height":20,"elements":[]}"""), listOf(info))
        // 1: the app's cover-open message (PrintManager's error table)
        waitFor("the cover error") { events.contains("error 1") }
        printer.cover = 1
        // the job ends before the connection does, so the next connection starts idle
        api.cancelJob()
        api.close()
    }

    @Test
    fun aPrintErrorEndsTheWaitForBufferCredit() {
        // no credit (buffer size 0), so the page's block waits; a print error (state 4) ends the wait
        val task = object : ProtocolV3PrinterTask() {
            // These overrides give the abstract task only what building it needs; setState reaches
            // the task's printState.
            override fun getPointLimit() = 384
            override fun getPrinterMultiple() = 8f
            override fun getImageCropData(colorMode: Int, rotation: Int, width: Double, height: Double) = IntArray(0)
            fun setState(state: Int) = printState.set(state)
        }
        // The error state is set before the send begins, so the wait for credit must notice it
        // rather than a change during the wait.
        task.setState(4)
        val page = PageData().apply { pageHeight = 8; blocks = arrayOf(PageData.BlockData(arrayOf())) }
        // A daemon thread, so a send still stuck waiting cannot keep the JVM alive after the test.
        val sender = Thread { task.sendPrintData(page) }.apply { isDaemon = true; start() }
        sender.join(2000)
        // Read before the state changes again, so a thread freed only by that later change still
        // counts as waiting.
        val waiting = sender.isAlive
        task.setState(3)
        assertEquals(false, waiting)
    }

    @Test
    fun eachFactoryGivesTheProtocolItWasMadeWith() {
        // Each factory was built with 1 and must report 1 back.
        assertEquals(1, B32Factory(1).proProtocolVersion)
        assertEquals(1, B3SFactory(1).proProtocolVersion)
        assertEquals(1, D11Factory(1).proProtocolVersion)
        assertEquals(1, B203Factory(1).proProtocolVersion)
    }
}
