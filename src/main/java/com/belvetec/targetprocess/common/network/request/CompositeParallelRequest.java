/*
 * Base for requests that run several NetworkRequests at once on a private fixed-size thread pool
 * and combine their results. submitRequest returns a Future that does not fail because of the
 * subrequest: errors are logged and a caller-given fallback is returned. This lets a subclass's
 * executeRequest wait on all its futures and merge whatever came back.
 */
package com.belvetec.targetprocess.common.network.request;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Request that executes a few parallel subrequests.
 */
public abstract class CompositeParallelRequest<RESULT> extends CompositeNetworkRequest<RESULT> {

    private static final int DEFAULT_POOL_SIZE = 4;
    private static final long KEEP_ALIVE_SECONDS = 60L;

    private ExecutorService mExecutorService;

    public CompositeParallelRequest(Class<RESULT> clazz) {
        super(clazz);
        // getPoolSize runs inside this constructor, before subclass fields are set, so an override
        // must return its value without relying on them. Equal core and maximum sizes plus an
        // unbounded queue mean extra submissions wait in line rather than start new threads.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(getPoolSize(), getPoolSize(),
                KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        // Lets idle threads end after 60 seconds, so an instance that is no longer used does not
        // keep its pool threads alive.
        executor.allowCoreThreadTimeOut(true);
        mExecutorService = executor;
    }

    protected int getPoolSize() {
        return DEFAULT_POOL_SIZE;
    }

    protected <DATA> Future<DATA> submitRequest(final NetworkRequest<DATA> request, final DATA emptyResponse) {
        return mExecutorService.submit(new Callable<DATA>() {
            @Override
            public DATA call() {
                DATA data = emptyResponse;
                try {
                    // Runs with the retry loop on the pool thread, so retry delays block only that
                    // worker.
                    data = request.loadDataFromNetworkWithRetry();
                } catch (Exception e) {
                    Timber.e(e);
                }
                return data;
            }
        });
    }
}
