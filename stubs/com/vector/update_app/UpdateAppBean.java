package com.vector.update_app;

/**
 * Stand-in for AppUpdate's UpdateAppBean: the parsed update check ("Yes" in update means a newer build).
 */
public class UpdateAppBean {
    String update;
    String newVersion;
    String apkFileUrl;
    String updateLog;
    String targetSize;
    boolean constraint;

    public UpdateAppBean setUpdate(String update) {
        this.update = update;
        return this;
    }

    public UpdateAppBean setNewVersion(String newVersion) {
        this.newVersion = newVersion;
        return this;
    }

    public UpdateAppBean setApkFileUrl(String apkFileUrl) {
        this.apkFileUrl = apkFileUrl;
        return this;
    }

    public UpdateAppBean setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
        return this;
    }

    public UpdateAppBean setTargetSize(String targetSize) {
        this.targetSize = targetSize;
        return this;
    }

    /** true: the update is forced, so its dialog cannot be cancelled. */
    public UpdateAppBean setConstraint(boolean constraint) {
        this.constraint = constraint;
        return this;
    }
}
