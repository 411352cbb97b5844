/*
 * Immutable carrier for one update-check result. Every value goes through the single constructor
 * and is only read back through getters, so callers assemble it field by field from the response.
 */
package com.branero.puppymoney.mode.bean;

/**
 *  版本更新信息，由检查更新的应答逐项组装
 */
public class VersionInfo {
    // 应答的 error 值，-1 为成功
    private int upNum;
    private int fileSize;
    // 更新说明
    private String content;
    // 1、2 为强制更新
    private int force_update;
    // 安装包完整地址
    private String path;
    private int versionCode;
    private String versionName;

    /**
     * The arguments are positional and four of them are ints, so swapping fileSize, force_update
     * or versionCode still compiles and silently stores the wrong values.
     */
    public VersionInfo(int upNum, int fileSize, String content, int force_update, String path,
                       int versionCode, String versionName) {
        this.upNum = upNum;
        this.fileSize = fileSize;
        this.content = content;
        this.force_update = force_update;
        this.path = path;
        this.versionCode = versionCode;
        this.versionName = versionName;
    }

    public int getUpNum() {
        return upNum;
    }

    public int getFileSize() {
        return fileSize;
    }

    public String getContent() {
        return content;
    }

    public int getForce_update() {
        return force_update;
    }

    public String getPath() {
        return path;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }
}
