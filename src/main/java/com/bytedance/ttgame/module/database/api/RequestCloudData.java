/*
 * Holds one set of settings as public fields, and serves both as a Gson model, whose JSON keys are
 * set by SerializedName, and as the row type that RequestCloudDao_Impl writes to and reads from
 * request_cloud. Field initializers supply defaults for objects built with new, or parsed by Gson
 * through the implicit no-arg constructor from JSON that lacks a key. A row read from the database
 * overwrites every field, including these defaults.
 */
package com.bytedance.ttgame.module.database.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Desc 云控接口数据实体
 */
public class RequestCloudData {

    /**
     * Has no SerializedName, so Gson expects the JSON key id. The DAO orders rows by this field to
     * find the newest one.
     */
    public int id;
    @SerializedName("logo_url")
    public String logoUrl;
    /**
     * The JSON key is protocol_url, but the DAO stores this field in the database column named
     * protocol.
     */
    @SerializedName("protocol_url")
    public String protocolUrl;
    @SerializedName("policy_url")
    public String policyUrl;
    @SerializedName("protocol_check")
    public boolean protocolCheck;
    @SerializedName("identity_type")
    public int identityType;
    @SerializedName("little_helper")
    public String little_helper;
    /**
     * Defaults to true, so JSON that omits display_visitor leaves the field true rather than
     * false.
     */
    @SerializedName("display_visitor")
    public boolean display_visitor = true;
    /**
     * Stays null until assigned. The DAO flattens it into a single string column through
     * ListConverter.
     */
    @SerializedName("hide_login_way")
    public List<Integer> hide_login_way;
    @SerializedName("login_list")
    public List<Integer> loginList;
    @SerializedName("one_key_conf")
    public String oneKeyConf;
    @SerializedName("unlimited_visitor_status")
    public boolean unlimited_visitor_status = false;
    @SerializedName("multi_bind_status")
    public boolean multi_bind_status = false;
    @SerializedName("to_resolve_domains")
    public List<String> to_resolve_domains;
    @SerializedName("game_net_quality_report")
    public boolean game_net_quality_report = false;
    @SerializedName("zb_protocol_url")
    public String zbProtocolUrl;
    @SerializedName("pass_emulator")
    public boolean pass_emulator = true; // default true

    @SerializedName("is_can_unbind")
    public boolean isCanUnbind = true;

    @SerializedName("bind_limit")
    public int bindLimit;

    @SerializedName("gate_type")
    public int gateType;

    @SerializedName("age_limit")
    public int ageLimit;

    @SerializedName("display_visitor_conf")
    public boolean display_visitor_conf = true;

    @SerializedName("gate_cd")
    public int gateCD;

    @SerializedName("pass_emulator_payment")
    public boolean pass_emulator_payment = true;

    @SerializedName("skin")
    public String skin;

    @SerializedName("identity_verify_type")
    public int identityVerifyType = 0;

    @SerializedName("identity_is_can_skip")
    public boolean identityIsCanSkip = true;

    /**
     * Concatenates every field into one string for logging. Lists print through their own
     * toString, and unset references print as null.
     */
    @Override
    public String toString() {
        return "RequestCloudData{" +
                "id=" + id +
                ", logoUrl='" + logoUrl + '\'' +
                ", protocolUrl='" + protocolUrl + '\'' +
                ", policyUrl='" + policyUrl + '\'' +
                ", protocolCheck=" + protocolCheck +
                ", identityType=" + identityType +
                ", little_helper='" + little_helper + '\'' +
                ", display_visitor=" + display_visitor +
                ", hide_login_way=" + hide_login_way +
                ", loginList=" + loginList +
                ", oneKeyConf='" + oneKeyConf + '\'' +
                ", unlimited_visitor_status=" + unlimited_visitor_status +
                ", multi_bind_status=" + multi_bind_status +
                ", to_resolve_domains=" + to_resolve_domains +
                ", game_net_quality_report=" + game_net_quality_report +
                ", zbProtocolUrl='" + zbProtocolUrl + '\'' +
                ", pass_emulator=" + pass_emulator +
                ", display_visitor_conf=" + display_visitor_conf +
                ", isCanUnbind=" + isCanUnbind +
                ", bindLimit=" + bindLimit +
                ", gateType=" + gateType +
                ", ageLimit=" + ageLimit +
                ", gateCD=" + gateCD +
                ", pass_emulator_payment=" + pass_emulator_payment +
                ", skin=" + skin +
                ", identity_verify_type" + identityVerifyType +
                ", identity_is_can_skip" + identityIsCanSkip +
                '}';
    }
}
