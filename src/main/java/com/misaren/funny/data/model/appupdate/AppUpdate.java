/*
 * The snake-case fields mirror the answer's JSON keys; the class has getters only, so values come
 * from deserialization.
 */
package com.misaren.funny.data.model.appupdate;

/**
 * The newest version as the server answers it to app/update.
 */
public class AppUpdate {
    private String apk_url;
    private String version_name;
    private String update_message;
    /**
     * 1: the update can't be put off.
     */
    private int must_update;

    public String getApk_url() {
        return apk_url;
    }

    public String getVersion_name() {
        return version_name;
    }

    public String getUpdate_message() {
        return update_message;
    }

    /**
     * Any other value, including 0 when the field is absent, lets the update be put off.
     */
    public int getMust_update() {
        return must_update;
    }
}
