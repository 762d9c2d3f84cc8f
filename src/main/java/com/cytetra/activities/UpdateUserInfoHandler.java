/*
 * Applies profile-update results from UpdateUserInfoThread on the thread that created this
 * handler. Every handled code first dismisses and drops the progress dialog. Code 1 then saves the
 * profile into the session and closes the screen. Codes 2, 3, 404 and 405 only show a toast, for
 * failure, an email already registered, an exception and a null server reply respectively. Other
 * codes are ignored.
 */
package com.cytetra.activities;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cytetra.util.UserSession;

class UpdateUserInfoHandler extends Handler {
    final UpDataUerInfoActivity activity;

    UpdateUserInfoHandler( final UpDataUerInfoActivity parentActivity ) {
        super();
        activity = parentActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
                activity.progressDialog = null;
            }
            // The session keeps the values just sent. The birthday and bound phone are read from
            // the fields again at this point, so an edit made while the request ran is saved
            // locally although it was not sent.
            UserSession.putString(activity, "mUserFullName", activity.nickname);
            UserSession.putString(activity, "mUserSex", activity.sex);
            UserSession.putString(activity, "mUserTel", activity.tel);
            UserSession.putString(activity, "hcAccountTel",
                    activity.bindTelEdit.getText().toString());
            UserSession.putString(activity, "mUserEmail", activity.email);
            UserSession.putString(activity, "mUserBirthday", activity.ageEdit.getText()
                    .toString());
            Toast.makeText(activity, "更改成功", Toast.LENGTH_SHORT).show();
            activity.finish();
            break;
        case 2:
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
                activity.progressDialog = null;
            }
            Toast.makeText(activity, "更改失败", Toast.LENGTH_SHORT).show();
            break;
        case 3:
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
                activity.progressDialog = null;
            }
            Toast.makeText(activity, "邮箱已经被注册了，请换一个", Toast.LENGTH_SHORT).show();
            break;
        case 404:
            // msg.obj carries the exception text from the thread but is not shown.
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
                activity.progressDialog = null;
            }
            Toast.makeText(activity, "更新失败，出现异常", Toast.LENGTH_SHORT).show();
            break;
        case 405:
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
                activity.progressDialog = null;
            }
            Toast.makeText(activity, "服务器访问失败", Toast.LENGTH_SHORT).show();
            break;

        }
    }
}
