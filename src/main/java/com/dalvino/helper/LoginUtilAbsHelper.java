/*
 * Declares what a login backend implements: fetching one of two kinds of QR image, logging in by
 * QR code, by the weixin flow or by typed credentials, checking for an existing session, logging
 * out, and fetching a ZB value. Every result comes back through a listener callback rather than a
 * return value, including failures, which carry a code for image loading.
 */
package com.dalvino.helper;

import android.content.Context;
import android.graphics.Bitmap;

public abstract class LoginUtilAbsHelper {
	
	public enum QRImageType{
		znds, weixin
	}
	
	public interface IRQImageLoadListener{
		void onImageLoaded(QRImageType type, Bitmap img);
		void onImageLoadFail(int code);
	}
	
	public interface IUserInfoListener{
		void onUserInfo(String userName, String userId, String userHead, boolean isVip);
		void onNoUserInfo();
	}
	
	public interface IZBListener{
		void onGetZB(String zb);
		void onGetZbFail();
	}
	
	public abstract void getWeixinQRImage(Context ctx, IRQImageLoadListener listener);
	public abstract void getZndsQRImage(IRQImageLoadListener listener);
	public abstract void loginByZndsQRImage(IUserInfoListener listener);
	public abstract void loginByWeiXin(Context ctx, IUserInfoListener listener);
	public abstract void loginByInput(String userName, String account, IUserInfoListener listener);
	public abstract void isAlreadyLogin(IUserInfoListener listener);
	public abstract void logOut(Context ctx, boolean showTip);
	public abstract void getZB(String source, IZBListener listener);
}
