// Stand-in for firebase-jobdispatcher's Job and its builder (the library is not served here).
package com.firebase.jobdispatcher;

public class Job {
    final Class<? extends JobService> service;
    final String tag;
    final boolean recurring, replaceCurrent;
    final JobTrigger trigger;

    private Job(Builder builder) {
        service = builder.service;
        tag = builder.tag;
        recurring = builder.recurring;
        replaceCurrent = builder.replaceCurrent;
        trigger = builder.trigger;
    }

    public static class Builder {
        private Class<? extends JobService> service;
        private String tag;
        private boolean recurring, replaceCurrent;
        private JobTrigger trigger = Trigger.executionWindow(0, 0);

        public Builder setService(Class<? extends JobService> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setRecurring(boolean recurring) {
            this.recurring = recurring;
            return this;
        }

        public Builder setTrigger(JobTrigger trigger) {
            this.trigger = trigger;
            return this;
        }

        public Builder setLifetime(int lifetime) {
            return this;
        }

        public Builder setReplaceCurrent(boolean replaceCurrent) {
            this.replaceCurrent = replaceCurrent;
            return this;
        }

        /**
         * Constraints and the lifetime are dropped, so a job runs even without the network it asks
         * for, unlike the library, which waits for its constraints.
         */
        public Builder setConstraints(int... constraints) {
            return this;
        }

        public Builder setRetryStrategy(RetryStrategy retryStrategy) {
            return this;
        }

        public Job build() {
            return new Job(this);
        }
    }
}
