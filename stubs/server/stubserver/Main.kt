package stubserver

/** Starts the stand-in backend on loopback; the argument is the port (8080 when left out, 0 for a free one). */
fun main(args: Array<String>) {
    val server = StubServer().start(args.firstOrNull()?.toInt() ?: 8080)
    println("[stub-server] stand-in backend on ${server.baseUrl} (the app: -Dtorsarex.baseUrl=${server.baseUrl})")
}
