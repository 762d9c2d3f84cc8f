package com.cytetra.activities;

import com.cytetra.download.HttpUtil;
import com.cytetra.model.ActivityVO;
import com.cytetra.util.JsonParser;
import com.cytetra.util.StringUtils;
import com.cytetra.util.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

// Loads the promotion list; reports 221 to the handler on success and 222 otherwise
class AdvertisementLoader implements Runnable
{
  /**
   * Results are appended to home.activities, which this class never clears.
   */
  final ActivityHome home;
  private final String adUrl;

  AdvertisementLoader(ActivityHome activityHome, String paramString)
  {
    this.home = activityHome;
    this.adUrl = paramString;
  }

  public void run()
  {
    HashMap params = new HashMap();
    String userId = UserSession.getUserId(home);
    // The user id is the only request parameter.
    params.put("userId", userId);
    String str1 = null;
    try {
      String str2 = StringUtils.buildUrl(adUrl);
      str1 = HttpUtil.post(str2, params);
    } catch (Exception localException) {
      System.out.println("获取推广信息   " + localException.toString() + "错误");
      home.handler.sendEmptyMessage(222);
      return;
    }

    // A null body or a bare "[]" counts as no promotions.
    if ((str1 == null) || ("[]".equals(str1)))
    {
      home.handler.sendEmptyMessage(222);
    }
    else
    {
      List localObject = new ArrayList();
      JsonParser localJsonParser = new JsonParser(str1);
      try {
        localObject = localJsonParser.parseList(ActivityVO.class);
        // An empty parsed list also posts 222.
        if (((List)localObject).size() <= 0) {
          home.handler.sendEmptyMessage(222);
          return;
        }
      } catch (Exception localException1) {
        localException1.printStackTrace();
        System.out.println("解析json 1出现异常，" + localException1.toString());
        home.handler.sendEmptyMessage(222);
        return;
      }

      Iterator localIterator = ((List)localObject).iterator();
      while (localIterator.hasNext()) {
        ActivityVO localActivityVO = (ActivityVO)localIterator.next();
        home.activities.add(localActivityVO);
      }
      // Checks the shared list, so promotions from an earlier load still count as success.
      if (home.activities.size() == 0) {
        home.handler.sendEmptyMessage(222);
        return;
      }

      home.handler.sendEmptyMessage(221);
    }
  }
}
