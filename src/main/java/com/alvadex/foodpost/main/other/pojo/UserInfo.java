/*
 * Holds a user's profile, balance figures and session id as parsed from JSON by Gson, and LiteOrm
 * stores it in table user_info keyed by userId.
 */
package com.alvadex.foodpost.main.other.pojo;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Until;
import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Conflict;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.annotation.Unique;
import com.litesuits.orm.db.enums.AssignType;
import com.litesuits.orm.db.enums.Strategy;

@Table("user_info")
public class UserInfo {

    /**
     * The key is taken from the JSON value rather than generated.
     */
    @SerializedName("user_id")
    @Column("user_id")
    @PrimaryKey(AssignType.BY_MYSELF)
    public long userId;
    /**
     * Unique with conflict replace: saving another row with the same username replaces the
     * existing row instead of failing.
     */
    @SerializedName("username")
    @Column("username")
    @Conflict(Strategy.REPLACE)
    @Unique
    public String username;
    @SerializedName("user_img")
    public String userPortrait;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("real_name")
    public String realName;
    @SerializedName("intro")
    public String intro;
    @SerializedName("mobile")
    public String phoneNumber;
    @SerializedName("email")
    public String email;
    @SerializedName("zip_code")
    public String zipCode;
    @SerializedName("register_type")
    public int registerType;

    @SerializedName("sex")
    public int sex;
    /**
     * Boxed, like editTime and loginCount, so a missing value stays null instead of 0.
     */
    @SerializedName("birthday")
    public Long birthday;
    @SerializedName("addr")
    public String address;
    @SerializedName("regg_time")
    public long registerTime;
    @SerializedName("edit_time")
    public Long editTime;
    @SerializedName("last_login_time")
    public long lastLoginTime;
    @SerializedName("login_cnt")
    public Integer loginCount;
    public int status;
    @SerializedName("identityno")
    public String identityNo;

    @SerializedName("score")
    public int score;
    @SerializedName("history_score")
    public int historyScore;
    @SerializedName("money")
    public int money;
    @SerializedName("voucher_count")
    public int couponCount;

    @SerializedName("sessionid")
    public String sessionId;

    @Until(0d)
    public long saveTime;

}
