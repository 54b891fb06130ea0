/*
 * Stand-in for the trace SDK (not served): its configuration, with logging off unless a run or
 * test turns it on.
 */
package com.liebao.tracesdk;

public final class TraceApi {
    private static final TraceApi INSTANCE = new TraceApi();
    private final TraceConfig traceConfig = new TraceConfig();

    public static TraceApi getInstance() {
        return INSTANCE;
    }

    public TraceConfig getTraceConfig() {
        return traceConfig;
    }

    public static final class TraceConfig {
        private volatile boolean logEnabled;

        public boolean isLogEnabled() {
            return logEnabled;
        }

        public void setLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
        }
    }
}
