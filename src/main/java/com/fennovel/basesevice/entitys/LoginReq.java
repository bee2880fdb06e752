package com.fennovel.basesevice.entitys;

/**
 * Sign-in body: account, MD5 of the password, and the language the server answers in.
 */
public class LoginReq {
    private String userName;
    private String password;
    private String i18nLanguage;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setI18nLanguage(String i18nLanguage) {
        this.i18nLanguage = i18nLanguage;
    }
}
