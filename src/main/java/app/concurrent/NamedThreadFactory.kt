/*
 * Creates threads for an executor, each with the same fixed name and the configured daemon flag.
 */
package app.concurrent

import java.util.concurrent.ThreadFactory

/**
 * 命名线程工厂
 */
class NamedThreadFactory(
    private val name: String,
    private val daemon: Boolean = false
) : ThreadFactory {
    override fun newThread(r: Runnable): Thread {
        return Thread(r, name).apply {
            isDaemon = daemon
        }
    }
}
