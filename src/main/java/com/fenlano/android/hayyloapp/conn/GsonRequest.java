/*
 * Builds a Volley request whose response body is decoded as UTF-8 JSON, mapped by JsonUtil onto
 * clazz and handed to the success listener. Both constructors fill mHeaders with the app's fixed
 * headers and set a five-minute retry policy. The second constructor first converts caller header
 * and parameter objects into string maps through a JSON round trip. Volley then calls getHeaders
 * and getParams when sending, and parseNetworkResponse on a worker thread. It then calls
 * deliverResponse with the parsed object. Outside release builds, each parsed response is also
 * logged with its headers, parameters and top-level response fields.
 */
package com.fenlano.android.hayyloapp.conn;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonSyntaxException;
import com.fenlano.android.hayyloapp.Muse;
import com.fenlano.android.hayyloapp.util.JsonUtil;
import com.fenlano.android.hayyloapp.util.LogEx;
import com.fenlano.android.hayyloapp.util.LoginHelper;
import com.fenlano.android.hayyloapp.util.Utility;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 기본 GSON을 이용한 PROTOCOL 구성.
 */
public class GsonRequest<T> extends Request<T>
{

  private static final String API_COMPANY_ID = "companyID";
  public static final String API_COMPANY_ID_VALUE = "Prestige";

  private static final String API_VERSION = "Version";
  private static final String API_CONTENT_TYPE = "Content-Type";
  private static final String API_CONTENT_TYPE_VALUE = "application/x-www-form-urlencoded";
  private static final String API_KEY = "apiKey";
  private static final String API_ACCESS_USER_TOKEN = "accessUserToken";


  private static final String API_KEY_VALUE = "YOUR_API_KEY";

  private String TAG = getClass().getSimpleName();

  private final String ENCODING = "UTF-8";

  /**
   * 300000 ms, given to DefaultRetryPolicy as the initial timeout of each attempt.
   */
  private final int TIME_OUT_MS = 5 * 60 * 1000; // 5 * 60 * 1000

  private Response.Listener<T> listener;

  private Map<String, String> mHeaders;

  /**
   * Stays null unless a parameter object was given, and getParams rewrites it to drop empty
   * values.
   */
  private HashMap<String, String> mParams;

  private Class<T> clazz;

  private int mMethod;

  public GsonRequest(int method, String url, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errLsn)
  {
    super(method, url, errLsn);

    this.mMethod = method;
    this.clazz = clazz;
    this.listener = listener;

    addDefaultHeader();
    setRetryPolicy(getAppDefaultRetryPolicy());
  }

  public GsonRequest(int method, String url, Class<T> clazz, Object headerObj, Object paramObj, Response.Listener<T> listener, Response.ErrorListener errLsn)
  {
    super(method, url, errLsn);

    this.mMethod = method;
    this.clazz = clazz;
    this.listener = listener;

    // Caller headers are loaded before addDefaultHeader runs, so a default key with the same name
    // overwrites the caller's value.
    if(headerObj != null)
    {
      mHeaders = null;
      mHeaders = JsonUtil.fromJsonToMap(JsonUtil.toJsonObj(headerObj));
    }

    if(paramObj != null)
    {
      mParams = null;
      // Parameter objects become key/value strings the same way, and getParams later removes
      // entries whose value is null or empty.
      mParams = JsonUtil.fromJsonToMap(JsonUtil.toJsonObj(paramObj));
    }

    addDefaultHeader();
    setRetryPolicy(getAppDefaultRetryPolicy());
  }

