package app.util.threads

import java.util.concurrent.atomic.AtomicInteger

/**
 * Hands out a sequential id to each thread that asks for one.
 */
object ThreadIdHolder {
    private val nextId = AtomicInteger(0)

    // thread local variable containing each thread's ID
    private val threadIds = ThreadIdLocal()

    val currentThreadId: Int
        @JvmStatic get() = threadIds.get() ?: 0

    private class ThreadIdLocal : ThreadLocal<Int>() {
        public override fun initialValue(): Int {
            return nextId.getAndIncrement()
        }
    }
}
