/*
 * Contract for a request: putParams collects values, post or get sends them and reports to a
 * listener, and a tag, id and carried object ride along.
 */
package com.galvedex.baselibrary.net;

public interface RequestImpl {
    void putParams(String key, String value);

    public void post(HttpRequestListener httpRequestListener);

    public void get(HttpRequestListener httpRequestListener);

    public void setRequestTag(Object tag);

    public Object getRequestTag();

    public Object getTransmitObject();

    public void setTransmitObject(Object obj);

    public void setRequestId(int id);

    public int getRequestId();
}
