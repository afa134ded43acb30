package com.galvedex.baselibrary.net;

/**
 * Receives the outcome of a RequestImpl's post or get.
 */
public interface HttpRequestListener {
}
