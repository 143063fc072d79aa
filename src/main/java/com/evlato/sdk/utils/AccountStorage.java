/*
 * Keeps the account history as one JSON list under a single preference key. Every save or removal
 * reads the whole list, edits it and writes the whole list back. Saving moves an account to the
 * end, so the last record is the newest.
 */
package com.evlato.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts logged in on this device, oldest first, kept as JSON in the SDK's preferences.
 */
public class AccountStorage {
    private static final String KEY = "jk_history_accounts";

    public static List<AccountRecord> getAccounts(Context context) {
        // A missing or empty value yields an empty list.
        String json = PreferenceUtils.getString2(context, KEY);
        List<AccountRecord> records = null;
        if (!TextUtils.isEmpty(json)) {
            records = GsonHolder.getGson().fromJson(json, new TypeToken<List<AccountRecord>>() {
            }.getType());
        }
        // Gson may return null, for example for the JSON "null", so callers always get a list they
        // can change.
        return records == null ? new ArrayList<AccountRecord>() : records;
    }

    /**
     * Adds the account as the newest, dropping an earlier record of the same name.
     */
    public static void saveAccount(Context context, AccountRecord record) {
        List<AccountRecord> records = getAccounts(context);
        // Removing first moves an existing account to the end; for example [a, b, c] saving b
        // gives [a, c, b].
        removeFrom(records, record.getAccount());
        records.add(record);
        // The full list replaces the stored JSON each time.
        PreferenceUtils.putString2(context, KEY, GsonHolder.getGson().toJson(records));
    }

    public static void removeAccount(Context context, String account) {
        List<AccountRecord> records = getAccounts(context);
        removeFrom(records, account);
        PreferenceUtils.putString2(context, KEY, GsonHolder.getGson().toJson(records));
    }

    private static void removeFrom(List<AccountRecord> records, String account) {
        // Walking backwards lets remove(i) run without skipping the next record, so every
        // duplicate is dropped.
        for (int i = records.size() - 1; i >= 0; i--) {
            // TextUtils.equals treats two nulls as equal, so a null account removes records whose
            // account is null.
            if (TextUtils.equals(records.get(i).getAccount(), account)) {
                records.remove(i);
            }
        }
    }

    /**
     * type 2 is a phone number, 4 an account name.
     */
    public static class AccountRecord {
        private int type;
        private String account;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }
    }
}
