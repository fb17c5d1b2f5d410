/*
 * Turns failed API results and Volley errors into user-facing outcomes through one shared
 * instance. handleAPIResponseCodeError reads the server's response code. A version-up code, or a
 * missing or invalid token, sends the user back to SplashActivity; any other code shows the server
 * message in an OK-only dialog. handleCommonVolleyError picks a branch by the error's Volley
 * class. The timeout branch goes through showDialogWithMessage, which remembers the last dialog it
 * showed in commonDialogFragment.
 */
package com.fenlano.android.hayyloapp.conn.appfront.respone;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.fenlano.android.hayyloapp.R;
import com.fenlano.android.hayyloapp.activity.LoginActivity;
import com.fenlano.android.hayyloapp.activity.SplashActivity;
import com.fenlano.android.hayyloapp.dialog.CommonDialogFragment;
import com.fenlano.android.hayyloapp.util.LogEx;
import com.fenlano.android.hayyloapp.util.LoginHelper;

public class HandleErrorResponseHelper
{
	/**
	 * The full class name is used as the fragment tag for every dialog shown here.
	 */
	private final String TAG = getClass().getName();

	public static int TYPE_ERROR_UNKNOWN = 0;						// 기타 에러
	public static int TYPE_ERROR_API_KEY_INVALID = -1;
	public static int TYPE_ERROR_API_KEY_VERSION_UP = -2;
	public static int TYPE_ERROR_INTERVAL = -3;
	public static int TYPE_ERROR_SERVICE_UNAVAILABLE = -4;	// 응답이 없습니다
	public static int TYPE_ERROR_API_ALLOW_WORKER = -5;
	public static int TYPE_ERROR_API_ACCESS_USER_TOKEN_NOT_FOUND = -6;
	public static int TYPE_ERROR_API_ACCESS_USER_TOKEN_INVALID = -7;

	/**
	 * Created eagerly, and the one instance also owns commonDialogFragment, so every caller shares
	 * that field.
	 */
	private static final HandleErrorResponseHelper instance = new HandleErrorResponseHelper();
	private CommonDialogFragment commonDialogFragment;

	public static HandleErrorResponseHelper getInstance()
	{
		return instance;
	}

	public void handleAPIResponseCodeError(Activity activity, BaseResponse response)
	{
		int responseCode = response.getResponseCode();

		// For example, a response code of -2 restarts at SplashActivity with no dialog, and
		// finishing removes the current activity from the back stack.
		if(responseCode == TYPE_ERROR_API_KEY_VERSION_UP)
		{
			activity.startActivity(new Intent(activity, SplashActivity.class));
			activity.finish();
			return;
		}
		else if(responseCode == TYPE_ERROR_API_ACCESS_USER_TOKEN_NOT_FOUND ||
						responseCode == TYPE_ERROR_API_ACCESS_USER_TOKEN_INVALID)
		{
			// Stored user info is cleared first, so the restarted flow begins without the old
			// session.
			LoginHelper.getInstance().clearUserInfo(activity);
			activity.startActivity(new Intent(activity, SplashActivity.class));
			activity.finish();
			return;
		}

		String title = null;

		// 로그인 화면에서는 타이틀을 표시합니다.
		if(activity instanceof LoginActivity)
			title = activity.getResources().getString(R.string.common_dialog_title);

		// An activity that is not a FragmentActivity cannot host the dialog and shows no message.
		// The title stays null outside LoginActivity.
		if(activity instanceof FragmentActivity)
		{
			String[] btnTxts = {activity.getResources().getString(R.string.common_dialog_button_ok),null, null};
			CommonDialogFragment dialogFragment = CommonDialogFragment.getInstance(null, title, response.getResultMessage(), btnTxts);
			dialogFragment.show(((FragmentActivity)activity).getSupportFragmentManager(), TAG);
		}
	}

