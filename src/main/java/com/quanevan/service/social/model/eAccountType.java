package com.quanevan.service.social.model;

/** A student account's type: a standard account, or a home-school one. */
public enum eAccountType {
    standardAccount,
    homeschoolAccount;

    /** The type's name as the user reads it. */
    public String getName() {
        return resource.ResourceUtils.getString(this == homeschoolAccount ? com.quanevan.tyty.inst.R.string.title_homeschool_account
                : com.quanevan.tyty.inst.R.string.title_standard_account);
    }

    public boolean isHomeschoolAccount() {
        return this == homeschoolAccount;
    }
}
