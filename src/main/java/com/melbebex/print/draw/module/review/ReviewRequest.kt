/*
 * Renders template previews to PNG bytes with the image SDK off the main thread and hands them
 * back on the main thread. The public requestData overloads pass a copy of the template and wrap
 * the plain callback in an activity-bound listener before delegating to the private overloads,
 * which launch GlobalScope coroutines. The single-page path also writes the generated JSON and the
 * PNG to test files. The range path builds one ReviewModule per page and records its job in
 * renderJobs by start page, so a newer request for the same start cancels the older one, and
 * destroy cancels them all.
 */
package com.melbebex.print.draw.module.review

import android.graphics.Bitmap
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.melbebex.print.draw.Constant
import com.melbebex.print.draw.util.ImageSdkUtils
import com.melbebex.print.draw.util.MultipleTranslateUtils
import com.melbebex.print.draw.util.OnActivityLifeCycleListener
import com.jingchen.jcimagesdk.ImageParam
import com.jingchen.jcimagesdk.JcImageSdkApi
import com.ixlebex.appframework_library.common.module.template.TemplateModuleLocal
import com.ixlebex.appframework_library.utils.ImageSdkJsonUtils
import com.ixlebex.viplibrary.VipHelper
import java.io.ByteArrayOutputStream
import java.io.FileOutputStream
import java.io.FileWriter
import kotlin.math.min
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ReviewRequest {
    /**
     * Jobs keyed by the range start page. An entry is removed only by its own job when that job
     * finishes, and destroy cancels jobs without clearing the map.
     */
    var renderJobs = mutableMapOf<Int, Job?>()

    fun requestData(
        templateModuleLocal: TemplateModuleLocal,
        excelPage: Int,
        activity: FragmentActivity,
        listener: ((data: ByteArray?) -> Unit)
    ) {
        // The background work gets a copy rather than the caller's instance, and the !! throws if
        // copy returns null.
        requestData(
            templateModuleLocal.copy()!!,
            excelPage,
            object : OnActivityLifeCycleListener<ByteArray?>(activity, listener) {})
    }

    fun requestData(
        templateModuleLocal: TemplateModuleLocal,
        startPosition: Int,
        endPosition: Int,
        miniRate: Int = 1,
        activity: FragmentActivity,
        listener: ((data: List<ReviewModule>) -> Unit)
    ) {
        requestData(
            templateModuleLocal.copy()!!,
            startPosition,
            endPosition,
            miniRate,
            object : OnActivityLifeCycleListener<List<ReviewModule>>(activity, listener) {})
    }

    @OptIn(DelicateCoroutinesApi::class)
    private fun requestData(
        templateModuleLocal: TemplateModuleLocal,
        excelPage: Int,
        listener: OnActivityLifeCycleListener<ByteArray?>
    ) {
        GlobalScope.launch(Dispatchers.Main) {
            // Building the JSON, rendering and PNG compression all run on IO, while the listener
            // is called on Main.
            val bytes = withContext(Dispatchers.IO) {

                val json = ImageSdkJsonUtils.getCommonReviewJson(
                    VipHelper.canUseVipFunc(), templateModuleLocal, excelPage
                )

                Log.i("ReviewRequest", json)

                writeJson(json)

                val img = JcImageSdkApi.generatePrintPreviewImage(
                    json,
                    MultipleTranslateUtils.getDisplayMultiple(),
                    templateModuleLocal.paccuracy,
                    0
                )

                // If the SDK image cannot be converted, a blank bitmap the template's size (mm
                // turned into display pixels) is used, so the callback still gets a PNG.
                val bitmap = ImageSdkUtils.getImageObjectFromRGBA(
                    img
                ) ?: Bitmap.createBitmap(
                    MultipleTranslateUtils.getDisplayPxByPhysicalMm(templateModuleLocal.width),
                    MultipleTranslateUtils.getDisplayPxByPhysicalMm(templateModuleLocal.height),
                    Bitmap.Config.ARGB_8888
                )

                // writeBitmap closes this stream, but ByteArrayOutputStream.close has no effect,
                // so toByteArray still returns the data.
                ByteArrayOutputStream().let {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
                    writeBitmap(it)
                    it.toByteArray()
                }
            }
            listener.callBack(bytes)
        }
    }

    @OptIn(DelicateCoroutinesApi::class)
    private fun requestData(
        templateModuleLocal: TemplateModuleLocal,
        startPosition: Int,
        endPosition: Int,
        miniRate: Int = 1,
        listener: OnActivityLifeCycleListener<List<ReviewModule>>
    ) {
        val job = GlobalScope.launch(Dispatchers.Main) {
            val reviewModules = withContext(Dispatchers.IO) {
                ArrayList<ReviewModule>().let {
                    // The range is inclusive: 3..7 renders five pages.
                    for (index in startPosition..endPosition) {
                        // Checked before each page, so a cancelled job stops rendering and returns
                        // only the pages finished so far.
                        if (!isActive) return@withContext it
                        val json = ImageSdkJsonUtils.getCommonReviewJson(
                            VipHelper.canUseVipFunc(), templateModuleLocal, index
                        )
                        // This call passes a fixed value where the single-page path passes the
                        // template's paccuracy.
                        val img = JcImageSdkApi.generatePrintPreviewImage(
                            json,
                            MultipleTranslateUtils.getDisplayMultiple(),
                            8f,
                            0
                        )
                        val byteArray = getBitmapData(img, miniRate)
                        it.add(ReviewModule(index, byteArray))
                    }
                    it
                }
            }
            listener.callBack(reviewModules)
            // The entry is removed only if it still holds this job, so a newer job for the same
            // start page stays tracked.
            if (renderJobs[startPosition] === coroutineContext[Job]) renderJobs.remove(startPosition)
        }
        // put returns the job it replaces, and that job is cancelled. Two requests starting at
        // page 11 leave only the second running.
        renderJobs.put(startPosition, job)?.cancel()
    }

    /**
     * Returns an empty array when the conversion yields no bitmap. With a ratio above 1, each
     * dimension is divided and floored at 1 px, so 101x50 at ratio 2 becomes 50x25.
     */
    private fun getBitmapData(param: ImageParam, scaleRatio: Int = 1): ByteArray {
        val bitmap = ImageSdkUtils.getImageObjectFromRGBA(
            param
        ) ?: return ByteArray(0)
        val output = ByteArrayOutputStream()
        val scaled = if (scaleRatio > 1) Bitmap.createScaledBitmap(
            bitmap,
            (bitmap.width / scaleRatio).coerceAtLeast(1),
            (bitmap.height / scaleRatio).coerceAtLeast(1),
            true
        ) else bitmap
        // PNG is lossless, so the quality argument does not change the output.
        scaled.compress(Bitmap.CompressFormat.PNG, 70, output)

        return output.toByteArray()
    }

    private fun writeJson(json: String) {
        val dataFile = Constant.TEST_JSON_FILE
        var fw: FileWriter? = null
        try {
            // The file is deleted and recreated so that append mode writes only this JSON. If any
            // step fails, the partial file is removed.
            if (dataFile.exists()) {
                dataFile.delete()
            }
            dataFile.createNewFile()
            if (!dataFile.exists()) {
                return
            }
            fw = FileWriter(dataFile, true)
            fw.write(json)
            fw.close()
        } catch (e: Exception) {
            if (dataFile.exists()) {
                dataFile.delete()
            }
            e.printStackTrace()
        } finally {
            fw?.close()
        }
    }

    private fun writeBitmap(bos: ByteArrayOutputStream) {
        val dataFile = Constant.TEST_THUMB_FILE
        if (dataFile.exists()) {
            dataFile.delete()
        }
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(dataFile)
            bos.writeTo(fos)
        } catch (e: Exception) {
            if (dataFile.exists()) {
                dataFile.delete()
            }
            e.printStackTrace()
        } finally {
            bos.close()
            fos?.close()
        }
    }

    fun getRequestRange(excelCurrentPage: Int, excelPageSize: Int): Pair<Int, Int> {
        // Ten pages or fewer give the whole document. Otherwise the window is ten pages from the
        // current page, clipped at the end: current 95 of 100 gives (95, 100), and 8 pages give
        // (1, 8).
        return if (excelPageSize <= 10) {
            Pair(1, excelPageSize)
        } else {
            val end = min(excelCurrentPage + 10 - 1, excelPageSize)
            Pair(excelCurrentPage, end)
        }
    }

    fun destroy() {
        // Null entries are skipped, and cancelled jobs stay in the map.
        for (job in renderJobs.values) {
            job?.cancel() ?: continue
        }
    }
}
