/*
 * Runs background tasks on one shared cached thread pool, which reuses idle threads and creates
 * new ones without an upper limit.
 */
package com.branero.puppymoney.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程池
 */
public class ThreadUtil {

    /**
     * Idle threads are reclaimed after 60 seconds; the pool itself is never shut down here.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * 在后台线程执行
     */
    public static void execute(Runnable task) {
        executor.execute(task);
    }
}
