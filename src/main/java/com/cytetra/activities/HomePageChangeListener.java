package com.cytetra.activities;

/**
 * Forwards page selection to the home screen. The other two callbacks do nothing.
 */
class HomePageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener
{
  final ActivityHome home;

  HomePageChangeListener(ActivityHome activityHome)
  {
    this.home = activityHome;
  }

  @Override
  public void onPageSelected(int paramInt)
  {
    // Receives the index of the newly selected page.
    home.highlightIndicator(paramInt);
  }

  @Override
  public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2)
  {
  }

  @Override
  public void onPageScrollStateChanged(int paramInt)
  {
  }
}
