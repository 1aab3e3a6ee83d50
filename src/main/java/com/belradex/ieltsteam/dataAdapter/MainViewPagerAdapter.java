/*
 * Gives the main pager three pages: login at position 0, home at 1, and shop for any other
 * position. A new fragment instance is created whenever the pager asks for one.
 */
package com.belradex.ieltsteam.dataAdapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.belradex.ieltsteam.view.fargment.HomeFragment;
import com.belradex.ieltsteam.view.fargment.LoginFragment;
import com.belradex.ieltsteam.view.fargment.ShopFragment;

public class MainViewPagerAdapter extends FragmentPagerAdapter {

    public MainViewPagerAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position){
            case 0:
                return LoginFragment.newInstance();
            case 1:
                return HomeFragment.newInstance();
            default:
                return ShopFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        // Must match getItem; position 2 reaches the shop page only through the default branch.
        return 3;
    }
}
