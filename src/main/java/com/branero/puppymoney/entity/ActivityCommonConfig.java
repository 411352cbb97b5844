/*
 * Serializable holder of three JSON text fields, a description plus excol3 and excol4, which Gson
 * binds through matching serialized names; the getters and setters only read and write them.
 */
package com.branero.puppymoney.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ActivityCommonConfig implements Serializable {

    @SerializedName("description")
    private String description;
    /**
     * The JSON keys are the annotation values, so a Java field can be renamed freely as long as
     * its annotation keeps the key.
     */
    @SerializedName("excol3")
    private String excol3;
    @SerializedName("excol4")
    private String excol4;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getExcol3() {
        return excol3;
    }

    public void setExcol3(String excol3) {
        this.excol3 = excol3;
    }

    public String getExcol4() {
        return excol4;
    }

    public void setExcol4(String excol4) {
        this.excol4 = excol4;
    }
}
