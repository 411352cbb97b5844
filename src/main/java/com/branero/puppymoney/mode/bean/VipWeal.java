/*
 * Describes a user's VIP grade, their growth toward the next grade and the perks of that grade, as
 * read from JSON by Gson. The numeric fields and displayContent map one to one onto their keys.
 * The three description keys are each claimed by three field groups, and the transient modifier
 * decides which group Gson binds. toString prints every field, transient ones included.
 */
package com.branero.puppymoney.mode.bean;

import com.google.gson.annotations.SerializedName;

/**
 *  VIP会员福利
 */
public class VipWeal {
    @SerializedName("gradeId")
    private int gradeId;
    @SerializedName("nextGrade")
    private int nextGrade;
    @SerializedName("growthValue")
    private double growthValue;
    /**
     * gapGrowth is stored as the server sent it. It is never derived from growthValue, and no
     * check ties the two together.
     */
    @SerializedName("gapGrowth")
    private double gapGrowth;
    @SerializedName("addApr")
    private double addApr;
    @SerializedName("availableTimes")
    private int availableTimes;
    @SerializedName("displayContent")
    private String displayContent;

    /**
     * Only the god group is read from the JSON keys showDesc, upgradeDesc and error. The anni and
     * bir groups are transient and hold only what their setters put there.
     */
    @SerializedName("showDesc")
    private String godShowDesc;
    @SerializedName("upgradeDesc")
    private String godUpgradeDesc;
    @SerializedName("error")
    private String godError;

    /**
     * Without transient here, Gson would find two fields named showDesc and throw
     * IllegalArgumentException when building the adapter for this class. Every VipWeal parse would
     * then fail.
     */
    @SerializedName("showDesc")
    private transient String anniShowDesc;
    @SerializedName("upgradeDesc")
    private transient String anniUpgradeDesc;
    @SerializedName("error")
    private transient String anniError;

    /**
     * The same holds for the bir group. Gson's toJson also skips transient fields, so values set
     * on them are lost when the object is written back to JSON.
     */
    @SerializedName("showDesc")
    private transient String birShowDesc;
    @SerializedName("upgradeDesc")
    private transient String birUpgradeDesc;
    @SerializedName("error")
    private transient String birError;

    public int getGradeId() {
        return gradeId;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }

    public int getNextGrade() {
        return nextGrade;
    }

    public void setNextGrade(int nextGrade) {
        this.nextGrade = nextGrade;
    }

    public double getGrowthValue() {
        return growthValue;
    }

    public void setGrowthValue(double growthValue) {
        this.growthValue = growthValue;
    }

    public double getGapGrowth() {
        return gapGrowth;
    }

    public void setGapGrowth(double gapGrowth) {
        this.gapGrowth = gapGrowth;
    }

    public double getAddApr() {
        return addApr;
    }

    public void setAddApr(double addApr) {
        this.addApr = addApr;
    }

    public int getAvailableTimes() {
        return availableTimes;
    }

    public void setAvailableTimes(int availableTimes) {
        this.availableTimes = availableTimes;
    }

    public String getDisplayContent() {
        return displayContent;
    }

    public void setDisplayContent(String displayContent) {
        this.displayContent = displayContent;
    }

    /**
     * Returns null when the response has no showDesc key or its value is JSON null.
     */
    public String getGodShowDesc() {
        return godShowDesc;
    }

    public void setGodShowDesc(String godShowDesc) {
        this.godShowDesc = godShowDesc;
    }

    public String getGodUpgradeDesc() {
        return godUpgradeDesc;
    }

    public void setGodUpgradeDesc(String godUpgradeDesc) {
        this.godUpgradeDesc = godUpgradeDesc;
    }

    /**
     * Returns null until setAnniShowDesc has run, because parsing never fills this group.
     */
    public String getAnniShowDesc() {
        return anniShowDesc;
    }

    public void setAnniShowDesc(String anniShowDesc) {
        this.anniShowDesc = anniShowDesc;
    }

    public String getAnniUpgradeDesc() {
        return anniUpgradeDesc;
    }

    public void setAnniUpgradeDesc(String anniUpgradeDesc) {
        this.anniUpgradeDesc = anniUpgradeDesc;
    }

    public String getBirShowDesc() {
        return birShowDesc;
    }

    public void setBirShowDesc(String birShowDesc) {
        this.birShowDesc = birShowDesc;
    }

    public String getBirUpgradeDesc() {
        return birUpgradeDesc;
    }

    public void setBirUpgradeDesc(String birUpgradeDesc) {
        this.birUpgradeDesc = birUpgradeDesc;
    }

    /**
     * Null when the response carries no error key.
     */
    public String getGodError() {
        return godError;
    }

    public void setGodError(String godError) {
        this.godError = godError;
    }

    public String getAnniError() {
        return anniError;
    }

    public void setAnniError(String anniError) {
        this.anniError = anniError;
    }

    public String getBirError() {
        return birError;
    }

    public void setBirError(String birError) {
        this.birError = birError;
    }

    @Override
    public String toString() {
        // Builds the text by string concatenation. A null string prints as null inside the quotes,
        // for example godError='null'. Doubles print in Java's default form, so a growthValue of
        // 1500 shows as 1500.0.
        return "VipWeal{" +
                "gradeId=" + gradeId +
                ", nextGrade=" + nextGrade +
                ", growthValue=" + growthValue +
                ", gapGrowth=" + gapGrowth +
                ", addApr=" + addApr +
                ", availableTimes=" + availableTimes +
                ", displayContent='" + displayContent + '\'' +
                ", godShowDesc='" + godShowDesc + '\'' +
                ", godUpgradeDesc='" + godUpgradeDesc + '\'' +
                ", anniShowDesc='" + anniShowDesc + '\'' +
                ", anniUpgradeDesc='" + anniUpgradeDesc + '\'' +
                ", birShowDesc='" + birShowDesc + '\'' +
                ", birUpgradeDesc='" + birUpgradeDesc + '\'' +
                ", godError='" + godError + '\'' +
                ", anniError='" + anniError + '\'' +
                ", birError='" + birError + '\'' +
                '}';
    }
}
