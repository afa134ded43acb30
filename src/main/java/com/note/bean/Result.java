/*
 * Generic answer envelope; callers test state before they trust message or dataObject.
 */
package com.note.bean;

/**
 * The backend's answer: state 1 for success, else 0 with a message.
 */
public class Result {
    private int state;
    private String message;
    /**
     * Its type depends on the call: a list of FunctionBean for getFunctions, a Boolean for
     * checkVersionUpdate, and the reply text for chat.
     */
    private Object dataObject;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getDataObject() {
        return dataObject;
    }

    public void setDataObject(Object dataObject) {
        this.dataObject = dataObject;
    }
}
