/*
 * Shares an invite link for the logged-in user through Umeng's ShareAction, to either the WEIXIN
 * or WEIXIN_CIRCLE target. The share carries the app logo, a fixed promotional text, a title built
 * from the user's name, and a register URL built from the user's phone number. The callback only
 * logs success, favorite, failure or cancel.
 */
package com.melletra.m.tools.share;

import android.app.Activity;

import com.melletra.m.Api;
import com.melletra.m.R;
import com.melletra.m.model.User;
import com.melletra.m.provider.toolbox.UserCache;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

public class ShareUtil {
	public static int TYPE_WEIXIN = 1;
	public static int TYPE_WEIXIN_CIRCLE = 2;

	public static void share2(Activity activity, int type) {
		Logger.init(ShareUtil.class.getSimpleName());
		UMImage image = new UMImage(activity, R.drawable.ic_logo_mini);
		User user = UserCache.getUser(activity);
	        // With no logged-in user nothing is shared, because the URL and title need the user's
	        // phone and name.
	        if (UserCache.isLoggedIn(user)) {
		    Logger.d(Api.getFriendRegisterUrl(user.getPhone()));
		    Logger.d(String.format("你的好友%s喊你来领钱啦！", user.getName()));
		    
		    // Only type 1 picks WEIXIN; any other value picks WEIXIN_CIRCLE, whether
		    // TYPE_WEIXIN_CIRCLE (2) or an unlisted value such as 3.
		    new ShareAction(activity).setPlatform(type == 1 ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.WEIXIN_CIRCLE)
			    .withText("上市公司示例控股（000000）全资控股，注册即送5888+88元超值礼包")
			    .withMedia(image)
			    .withTargetUrl(Api.getFriendRegisterUrl(user.getPhone()))
			    .withTitle(String.format("你的好友%s喊你来领钱啦！", user.getName()))
			    .setCallback(new UMShareListener() {
				
				@Override
				public void onResult(SHARE_MEDIA platform) {
                                            Log.d("plat", "platform"+platform);	
			
					        // The favorite target reaches onResult like a share, so it is told
					        // apart by enum name to log a different message.
					        if (platform.name().equals("WEIXIN_FAVORITE")) {
												Log.d("plat", platform + " 收藏成功啦");
										} else {
												Log.d("plat", platform + " 分享成功啦");
										}
				}

				@Override
				public void onError(SHARE_MEDIA platform, Throwable t) {
					Log.d("plat", platform + " 分享失败啦");
										if (t != null) {
												Log.d("throw", "throw:" + t.getMessage());
										}
				}

				@Override
				public void onCancel(SHARE_MEDIA platform) {
					Log.d("plat", platform + " 分享取消了");
				}
			}).share();
		}

	}
}
