package com.vector.update_app;

/**
 * Stand-in for update-app's UpdateAppBean (not served by any registry): what a check found. An
 * update exists when update is "Yes".
 */
public class UpdateAppBean {

    private String update;
    private String newVersion;
    private String apkFileUrl;
    private boolean constraint;
    private String updateLog;

    public UpdateAppBean setUpdate(String update) {
        this.update = update;
        return this;
    }

    public boolean isUpdate() {
        return "Yes".equals(update);
    }

    public UpdateAppBean setNewVersion(String newVersion) {
        this.newVersion = newVersion;
        return this;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public UpdateAppBean setApkFileUrl(String apkFileUrl) {
        this.apkFileUrl = apkFileUrl;
        return this;
    }

    public String getApkFileUrl() {
        return apkFileUrl;
    }

    /** A forced update: the dialog can't be cancelled. */
    public UpdateAppBean setConstraint(boolean constraint) {
        this.constraint = constraint;
        return this;
    }

    public boolean isConstraint() {
        return constraint;
    }

    public UpdateAppBean setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
        return this;
    }

    public String getUpdateLog() {
        return updateLog;
    }
}
