/*
 * Public-field body for password and verification-code calls; loginType, codeType and appType are
 * strings, so their codes go out as text.
 */
package com.fennovel.app.entitys.req;

public class ReqPwd {
    public String password;
    public String oldPassword;
    public String code;

    /**
     * 修改方式1、手机号,2、邮箱
     * */
    public String loginType;
    /**
     * 手机号修改，默认为86
     * */
    public String codeType;
    public String i18nLanguage;
    public String phone;
    /**
     * 根据type区分，1短信用户注册;2用户登录;3忘记密码
     * */
    public String appType;
}
