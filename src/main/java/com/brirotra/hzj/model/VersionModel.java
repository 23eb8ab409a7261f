package com.brirotra.hzj.model;

/**
 * Answer to the version check: status 1 means an update is known, with its version code, download
 * url, release notes (content) and whether it must be installed.
 */
public class VersionModel extends CoreBase {
    private int status;
    private int version_code;
    private String download_url;
    private String content;
    private boolean need_force_update;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getVersion_code() {
        return version_code;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isNeed_force_update() {
        return need_force_update;
    }

    public void setNeed_force_update(boolean need_force_update) {
        this.need_force_update = need_force_update;
    }
}
