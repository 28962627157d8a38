package net.bravatra.library.entity;

/**
 * 版本检查结果：服务器上的最新版本、说明、下载地址，以及它是否比本机安装的新。
 */
public class CheckVersionInfo {
    private String ver;
    private String content;
    private String downloadurl;
    private boolean hasNewVersion;

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }

    public boolean isHasNewVersion() {
        return hasNewVersion;
    }

    public void setHasNewVersion(boolean hasNewVersion) {
        this.hasNewVersion = hasNewVersion;
    }
}
