/*
 * Runs JsonCallback over DokitOkGo against a local com.sun.net HttpServer on a free loopback port,
 * with a plain Application so that none of App's interceptors take part. Each reply context
 * records the request body and the Authorization header for its path, then returns a fixed JSON
 * envelope with HTTP 200. awaitMain idles the main looper while polling, so callbacks posted to
 * the main thread can run, and gives up after ten seconds. The tests cover a success envelope, an
 * error code inside a 200 envelope, and a server that no longer listens.
 */
package com.ixlebex.okgolibrary.okgo.callback

import android.app.Application
import android.os.Looper
import com.ixlebex.okgolibrary.okgo.DokitOkGo
import com.ixlebex.okgolibrary.okgo.model.Response
import com.ixlebex.utiliylibray.util.PreferencesUtils
import com.ixlebex.utiliylibray.util.SuperUtils
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.InetAddress
import java.net.InetSocketAddress

/** The callback on its own: App's TimeoutInterceptor would answer an unreachable server with a 404 of its own. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class JsonCallbackTest {

    /**
     * Mutable fields with defaults, matching the id and name in the data object of the /item
     * reply.
     */
    class Item {
        var id: Int = 0
        var name: String? = null
    }

    private lateinit var server: HttpServer
    private val received = mutableMapOf<String, String>()
    /**
     * Filled on the server's handler thread, keyed by path, and read after awaitMain returns.
     */
    private val authorization = mutableMapOf<String, String?>()

    @Before
    fun startServer() {
        // Port 0 lets the system pick a free port, and backlog 0 asks for the system default.
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        reply("/item", """{"code":0,"msg":"","data":{"id":7,"name":"label"}}""")
        // A non-zero code with null data is the envelope the error case expects to reach onError.
        reply("/denied", """{"code":40001,"msg":"token expired","data":null}""")
        server.start()
    }

    private fun reply(path: String, body: String) {
        server.createContext(path) { exchange ->
            received[path] = exchange.requestBody.readBytes().decodeToString()
            authorization[path] = exchange.requestHeaders.getFirst("Authorization")
            val bytes = body.toByteArray()
            // The length sent is the exact byte count of the body, so the client reads a complete
            // response.
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
    }

    @After
    fun stopServer() {
        // stop(0) closes the server at once, without waiting for open exchanges to finish.
        server.stop(0)
    }

    private fun url(path: String) = "http://127.0.0.1:${server.address.port}$path"

    private fun <T> awaitMain(result: () -> T?): T {
        // A 10_000 ms deadline with 10 ms sleeps allows roughly a thousand polls before failing.
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            result()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no callback")
    }

    @Test
    fun successEnvelopeHandsDataToOnSuccessAndErrorCodeToOnError() {
        // Signed in: the stored token goes with every request.
        SuperUtils.init(RuntimeEnvironment.getApplication())
        // The access_token stored under this key is expected back as the raw Authorization value
        // token-1.
        PreferencesUtils.put("jccloud_token_data", "{\"access_token\":\"token-1\"}")
        var item: Item? = null
        DokitOkGo.post<Item>(url("/item")).params("page", 2).execute(object : JsonCallback<Item>() {
            override fun onSuccess(response: Response<Item>) {
                item = response.body()
            }
        })
        val got = awaitMain { item }
        assertEquals(7, got.id)
        assertEquals("label", got.name)
        // params on a post are sent form-encoded in the request body, so the server reads page=2.
        assertEquals("page=2", received["/item"])
        assertEquals("token-1", authorization["/item"])

        var error: Response<Item>? = null
        DokitOkGo.post<Item>(url("/denied")).execute(object : JsonCallback<Item>() {
            override fun onSuccess(response: Response<Item>) {
            }

            override fun onError(response: Response<Item>) {
                error = response
            }
        })
        val failed = awaitMain { error }
        // A 200 reply whose envelope code is not 0 still reaches onError: errorCode and
        // errorMessage come from the envelope, code() is the HTTP status, and body is null.
        assertEquals(40001, failed.errorCode())
        assertEquals("token expired", failed.errorMessage())
        assertEquals(200, failed.code())
        assertNull(failed.body())
    }

    @Test
    fun unreachableServerGoesToOnErrorWithoutServerCode() {
        val port = server.address.port
        // Stopping the server after keeping its port makes the request hit a closed port; with no
        // server reply, errorCode and code() are both 0.
        server.stop(0)
        var error: Response<String>? = null
        DokitOkGo.get<String>("http://127.0.0.1:$port/item").execute(object : JsonCallback<String>() {
            override fun onSuccess(response: Response<String>) {
            }

            override fun onError(response: Response<String>) {
                error = response
            }
        })
        val failed = awaitMain { error }
        assertEquals(0, failed.errorCode())
        assertEquals(0, failed.code())
    }
}
