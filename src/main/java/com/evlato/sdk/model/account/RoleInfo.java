/*
 * Game role profile serialized by Gson: identity, level, VIP state, recharge total, server, zone,
 * party and profession fields. Every setter returns this, so a caller can build the whole object
 * in one chain, for example new RoleInfo().setRoleId("r1").setRoleLevel(30).setServerId(2). The
 * class declares no superclass, so its JSON holds only these seventeen fields.
 */
package com.evlato.sdk.model.account;

import com.google.gson.annotations.SerializedName;

public class RoleInfo {
    @SerializedName("role_id")
    private String roleId;
    @SerializedName("role_name")
    private String roleName;
    /**
     * Held as an int, so a creation time must fit in 32 bits. Under default Gson settings this and
     * every other int field is written as 0 when never set, never left out.
     */
    @SerializedName("role_create_time")
    private int roleCreateTime;
    @SerializedName("role_level")
    private int roleLevel;
    @SerializedName("vip_remain")
    private int vipRemain;
    @SerializedName("svip_remain")
    private int svipRemain;
    @SerializedName("history_recharge")
    private int historyRecharge;
    @SerializedName("vip_level")
    private int vipLevel;
    /**
     * A plain string, so any structured balance data is carried already encoded; Gson writes it as
     * a JSON string, not as a nested object.
     */
    @SerializedName("currency_balance_info")
    private String currencyBalanceInfo;
    @SerializedName("vip_type")
    private int vipType;
    /**
     * The explicit 0 matches the int default, so getServerId returns 0 until a setter or
     * deserialization writes another value.
     */
    @SerializedName("server_id")
    private int serverId = 0;
    @SerializedName("zone_id")
    private int zoneId;
    @SerializedName("party_id")
    private int partyId;
    @SerializedName("combat_power")
    private int combatPower;
    @SerializedName("profession_id")
    private int professionId;
    @SerializedName("server_name")
    private String serverName;
    @SerializedName("role_gender")
    private int roleGender;

    public String getRoleId() {
        return roleId;
    }

    /**
     * Setters return this rather than void; keep that when adding fields, or existing chains of
     * calls stop compiling.
     */
    public RoleInfo setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public String getRoleName() {
        return roleName;
    }

    public RoleInfo setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public int getRoleCreateTime() {
        return roleCreateTime;
    }

    public RoleInfo setRoleCreateTime(int roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
        return this;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public RoleInfo setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
        return this;
    }

    public int getVipRemain() {
        return vipRemain;
    }

    public RoleInfo setVipRemain(int vipRemain) {
        this.vipRemain = vipRemain;
        return this;
    }

    public int getSvipRemain() {
        return svipRemain;
    }

    public RoleInfo setSvipRemain(int svipRemain) {
        this.svipRemain = svipRemain;
        return this;
    }

    public int getHistoryRecharge() {
        return historyRecharge;
    }

    public RoleInfo setHistoryRecharge(int historyRecharge) {
        this.historyRecharge = historyRecharge;
        return this;
    }

    /**
     * Reads 0 when no server id was ever set, and callers cannot tell that apart from a real
     * server 0.
     */
    public int getServerId() {
        return serverId;
    }

    public RoleInfo setServerId(int serverId) {
        this.serverId = serverId;
        return this;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public RoleInfo setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
        return this;
    }

    public String getCurrencyBalanceInfo() {
        return currencyBalanceInfo;
    }

    /**
     * Stores the string as given, null included; under default Gson settings a null here is left
     * out of the JSON.
     */
    public RoleInfo setCurrencyBalanceInfo(String currencyBalanceInfo) {
        this.currencyBalanceInfo = currencyBalanceInfo;
        return this;
    }

    public int getVipType() {
        return vipType;
    }

    public RoleInfo setVipType(int vipType) {
        this.vipType = vipType;
        return this;
    }

    public int getZoneId() {
        return zoneId;
    }

    public RoleInfo setZoneId(int zoneId) {
        this.zoneId = zoneId;
        return this;
    }

    public int getPartyId() {
        return partyId;
    }

    public RoleInfo setPartyId(int partyId) {
        this.partyId = partyId;
        return this;
    }

    public int getCombatPower() {
        return combatPower;
    }

    public RoleInfo setCombatPower(int combatPower) {
        this.combatPower = combatPower;
        return this;
    }

    public int getProfessionId() {
        return professionId;
    }

    public RoleInfo setProfessionId(int professionId) {
        this.professionId = professionId;
        return this;
    }

    public String getServerName() {
        return serverName;
    }

    /**
     * serverName is stored apart from serverId, and nothing here keeps the two consistent, so
     * callers set both.
     */
    public RoleInfo setServerName(String serverName) {
        this.serverName = serverName;
        return this;
    }

    public int getRoleGender() {
        return roleGender;
    }

    public RoleInfo setRoleGender(int roleGender) {
        this.roleGender = roleGender;
        return this;
    }
}
