/*
 * Groups stored accounts by kind for Gson: a mode string, guest accounts as LoginToken entries,
 * and third-party and regular users as UserInfo2 entries.
 */
package com.evlato.sdk.model.account;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserGroup {
    @SerializedName("mode")
    private String mode;

    @SerializedName("guests")
    private List<LoginToken> guests;

    @SerializedName("third_users")
    private List<UserInfo2> thirdUsers;

    @SerializedName("users")
    private List<UserInfo2> users;

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made through it change this object.
     * Each list is null if its key was missing from the JSON.
     */
    public List<LoginToken> getGuests() {
        return guests;
    }

    public void setGuests(List<LoginToken> guests) {
        this.guests = guests;
    }

    public List<UserInfo2> getThirdUsers() {
        return thirdUsers;
    }

    public void setThirdUsers(List<UserInfo2> thirdUsers) {
        this.thirdUsers = thirdUsers;
    }

    public List<UserInfo2> getUsers() {
        return users;
    }

    public void setUsers(List<UserInfo2> users) {
        this.users = users;
    }
}
