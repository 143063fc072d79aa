/*
 * One lazily created instance holds the current role and the account. The Account object is
 * created once and never replaced, and its role getters read whatever role is current, so holders
 * of an Account see later setRoleInfo and clear calls without fetching it again.
 */
package com.evlato.sdk.account;

import com.evlato.sdk.model.account.RoleInfo;

/**
 * The current game role and account, as the event reports and device info read them.
 */
public class AccountManager {
    private static AccountManager instance;
    /**
     * Replaced, not mutated, by setRoleInfo and clear.
     */
    private RoleInfo roleInfo = new RoleInfo();
    private final Account account = new Account();

    /**
     * Synchronized so concurrent first calls create one instance.
     */
    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    /**
     * Never null: a report built before any role was set carries an empty role.
     */
    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        // A null role is stored as a new RoleInfo, keeping getRoleInfo non-null.
        this.roleInfo = roleInfo == null ? new RoleInfo() : roleInfo;
    }

    public Account getAccount() {
        return account;
    }

    /**
     * Returns the same object as getAccount.
     */
    public Account getAccountState() {
        return account;
    }

    /**
     * Forgets the role and the account on logout.
     */
    public void clear() {
        // The account fields are reset in place, not replaced, since account is final and shared.
        roleInfo = new RoleInfo();
        account.loginType = 0;
        account.accountId = null;
        account.accountName = null;
    }

    /**
     * The logged-in account with its current role.
     */
    public class Account {
        private int loginType;
        private String accountId;
        private String accountName;

        public void setLoginType(int loginType) {
            this.loginType = loginType;
        }

        public String getAccountId() {
            return accountId;
        }

        public String getAccountName() {
            return accountName;
        }

        /**
         * Each role getter reads the outer instance's roleInfo at call time, so the value follows
         * the latest setRoleInfo or clear.
         */
        public int getServerId() {
            return roleInfo.getServerId();
        }

        public String getRoleId() {
            return roleInfo.getRoleId();
        }

        public String getRoleName() {
            return roleInfo.getRoleName();
        }

        public int getRoleCreateTime() {
            return roleInfo.getRoleCreateTime();
        }

        public int getRoleLevel() {
            return roleInfo.getRoleLevel();
        }

        public int getVipRemain() {
            return roleInfo.getVipRemain();
        }

        public int getVipLevel() {
            return roleInfo.getVipLevel();
        }

        public int getSvipRemain() {
            return roleInfo.getSvipRemain();
        }

        public int getHistoryRecharge() {
            return roleInfo.getHistoryRecharge();
        }

        public String getCurrencyBalanceInfo() {
            return roleInfo.getCurrencyBalanceInfo();
        }

        public int getVipType() {
            return roleInfo.getVipType();
        }
    }
}
