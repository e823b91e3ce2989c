/*
 * Backs a FragmentPagerAdapter with a fixed varargs array of pages, each pairing an already-built
 * fragment with its tab title. A position indexes straight into that array for both the title and
 * the fragment.
 */
package com.calbenor.activity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.calbenor.custom.BaseFragment;

public class QuizPageCategoriesAdapter extends FragmentPagerAdapter {

    private ItemPage itens[];


    public QuizPageCategoriesAdapter(FragmentManager fm, ItemPage... itens) {
        super(fm);
        this.itens = itens;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return itens[position].getTitle();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a fragment only when none is attached for that position,
        // and each time it gets the same prebuilt instance.
        return itens[position].getFragment();
    }

    @Override
    public int getCount() {
        return itens.length;
    }

    public static class ItemPage {
        private BaseFragment fragment;
        private String title;

        public ItemPage(BaseFragment fragment, String title) {
            this.fragment = fragment;
            this.title = title;
        }

        public BaseFragment getFragment() {
            return fragment;
        }

        public String getTitle() {
            return title;
        }
    }
}
