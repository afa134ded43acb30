/*
 * Wraps a failed call in an unchecked exception tagged HTTP, NETWORK or UNEXPECTED. Each of the
 * three factories picks the kind and builds the message. The constructor is package-private, so
 * code outside this package goes through the factories.
 */
package com.galvedex.baselibrary.net.retrofit;

import java.io.IOException;

import retrofit2.Response;

/**
 * A failed call, told apart by its {@link Kind}.
 */
public class RetrofitException extends RuntimeException {
    private final Kind kind;

    RetrofitException(String message, Kind kind, Throwable exception) {
        super(message, exception);
        this.kind = kind;
    }

    public static RetrofitException httpError(String url, Response<?> response) {
        // The message is the status code, the reason and the URL, for example "404 Not Found"
        // followed by the URL. There is no cause, because the response itself is the failure.
        return new RetrofitException(response.code() + " " + response.message() + " " + url, Kind.HTTP, null);
    }

    public static RetrofitException networkError(IOException exception) {
        // Keeps the IOException as the cause and reuses its message.
        return new RetrofitException(exception.getMessage(), Kind.NETWORK, exception);
    }

    public static RetrofitException unexpectedError(Throwable exception) {
        return new RetrofitException(exception.getMessage(), Kind.UNEXPECTED, exception);
    }

    public Kind getKind() {
        return kind;
    }
}
