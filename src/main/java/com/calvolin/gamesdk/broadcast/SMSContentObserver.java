/*
 * Watches the SMS inbox and forwards a verification code from the expected sender to a Handler.
 * Each change notification queries the inbox and examines only the top row. If that row's address
 * equals the configured number, the body goes through StringUtils.extractCode. The result is sent
 * as a Message whose what is the caller's message code.
 */
package com.calvolin.gamesdk.broadcast;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.calvolin.gamesdk.utils.LogUtils;
import com.calvolin.gamesdk.utils.StringUtils;

public class SMSContentObserver extends ContentObserver{
	private static final String	TAG	= "com.haobang.appstore.observer.SMSContentObserver";

	private Context mContext;
	private String mSMSNumber;
	private int mMsgCode;
	private Handler	mHandler;
    private ContentResolver mContentResolver;
    private Uri uri = Uri.parse("content://sms/inbox");
	
	public SMSContentObserver(Handler handler) {
		super(handler);
		mHandler = handler;
	}
	
	public SMSContentObserver(Handler handler, Context context,int msgCode, String smsNumber) {
		super(handler);
		mHandler = handler;
		mContext = context;
		mMsgCode = msgCode;
		mSMSNumber = smsNumber;
		mContentResolver = mContext.getContentResolver();
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		String[] projection = new String[] { "_id", "address", "body", "type" };
		// Sorting by date desc puts the newest message in the first row.
		Cursor cursor = mContentResolver.query(uri, projection, null, null, "date desc");

		// only the newest inbox message is checked against the expected sender
		if(cursor!=null && cursor.moveToFirst()){
			String msgAddr = cursor.getString(cursor.getColumnIndex("address"));
			LogUtils.d("");
			if(msgAddr.equals(mSMSNumber)){
				String msgBody = cursor.getString(cursor.getColumnIndex("body"));
				
				Message message = Message.obtain();
				message.what = mMsgCode;
				message.obj = StringUtils.extractCode(msgBody);
				LogUtils.d("收到的短信验证码");
				mHandler.sendMessage(message);
			}
			// The cursor is closed on both branches, whether or not the sender matched.
			cursor.close();
		} else if (cursor != null) {
			cursor.close();
		}
	}
	

}