	/**
	 * Follows the same flow as the two-argument version, except that the listener is attached to
	 * the dialog. It is therefore never called for the version-up or token codes, which leave the
	 * screen.
	 */
	public void handleAPIResponseCodeError(Activity activity, BaseResponse response, CommonDialogFragment.OnClickListener listener)
	{
		int responseCode = response.getResponseCode();

		if(responseCode == TYPE_ERROR_API_KEY_VERSION_UP)
		{
			activity.startActivity(new Intent(activity, SplashActivity.class));
			activity.finish();
			return;
		}
		else if(responseCode == TYPE_ERROR_API_ACCESS_USER_TOKEN_NOT_FOUND ||
						responseCode == TYPE_ERROR_API_ACCESS_USER_TOKEN_INVALID)
		{
			LoginHelper.getInstance().clearUserInfo(activity);
			activity.startActivity(new Intent(activity, SplashActivity.class));
			activity.finish();
			return;
		}

		String title = null;

		// 로그인 화면에서는 타이틀을 표시합니다.
		if(activity instanceof LoginActivity)
			title = activity.getResources().getString(R.string.common_dialog_title);

		if(activity instanceof FragmentActivity)
		{
			String[] btnTxts = {activity.getResources().getString(R.string.common_dialog_button_ok),null, null};
			CommonDialogFragment dialogFragment = CommonDialogFragment.getInstance(null, title, response.getResultMessage(), btnTxts);
			dialogFragment.setOnClickListener(listener);
			dialogFragment.show(((FragmentActivity)activity).getSupportFragmentManager(), TAG);
		}
	}


	public void handleCommonVolleyError(Activity activity, VolleyError error)
	{
		// Returns without action when the error, the activity or its resources are missing,
		// because every branch below needs them.
		if(error == null || activity == null || activity.getResources() == null)
			return;

		String errMsg = error.getMessage();
		if(errMsg != null)
			LogEx.e(TAG, errMsg);

		// NoConnectionError is a subclass of NetworkError, so it is excluded here to reach its own
		// branch further down. Other network errors get nothing beyond the message log above. So
		// does any error of a class not listed, such as a plain VolleyError.
		if(error instanceof NetworkError && !(error instanceof NoConnectionError))			// 예외처리 생략
		{
		}
		else if( error instanceof ServerError)
		{
			LogEx.e(TAG, error.toString());
		}
		else if( error instanceof AuthFailureError)	// 인증실패: 로그아웃 후 처음 화면으로 이동
		{
			// The server logout is requested before the local user info is cleared, then the user
			// restarts at SplashActivity.
			LoginHelper.getInstance().callAPILogout(activity);
			LoginHelper.getInstance().clearUserInfo(activity);
			activity.startActivity(new Intent(activity, SplashActivity.class));
			activity.finish();
		}
		else if( error instanceof ParseError)
		{
			LogEx.e(TAG, error.toString());
		}
		else if( error instanceof NoConnectionError)
		{
			showDialogNotOnlineMsg(activity);
		}
		else if( error instanceof TimeoutError)
		{
			LogEx.e(TAG, error.toString());
			showDialogWithMessage(activity, activity.getResources().getString(R.string.popup_session_timeout_message));
		}
	}

	// 인터넷에 연결되어 있지 않을 때 보여주는 다이얼로그
	private void showDialogNotOnlineMsg(Activity activity)
	{
		// The dialog needs the support fragment manager, so other activity types show nothing, nor
		// does an activity that has already saved its state.
		if(activity instanceof FragmentActivity && !((FragmentActivity)activity).getSupportFragmentManager().isStateSaved())
		{
			String title = null;
			String message = activity.getResources().getString(R.string.common_dialog_is_not_online_msg);
			String[] btnTxts = {activity.getResources().getString(R.string.common_dialog_button_ok),null, null};
			CommonDialogFragment dialogFragment = CommonDialogFragment.getInstance(null, title, message, btnTxts);
			dialogFragment.show(((FragmentActivity)activity).getSupportFragmentManager(), TAG);
		}
	}

	// 에러 핸들링시 사용하는 다이어로그
	public void showDialogWithMessage(Activity activity, String msg)
	{
		// Dismisses the previously shown dialog if it is still visible, so repeated errors replace
		// one another instead of stacking.
		if(activity instanceof FragmentActivity)
		{
			if(commonDialogFragment != null && commonDialogFragment.isShow())
				commonDialogFragment.dismiss();

			String title = null;
			String message = msg;
			String[] btnTxts = {activity.getResources().getString(R.string.common_dialog_button_ok), null, null};
			// Storing the new dialog in the shared field is what lets the next call dismiss it.
			commonDialogFragment = CommonDialogFragment.getInstance(null, title, message, btnTxts);
			commonDialogFragment.show(((FragmentActivity)activity).getSupportFragmentManager(), TAG);
		}
	}
}
