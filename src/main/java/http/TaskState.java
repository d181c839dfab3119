package http;

/**
 * The state of a request
 */
public enum TaskState {
    /**
     * Not yet executed.
     */
    Idle,
    /**
     * Execution in progress.
     */
    Running,
    /**
     * Completed.
     */
    Success,
    /**
     * Encountered an error.
     */
    Fail,
    /**
     * Request was canceled.
     */
    Canceled
}
