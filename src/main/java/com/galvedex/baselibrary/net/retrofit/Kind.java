package com.galvedex.baselibrary.net.retrofit;

/**
 * Identifies the kind of error that occurred.
 */
public enum Kind {
    /** An {@link java.io.IOException} occurred while communicating to the server. */
    NETWORK,
    /** A non-200 HTTP status code was received from the server. */
    HTTP,
    /**
     * An internal error occurred while attempting to execute a request.
     */
    UNEXPECTED
}