  private DefaultRetryPolicy getAppDefaultRetryPolicy()
  {
    return new DefaultRetryPolicy(TIME_OUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
  }

  private void addDefaultHeader()
  {
    if(mHeaders == null) mHeaders = new HashMap<>();

    mHeaders.put(API_KEY, API_KEY_VALUE);

    mHeaders.put(API_CONTENT_TYPE, API_CONTENT_TYPE_VALUE);

    // The token is read when the request is built, so a request created before a login or logout
    // carries the token that was current at that moment.
    String utString = LoginHelper.getInstance().userAccessToken();
    mHeaders.put(API_ACCESS_USER_TOKEN, utString);

    mHeaders.put(API_VERSION, Utility.getAppVersionName());

    // 프레스티지 버전과 일반 버전으로 나뉩니다.
    if(!TextUtils.isEmpty(API_COMPANY_ID_VALUE))
      mHeaders.put(API_COMPANY_ID, API_COMPANY_ID_VALUE);
  }

  @Override
  public Map<String, String> getHeaders() throws AuthFailureError
  {
    // Both constructors create mHeaders through addDefaultHeader, so the instance map is what
    // Volley sends.
    return (mHeaders != null) ? mHeaders : super.getHeaders();
  }

  @Override
  protected Map<String, String> getParams() throws AuthFailureError
  {
    // 값이 비어 있는 파라미터는 제외합니다.
    if(mParams != null)
    {
      // Builds a filtered copy and replaces mParams with it, so later calls and the debug log see
      // only non-empty values. For example, {userID=7, rate=} becomes {userID=7}. When no
      // parameter object was given, null is returned, and Volley sends no body parameters.
      HashMap<String, String> newParams = new HashMap<>();
      Iterator<Map.Entry<String, String>> iter = mParams.entrySet().iterator();

      while(iter.hasNext())
      {
        Map.Entry<String, String> entry = iter.next();
        String key = entry.getKey();
        String value = entry.getValue();

        if(!TextUtils.isEmpty(value))
          newParams.put(key, value);
      }

      mParams = newParams;
    }

    return mParams;
  }

  @Override
  protected void deliverResponse(T response)
  {
    listener.onResponse(response);
  }

  @Override
  protected Response<T> parseNetworkResponse(NetworkResponse response)
  {
    try
    {
      // The bytes are decoded as UTF-8 whatever charset the response headers declare.
      String json = new String(response.data, ENCODING);

      printJsonResponse(json);

      T result = JsonUtil.fromJsonToObj(json, clazz);

      // parseCacheHeaders builds the Volley cache entry from the response headers.
      return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));

    }
    catch(UnsupportedEncodingException e)
    {
      // Both failures become a ParseError, which Volley passes to the error listener instead of
      // deliverResponse.
      return Response.error(new ParseError(e));

    }
    catch(JsonSyntaxException e)
    {
      return Response.error(new ParseError(e));
    }
  }

  private void printJsonResponse(String json)
  {
    // Release builds skip all of this logging.
    if(Muse.isRelease() == true)
      return;

    StringBuilder logsb = new StringBuilder();
    logsb.append("\n");
    logsb.append("+--<").append(getClass().getSimpleName()).append(">---").append("\n");
    logsb.append("| ").append("METHOD  :").append(mMethod).append("\n");
    logsb.append("| ").append("HTTP URL:").append(getUrl()).append("\n");
    logsb.append("| ").append("Encoding:").append(ENCODING).append("\n");

    // Header
    if(mHeaders != null)
    {
      logsb.append("|---Headers").append("\n");
      // The API key and the access token are printed as **** in place of their values.
      for(String key : mHeaders.keySet())
        logsb.append("| ").append(key + "=" + ((API_KEY.equals(key) || API_ACCESS_USER_TOKEN.equals(key)) ? "****" : mHeaders.get(key))).append("\n");
    }

    // param
    if(mParams != null)
    {
      logsb.append("\n");
      logsb.append("|---Params").append("\n");
      for(String key : mParams.keySet())
        logsb.append("| ").append(key + "=" + mParams.get(key)).append("\n");
    }

    // If the body is not a JSON object, the conversion throws and only the raw body is logged at
    // error level, without the framed summary.
    try
    {
      // Response Body
      Map map = JsonUtil.fromJsonToMap(json);
      if(map != null)
      {
        logsb.append("|---Response").append("\n");
        for(String key : (Set<String>)map.keySet())
          logsb.append("| ").append(key + "=" + map.get(key)).append("\n");
      }

      logsb.append("+-------------------");
      LogEx.i(TAG, logsb.toString());
    }
    catch(Exception e)
    {
      LogEx.e(TAG, json);
      e.printStackTrace();
    }
  }
}
