package com.ixlebex.auth2.library;

/**
 * Login channels; each constant's trailing comment names the method it stands for.
 */
public enum JCLOGIN_TYPE {
    SINA,//新浪微博登录
    WEIXIN,//微信 登录
    QQ,//QQ 登录
    ONE_KEY_DEF_UI,//一键登录 默认样式
    PASSWORD,//账号密码登录
    VERIFY_CODE,//验证码登录
    BINDING,//账号绑定
    ONE_KEY_CUSTOM_UI,//一键登录 自定义样式
    FACEBOOK,//Facebook 登录
}
