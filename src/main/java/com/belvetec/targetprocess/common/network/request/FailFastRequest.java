package com.belvetec.targetprocess.common.network.request;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.retry.RetryPolicy;

/**
 * Request with a fail-fast retry policy.
 */
public abstract class FailFastRequest<RESULT> extends NetworkRequest<RESULT> {

    public FailFastRequest(Class<RESULT> clazz) {
        super(clazz);
        // Replaces any default policy for every subclass.
        setRetryPolicy(new FailFastRetryPolicy());
    }

    /**
     * Fail fast version of policy: retry count of 1,
     * with a 5 second delay before retry.
     */
    private class FailFastRetryPolicy implements RetryPolicy {

        /**
         * Delay in ms before a retry.
         */
        public static final int DEFAULT_TIMEOUT_MS = 5000;
        /**
         * Never reset, so the count covers the whole life of this request object.
         */
        private int mRetryCount;

        {
            mRetryCount = 1;
        }

        @Override
        public int getRetryCount() {
            return mRetryCount;
        }

        @Override
        public void retry(SpiceException e) {
            mRetryCount--;
        }

        @Override
        public long getDelayBeforeRetry() {
            return DEFAULT_TIMEOUT_MS;
        }
    }
}
