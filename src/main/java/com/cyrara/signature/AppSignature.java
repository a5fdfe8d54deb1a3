package com.cyrara.signature;

import com.cyrara.secure.MD5;

/*****************************************************
 * AppSecret：开发者密钥
 * Timestamp：时间戳，北京时间 1970 年 1 月 1 日 0 点 0 分 0 秒开始到现在的秒数（无符号整数）
 * Nonce：随机数
 ******************************************************/
public class AppSignature {
    // 开发者密钥， 这里修改为自己对应的密钥
    public static String AppSecret = "YOUR_APP_SECRET";

    //应用程序签名标识
    public static String APPID = "android";

    // 签名
    // SignatureString = MD5 (AppSecret + Timestamp + Nonce_Str)
    public static String SignatureString(String timestamp, String nonce) {
        String sign = AppSecret + timestamp + nonce;
        return  MD5.CreateMD5(sign);
    }

}
