package com.belvetec.targetprocess.common.network.request;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import timber.log.Timber;

/**
 * Request that executes a few parallel subrequests.
 */
public abstract class CompositeParallelRequest<RESULT> extends CompositeNetworkRequest<RESULT> {

    private static final int DEFAULT_POOL_SIZE = 4;

    private ExecutorService mExecutorService;

    public CompositeParallelRequest(Class<RESULT> clazz) {
        super(clazz);
        mExecutorService = Executors.newFixedThreadPool(getPoolSize());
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
                    data = request.loadDataFromNetworkWithRetry();
                } catch (Exception e) {
                    Timber.e(e);
                }
                return data;
            }
        });
    }
}
