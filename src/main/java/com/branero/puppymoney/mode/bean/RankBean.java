/*
 * Holds one ranking board as Gson fills it from JSON through the SerializedName keys: the board's
 * name and rules, the current user's own entry, and the ranked list. Only getters are shown, so
 * every value comes from deserialization.
 */
package com.branero.puppymoney.mode.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 *  一个排行榜：榜单说明、当前用户的排行和榜单列表
 */
public class RankBean {
    /**
     * A key missing from the JSON leaves its field null.
     */
    @SerializedName("rankInfo")
    private RankInfo rankInfo;
    // 未上榜或未登录时为 null
    @SerializedName("rankUserInfo")
    private RankUserInfo rankUserInfo;
    @SerializedName("ranks")
    private List<Rank> ranks;

    public RankInfo getRankInfo() {
        return rankInfo;
    }

    public RankUserInfo getRankUserInfo() {
        return rankUserInfo;
    }

    public List<Rank> getRanks() {
        return ranks;
    }

    /**
     *  榜单名称和规则说明
     */
    public static class RankInfo {
        @SerializedName("name")
        private String name;
        @SerializedName("description")
        private String description;

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }
    }
}
