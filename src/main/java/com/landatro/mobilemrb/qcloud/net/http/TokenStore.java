/*
 * Keeps the access token in a static field backed by preferences under the key TOKEN. getToken
 * reads preferences only while the field is empty, and setToken updates both.
 */
package com.landatro.mobilemrb.qcloud.net.http;

import android.text.TextUtils;

import com.zhuxing.baseframe.utils.PreferenceStore;

import java.util.ArrayList;

public class TokenStore {
  private static String token;

  public static String getToken() {
      if (! TextUtils.isEmpty(token)) {
        return token;
      }
      return token = PreferenceStore.getInstance().getString("TOKEN");
  }
  
  public static void setToken(String token) {
	  TokenStore.token = token;
	  PreferenceStore.getInstance().put("TOKEN", TokenStore.token);
  }
  
  private static ArrayList<String> cachedTokens;
}
