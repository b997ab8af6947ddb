/*
 * Checks form input and shows a short Toast on failure: phone numbers for emptiness and then
 * mobile format after trimming, and any string for emptiness with a caller-supplied message.
 */
package sun.geoffery.securitymagazineuser.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EdtValidate {
	/**
	 * Overwritten by each validation call.
	 */
	private static Context mContext;

	public static  boolean isNumber(Context context, String phoneNumber){
		boolean isNumber = false;
		mContext=context;
		if (TextUtils.isEmpty(phoneNumber)) {
			Toast.makeText(mContext, "手机号码不能为空", Toast.LENGTH_SHORT).show();
		} else {
			if (isMobile(TrimNumber.trimTelNum(phoneNumber))) {
				isNumber = true;
			} else {
				Toast.makeText(mContext, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
			}
		}
		return isNumber;
	}
	
	/**
	 * Returns true when the string has content.
	 */
	public static boolean isEmpty(Context context, String string, String errorStr){
		boolean notEmpty = false;
		mContext=context;
		if (TextUtils.isEmpty(string)) {
			Toast.makeText(mContext, errorStr, Toast.LENGTH_SHORT).show();
		} else {
			notEmpty = true;
		}
		return notEmpty;
	}
	
	public static boolean isMobile(String mobiles) {
		// The whole string must be 11 digits: 1, then 3, 4, 5, 7 or 8, then nine more. So
		// 13812345678 passes and 12345678901 fails.
		Pattern pattern = Pattern.compile("[1][34578]\\d{9}");  
		Matcher matcher = pattern.matcher(mobiles);  
		return matcher.matches();
	}

}
