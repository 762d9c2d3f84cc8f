/*
 * Drives the welcome screen from messages posted by its workers. Code 3 carries a File in msg.obj
 * whose bitmap becomes the screen background. Code 500 warns of server maintenance and then
 * behaves like every other code, such as 0 from WelcomeStartRunnable and 1 from
 * WelcomeSplashDelayTask: it marks the app launched, opens MainActivity and finishes the welcome
 * screen.
 */
package com.cytetra.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cytetra.util.UserSession;

import java.io.File;

class WelcomeHandler extends Handler {
    final WelComeActivity activity;

    WelcomeHandler( final WelComeActivity parentActivity ) {
        super();
        activity = parentActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Read on every message, but only printed.
        boolean isFirst = UserSession.isFirstRun(activity);
        switch (msg.what) {
        case 3:
            File file = (File) msg.obj;
            Bitmap bitmap = null;
            if (file != null) {
                try {
                    bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                } catch (OutOfMemoryError error) {
                    activity.welcomeLayout.setBackgroundResource(R.drawable.bg_pic);
                }
            }
            System.out.println("设置上次下载的背景图片。");
            // A file that did not decode leaves the fallback background.
            if (bitmap != null)
                activity.welcomeLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
            break;
        case 500:
            Toast.makeText(activity, "服务器维护中。", Toast.LENGTH_LONG).show();
            // falls through to open the main screen

        default:
            System.out.println("准备跳转啦。。。。。。");
            UserSession.launched = true;
            System.out.println("是否是第一次安装客户端软件：" + isFirst);
            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
            activity.finish();
            break;
        }
    }
}
