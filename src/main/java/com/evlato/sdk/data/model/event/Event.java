/*
 * A Gson-mapped event record: EventReport's device and role fields plus player, login, task, step
 * and operation values, each under its @SerializedName key. Several methods are aliases onto
 * inherited members. setEventType and setCustomEventId both call setEventId, while setEventTime
 * and setClientTime both call setEventTimeClient. Boxed Integer fields stay null until set, and
 * their int getters turn null into 0.
 */
package com.evlato.sdk.data.model.event;

import com.evlato.sdk.annotation.Range;
import com.evlato.sdk.annotation.RangeList;
import com.evlato.sdk.model.EventReport;
import com.google.gson.annotations.SerializedName;

/**
 * One reported event: the device and role fields of EventReport plus the event's own values. The
 * event time is the client time (event_time_client) that the signature covers. The public fields
 * with a RangeList are the values the game hands in for each event id (EventFieldRegistry).
 */
public class Event extends EventReport {

    @SerializedName("open_id")
    public String openId;

    @SerializedName("user_id")
    public String userId;

    @SerializedName("account_id")
    public String accountId;

    @SerializedName("access_token")
    public String accessToken;

    @SerializedName("duration")
    public Integer duration;

    @SerializedName("fail_message")
    public String failMessage;

    @SerializedName("login_step")
    public Integer loginStep;

    @SerializedName("login_step_name")
    public String loginStepName;

    @SerializedName("zone_id")
    public Integer zoneId;

    /**
     * Each Range pairs an event id (start) with a number (end). Within one event id the ends in
     * this class do not repeat; 112 and 113 list only this field, at 9.
     */
    @SerializedName("party_id")
    @RangeList({
            @Range(start = 112, end = 9),
            @Range(start = 113, end = 9),
    })
    public Integer partyId;

    @SerializedName("combat_power")
    public Integer combatPower;

    @SerializedName("profession_id")
    public Integer professionId;

    /**
     * Events 124 and 125 list only this field, at 0.
     */
    @SerializedName("server_name")
    @RangeList({
            @Range(start = 124, end = 0),
            @Range(start = 125, end = 0),
    })
    public String serverName;

    @SerializedName("role_gender")
    public Integer roleGender;

    @SerializedName("crash_info")
    @RangeList({@Range(start = 123, end = 0)})
    public String crashInfo;

    @SerializedName("error_info")
    @RangeList({@Range(start = 141, end = 0)})
    public String errorInfo;

    /**
     * For events 134 and 135 the ends run stepId 0, stepName 1, extendedData 2.
     */
    @SerializedName("step_id")
    @RangeList({
            @Range(start = 134, end = 0),
            @Range(start = 135, end = 0),
    })
    public Integer stepId;

    @SerializedName("step_name")
    @RangeList({
            @Range(start = 134, end = 1),
            @Range(start = 135, end = 1),
    })
    public String stepName;

    /**
     * For event 137 the ends run taskId 0, taskName 1, taskStep 2, taskResult 3, taskLevel 4,
     * extendedData 5. Event 136 has no taskStep, so its later fields sit one lower.
     */
    @SerializedName("task_id")
    @RangeList({
            @Range(start = 136, end = 0),
            @Range(start = 137, end = 0),
            @Range(start = 138, end = 0),
    })
    public Integer taskId;

    @SerializedName("task_name")
    @RangeList({
            @Range(start = 136, end = 1),
            @Range(start = 137, end = 1),
            @Range(start = 138, end = 1),
    })
    public String taskName;

    @SerializedName("task_step")
    @RangeList({
            @Range(start = 137, end = 2),
            @Range(start = 138, end = 2),
    })
    public Integer taskStep;

    @SerializedName("task_result")
    @RangeList({
            @Range(start = 136, end = 2),
            @Range(start = 137, end = 3),
            @Range(start = 138, end = 3),
    })
    public Integer taskResult;

    @SerializedName("task_level")
    @RangeList({
            @Range(start = 136, end = 3),
            @Range(start = 137, end = 4),
            @Range(start = 138, end = 4),
    })
    public Integer taskLevel;

    /**
     * Its end differs by event (2, 2, 4, 5), and event 138 does not list it.
     */
    @SerializedName("extended_data")
    @RangeList({
            @Range(start = 134, end = 2),
            @Range(start = 135, end = 2),
            @Range(start = 136, end = 4),
            @Range(start = 137, end = 5),
    })
    public Integer extendedData;

    /**
     * Event 144 lists operationId at 0 and operationInfo at 1.
     */
    @SerializedName("operation_id")
    @RangeList({@Range(start = 144, end = 0)})
    public Integer operationId;

    @SerializedName("operation_info")
    @RangeList({@Range(start = 144, end = 1)})
    public String operationInfo;

    public Event() {
    }

    /**
     * Sets only duration, not the subclass's session_duration.
     */
    public Event(int duration) {
        this.duration = duration;
    }

    public void setEventType(int eventType) {
        setEventId(eventType);
    }

    /** A custom event is filed under the id the game gives it. */
    public void setCustomEventId(Integer customEventId) {
        setEventId(customEventId);
    }

    /** The id the upload filters (RetryControl) check. */
    public int getStatusCode() {
        // Returns 0 when no event id was set, so an unset id looks like id 0.
        return eventId == null ? 0 : eventId;
    }

    public void setEventTime(long eventTime) {
        setEventTimeClient(eventTime);
    }

    /**
     * Both this and getTimestamp return the same client time that setEventTime writes.
     */
    public long getEventTime() {
        return getEventTimeClient();
    }

    public long getTimestamp() {
        return getEventTimeClient();
    }

    public void setClientTime(long clientTime) {
        setEventTimeClient(clientTime);
    }

    public void setSign(String sign) {
        setSignature(sign);
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Returns the access token field.
     */
    public String getEventKey() {
        return accessToken;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFailMessage(String failMessage) {
        this.failMessage = failMessage;
    }

    public void setLoginStep(int loginStep) {
        this.loginStep = loginStep;
    }

    public void setLoginStepName(String loginStepName) {
        this.loginStepName = loginStepName;
    }

    public void setCrashInfo(String crashInfo) {
        this.crashInfo = crashInfo;
    }

    /**
     * This getter and the other int getters below cannot tell an unset value from 0.
     */
    public int getZoneId() {
        return zoneId == null ? 0 : zoneId;
    }

    public void setZoneId(Integer zoneId) {
        this.zoneId = zoneId;
    }

    public int getPartyId() {
        return partyId == null ? 0 : partyId;
    }

    public void setPartyId(Integer partyId) {
        this.partyId = partyId;
    }

    public int getCombatPower() {
        return combatPower == null ? 0 : combatPower;
    }

    public void setCombatPower(Integer combatPower) {
        this.combatPower = combatPower;
    }

    public int getProfessionId() {
        return professionId == null ? 0 : professionId;
    }

    public void setProfessionId(Integer professionId) {
        this.professionId = professionId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public int getRoleGender() {
        return roleGender == null ? 0 : roleGender;
    }

    public void setRoleGender(Integer roleGender) {
        this.roleGender = roleGender;
    }
}
