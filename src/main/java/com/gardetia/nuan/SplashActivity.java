package com.gardetia.nuan;
public class SplashActivity {
    public static String DEVICE_ID = "", POSITION = "", PHONE_NUM = "", IMEI = "", ANDROID_ID = "", MAC = "", OAID = "";
}
