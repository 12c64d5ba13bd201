// Stand-in for firebase-jobdispatcher's RetryStrategy (the library is not served here). No job asks
// for a retry, so a strategy is only kept with its job.
package com.firebase.jobdispatcher;

public class RetryStrategy {
    public static final RetryStrategy DEFAULT_EXPONENTIAL = new RetryStrategy();
}
