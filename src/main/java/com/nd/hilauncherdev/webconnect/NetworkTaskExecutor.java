package com.nd.hilauncherdev.webconnect;

/**
 * Runs a network task on the calling thread and tells how it ended.
 */
public class NetworkTaskExecutor {

    private static final NetworkTaskExecutor INSTANCE = new NetworkTaskExecutor();

    public static NetworkTaskExecutor getInstance() {
        return INSTANCE;
    }

    /**
     * Runs the task; an exception it throws makes the result FAILED.
     */
    public Result execute(Runnable task) {
        Result result = new Result();
        try {
            task.run();
            result.status = Result.Status.SUCCEED;
        } catch (RuntimeException e) {
            e.printStackTrace();
            result.status = Result.Status.FAILED;
            result.error = e;
        }
        return result;
    }

    public static class Result {
        public enum Status {
            SUCCEED, FAILED
        }

        public Status status;
        public Exception error;
    }
}
