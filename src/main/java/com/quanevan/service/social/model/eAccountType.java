package com.quanevan.service.social.model;

/** A student account's type: a standard account, or a home-school one. */
public enum eAccountType {
    standardAccount,
    homeschoolAccount;

    public boolean isHomeschoolAccount() {
        return this == homeschoolAccount;
    }
}
