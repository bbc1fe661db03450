/*
 * Maps each abnormal byte the printer can reply with to the SDK error code it becomes. codeOf
 * builds a reply with DataGenerator, passes it to checkAbnormal, and returns the caught
 * exception's code, or 0 when nothing is thrown. For example, abnormal 3 gives 3 shl 8, that is
 * 768, and 0x0a gives 5120 until 10 is ignored.
 */
package com.melbebex.www.jcprintersdk.data

import com.melbebex.www.jcprintersdk.printer.JCPrinter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The printer's abnormal replies and the SDK error codes they become.
 */
class DataProcessTest {

    private fun codeOf(abnormal: Int): Int = try {
        DataProcess.checkAbnormal(DataGenerator.generateAbnormalResponse(abnormal))
        0
    } catch (e: JCPrinter.PrinterException) {
        e.errorCode
    }

    /**
     * The ignore list lives in DataProcess's shared state, so it is reset for tests that follow.
     */
    @After
    fun tearDown() = DataProcess.setIgnoredErrors(ByteArray(0))

    @Test
    fun abnormalRepliesMapToErrorCodesUnlessIgnored() {
        assertEquals((1..8).map { it shl 8 }, (1..8).map { codeOf(it) })
        assertEquals(listOf(5120, 3328, 3072, 0), listOf(0x0a, 0x0e, 0x0f, 0x0b).map { codeOf(it) })
        DataProcess.setIgnoredErrors(byteArrayOf(10))
        assertEquals(0, codeOf(0x0a))
        assertEquals(768, codeOf(3))
    }
}
