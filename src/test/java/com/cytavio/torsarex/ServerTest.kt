/*
 * Base class for tests that run the app's networking and database code under Robolectric against a
 * MockWebServer on loopback. Before each test the server starts, both base-URL system properties
 * point at its root and NetworkClient drops its instances; after each test the properties are
 * cleared, the instances and the database are dropped, and the server shuts down. Subclasses
 * script answers either by enqueueing reply or ok responses or by a route table through serve.
 */
package com.cytavio.torsarex

import com.cytavio.torsarex.database.TorsaRexDatabase
import com.cytavio.torsarex.network.NetworkClient
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Tests of the app's own code against a scripted server on loopback (and Robolectric's SQLite). */
@RunWith(RobolectricTestRunner::class)
abstract class ServerTest {
    protected val server = MockWebServer()
    protected val app get() = RuntimeEnvironment.getApplication()
    protected val db get() = TorsaRexDatabase.getInstance(app)

    @Before
    fun startServer() {
        server.start()
        // The main and the dictionary host both go to the same server root, so one queue or
        // dispatcher answers every call.
        System.setProperty("torsarex.baseUrl", server.url("/").toString())
        System.setProperty("torsarex.dictBaseUrl", server.url("/").toString())
        NetworkClient.resetInstances()
    }

    @After
    fun stopServer() {
        System.clearProperty("torsarex.baseUrl")
        System.clearProperty("torsarex.dictBaseUrl")
        NetworkClient.resetInstances()
        TorsaRexDatabase.closeDatabase()
        server.shutdown()
    }

    protected fun reply(code: Int, body: String = "") =
        MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body)

    /**
     * The data text is spliced in raw and must be valid JSON: ok("{}") answers HTTP 200 with
     * status 200, message ok and data {}.
     */
    protected fun ok(data: String) = reply(200, """{"status":200,"message":"ok","data":$data}""")

    /** Answers "METHOD /path" (the path without its query) from the table, anything else with 404. */
    protected fun serve(vararg routes: Pair<String, MockResponse>) {
        // Setting a dispatcher replaces the default queue, so anything enqueued is no longer
        // served for the rest of the test.
        server.dispatcher = object : Dispatcher() {
            // For example, GET /v1/user?x=1 is looked up as "GET /v1/user"; an unknown key gives
            // 404 with an empty body, and when a key repeats, the later pair wins in toMap.
            override fun dispatch(request: RecordedRequest) =
                routes.toMap()["${request.method} ${request.path!!.substringBefore('?')}"] ?: reply(404)
        }
    }
}
