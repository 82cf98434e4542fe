/*
 * Feeds a fragment pager from a list supplied through setData, with constants naming four page
 * positions. The pager asks getCount and getItem by position. Both destroyItem overrides do
 * nothing, so the base class's page removal is skipped.
 */
package com.taltalia.firstaid.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class MainUiPagerAdapter extends FragmentPagerAdapter {
   public static final int HOME_PAGE = 0x0;
   public static final int TALK_PAGE = 0x1;
   public static final int SHOP_PAHE = 0x2;
   public static final int SET_PAGE = 0x3;

   private List<Fragment> mfragmentList;

   public MainUiPagerAdapter(FragmentManager fm) {
      super(fm);
   }

   /**
    * Replacing the list and calling notifyDataSetChanged makes the pager query getCount again.
    * getCount reads the list directly, so call this before the pager first asks.
    */
   public void setData(List<Fragment> fragmentList) {
      mfragmentList = fragmentList;
      notifyDataSetChanged();
   }

   @Override
   public Fragment getItem(int position) {
      return (mfragmentList != null) ? mfragmentList.get(position) : null;
   }

   @Override
   public void destroyItem(ViewGroup container, int position, Object object) {
   }

   @Override
   public void destroyItem(View container, int position, Object object) {
   }

   @Override
   public int getCount() {
      return mfragmentList.size();
   }
}
