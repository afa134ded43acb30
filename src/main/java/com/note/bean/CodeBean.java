/*
 * Carries one code-library entry between the app and the backend as plain string fields with
 * getters and setters. The tests fill type, description, code, uid and extral before submitting,
 * then read id back from a search result and pass it to delete.
 */
package com.note.bean;

/**
 * A code of the code library; id is given by the backend.
 */
public class CodeBean {
    private String id;
    /**
     * Category the library is filtered by, such as "java" in the tests.
     */
    private String type;
    private String description;
    /**
     * The snippet text itself, which is returned unchanged by a search.
     */
    private String code;
    private String uid;
    private String extral;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getExtral() {
        return extral;
    }

    public void setExtral(String extral) {
        this.extral = extral;
    }
}
