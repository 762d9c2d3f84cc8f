/*
 * Turns JoinActivity's result messages into UI on the main thread: toasts, a broadcast, closing
 * the screen, and edits to the saved phone-number history. Every message first dismisses the
 * progress dialog if there is one. Codes 1 and 1000 close the screen; 2, 3, 4, 5, -1 and 404 only
 * show a toast; 6 and 7 act on the history drop-down backed by optionItems.
 */
package com.cytetra.activities;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cytetra.util.UserSession;
import com.cytetra.util.StringUtils;

class JoinResultHandler extends Handler {
    final JoinActivity activity;

    JoinResultHandler(JoinActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // This runs for every code, including 6 and 7 from the option list.
        if (activity.progressDialog != null)
            activity.progressDialog.dismiss();

        String errorMessage = null;
        switch (msg.what) {
            case 1:// 成功

                // 注册参与活动成功后，通知首页的问题更新列表
                Intent intent = new Intent("SHOW_IN_HOMEACTIVITY_UPDATA_LISTVIEW");
                // activity.question goes with the broadcast as uploadQuestion, and the action
                // string must match the receiver's filter for the update to arrive.
                intent.putExtra("uploadQuestion", activity.question);
                activity.sendBroadcast(intent);
                Toast.makeText(activity, "活动参与成功。", Toast.LENGTH_SHORT).show();
                activity.finish();
                break;
            case 2:
                errorMessage = null;
                if (msg.obj != null) {
                    // Text in obj is put before the server-unreachable suffix.
                    errorMessage = msg.obj.toString();
                    Toast.makeText(activity, errorMessage + ",服务器不可访问", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "活动参与失败，服务器不可访问", Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                Toast.makeText(activity, "活动参与失败，解析到的返回问题信息为空。", Toast.LENGTH_SHORT).show();
                break;
            case 4:
                Toast.makeText(activity, "活动参与失败，数据解析出错。", Toast.LENGTH_SHORT).show();
                break;
            case 5:
                Toast.makeText(activity, "活动参与失败，没有得到响应信息。", Toast.LENGTH_SHORT).show();
                break;
            case -1:
                // For -1, obj is cast straight to String, and a null or empty text falls back to a
                // generic failure toast.
                errorMessage = (String) msg.obj;
                if (!StringUtils.isEmpty(errorMessage)) {
                    Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "参与失败", Toast.LENGTH_SHORT).show();
                }
                break;
            case 404:// 网络异常
                errorMessage = null;
                if (msg.obj != null) {
                    errorMessage = msg.obj.toString();
                    Toast.makeText(activity, errorMessage + "，网络异常", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "活动参与失败，网络异常。", Toast.LENGTH_SHORT).show();
                }
                break;
            case 1000:
                Toast.makeText(activity, "取消成功", Toast.LENGTH_SHORT).show();
                activity.finish();
                break;
            case 6:
                // selIndex must be a valid index into optionItems; the chosen number fills the
                // phone field and the drop-down closes.
                int selIndex = msg.getData().getInt("selIndex");
                activity.telEdit.setText(activity.optionItems.get(selIndex));
                activity.hideOptions();
                break;
            case 7:// 删除历史号码
                int delIndex = msg.getData().getInt("delIndex");
                // Removing by int index means delIndex selects a position, not a value.
                activity.optionItems.remove(delIndex);
                // The remaining numbers are joined with a comma after each one, so numbers A and B
                // give "A,B,", and an empty list gives an empty string.
                StringBuffer sb = new StringBuffer();
                if (activity.optionItems.size() > 0) {
                    for (int j = 0; j < activity.optionItems.size(); j++) {
                        sb.append(activity.optionItems.get(j));
                        sb.append(",");
                    }
                }
                // 将新的号码列表重新写回文件
                UserSession.putString(activity, "options_datas", sb.toString());
                // The drop-down refreshes only after both the list and its saved copy are updated.
                activity.optionAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
