/*
 * Serializable banner entry mapped from JSON by Gson, holding an id, image file name, read count,
 * title, support count, external URL, content and a nested TimeInfo start time. The public fields
 * and the matching accessors expose the same values, and toString renders all eight fields.
 */
package com.branero.puppymoney.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BannerInfo implements Serializable {
    @SerializedName("id")
    public String id;

    @SerializedName("image_filename")
    public String image_filename;

    @SerializedName("read_count")
    public String read_count;

    /**
     * Nested object, filled through TimeInfo's own mapping rather than read as text.
     */
    @SerializedName("start_show_time")
    public TimeInfo start_show_time;

    @SerializedName("title")
    public String title;

    /**
     * Primitive int, so a missing support key leaves 0.
     */
    @SerializedName("support")
    public int support;

    @SerializedName("outUrl")
    public String outUrl;

    @SerializedName("content")
    public String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage_filename() {
        return image_filename;
    }

    public void setImage_filename(String image_filename) {
        this.image_filename = image_filename;
    }

    public String getRead_count() {
        return read_count;
    }

    public void setRead_count(String read_count) {
        this.read_count = read_count;
    }

    public TimeInfo getStart_show_time() {
        return start_show_time;
    }

    public void setStart_show_time(TimeInfo start_show_time) {
        this.start_show_time = start_show_time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSupport() {
        return support;
    }

    public void setSupport(int support) {
        this.support = support;
    }

    public String getOutUrl() {
        return outUrl;
    }

    public void setOutUrl(String outUrl) {
        this.outUrl = outUrl;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes while support and start_show_time are not;
        // concatenation prints a null field as null and renders start_show_time through TimeInfo's
        // own toString.
        return "BannerInfo{" +
                "id='" + id + '\'' +
                ", image_filename='" + image_filename + '\'' +
                ", read_count='" + read_count + '\'' +
                ", start_show_time=" + start_show_time +
                ", title='" + title + '\'' +
                ", support=" + support +
                ", outUrl='" + outUrl + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
