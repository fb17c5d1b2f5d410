package com.fenlano.android.hayyloapp;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fenlano.android.PrestigeApp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Prestige";
  public static final int VERSION_CODE = 2020101501;
  public static final String VERSION_NAME = "1.5.5";
  public static final String NUMBER_COUNTRY_CODE = "61";
  public static final String COMPANY_ID = "Prestige";
  public static final String MIXPANEL_TOKEN = "YOUR_MIXPANEL_TOKEN";
  public static final String MIXPANEL_TOKEN_PRD = "YOUR_MIXPANEL_TOKEN_PRD";
  public static final Boolean IS_PRODUCT = true;
  public static final String SENDER_ID = "YOUR_SENDER_ID";
}
