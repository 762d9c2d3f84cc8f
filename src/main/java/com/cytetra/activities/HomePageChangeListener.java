/*
 * Keeps the indicator in step with a ViewPager by asking home to highlight the indicator for each
 * newly selected page; scrolling events are ignored.
 */
package com.cytetra.activities;

class HomePageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener
{
  final ActivityHome home;

  HomePageChangeListener(ActivityHome home)
  {
    this.home = home;
  }

  @Override
  public void onPageSelected(int position)
  {
    home.highlightIndicator(position);
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
  }

  @Override
  public void onPageScrollStateChanged(int state)
  {
  }
}
