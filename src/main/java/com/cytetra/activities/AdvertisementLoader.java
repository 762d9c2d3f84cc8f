/*
 * Sends the current user's id to the advertisement URL, parses a non-empty JSON reply into
 * ActivityVO items and appends them to the home screen's shared activities list. It signals the
 * result through home.handler. Any network failure, empty reply or parse failure sends 222 and
 * stops before anything is added.
 */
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
  final ActivityHome home;
  private final String adUrl;

  AdvertisementLoader(ActivityHome activityHome, String url)
  {
    this.home = activityHome;
    this.adUrl = url;
  }

  public void run()
  {
    HashMap params = new HashMap();
    String userId = UserSession.getUserId(home);
    params.put("userId", userId);
    String response = null;
    try {
      response = HttpUtil.post(StringUtils.buildUrl(adUrl), params);
    } catch (Exception e) {
      System.out.println("获取推广信息   " + e.toString() + "错误");
      home.handler.sendEmptyMessage(222);
      return;
    }

    // Only a null body or the exact text "[]" counts as empty here; any other body, even blank or
    // malformed, is passed to the parser.
    if ((response == null) || ("[]".equals(response)))
    {
      home.handler.sendEmptyMessage(222);
    }
    else
    {
      List promotions = new ArrayList();
      JsonParser parser = new JsonParser(response);
      try {
        promotions = parser.parseList(ActivityVO.class);
        if (promotions.size() <= 0) {
          home.handler.sendEmptyMessage(222);
          return;
        }
      } catch (Exception e) {
        e.printStackTrace();
        System.out.println("解析json 1出现异常，" + e.toString());
        home.handler.sendEmptyMessage(222);
        return;
      }

      // Items are appended, not substituted, so entries already in home.activities from earlier
      // runs stay in the list.
      Iterator iterator = promotions.iterator();
      while (iterator.hasNext()) {
        ActivityVO promotion = (ActivityVO)iterator.next();
        home.activities.add(promotion);
      }
      if (home.activities.size() == 0) {
        home.handler.sendEmptyMessage(222);
        return;
      }

      home.handler.sendEmptyMessage(221);
    }
  }
}
