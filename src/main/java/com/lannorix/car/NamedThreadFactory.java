/*
 * Names each thread with a number from a shared atomic counter, so numbers start at 1 and stay
 * unique even when threads are made at the same time.
 */
package com.lannorix.car;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Makes the threads of the app's pool, named "pool-thread-N". */
public class NamedThreadFactory implements ThreadFactory {

    private final AtomicInteger count = new AtomicInteger();

    public NamedThreadFactory() {
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "pool-thread-" + count.incrementAndGet());
    }
}
