/*
 * Shows the quiz categories screen as a two-page ViewPager with a sliding tab strip: one page for
 * free categories and one for premium, both backed by QuizCategoriesPageFragment. onCreateView
 * inflates the layout, looks up the pager and tab strip, then builds the pages and binds them. The
 * lookups must therefore run before setupTabPager.
 */
package com.calbenor.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.calbenor.R;
import com.calbenor.activity.adapter.QuizPageCategoriesAdapter;
import com.calbenor.custom.BaseFragment;
import com.calbenor.util.Tag;

public class QuizCategoriesFragment extends BaseFragment {

    private View view;
    private ViewPager pagerCategories;
    private PagerSlidingTabStrip psTabStrip;
    private QuizPageCategoriesAdapter pagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_categories, container, false);

        setScreenComponents();
        setupTabPager(getPageItens());
        setActionbarTitleCustomFont(R.string.title_categories);
        return view;
    }

    /**
     * Must run after view is inflated, since both lookups search that layout.
     */
    public void setScreenComponents(){
        pagerCategories = (ViewPager) view.findViewById(R.id.pager_Categories);
        psTabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.psTabCategories);
    }

    @Override
    public void onClick(View v) {
    }

    // Seta o Pager com as paginas que serão exibidas.
    private void setupTabPager(QuizPageCategoriesAdapter.ItemPage[] itensPages) {
        pagerAdapter = new QuizPageCategoriesAdapter(getChildFragmentManager(), itensPages);
        // Setting the offscreen limit to the page count (two here) keeps both page fragments alive
        // while the user swipes between them.
        pagerCategories.setOffscreenPageLimit(itensPages.length);
        pagerCategories.setPageMargin(20);
        pagerCategories.setAdapter(pagerAdapter);
        psTabStrip.setViewPager(pagerCategories);
        psTabStrip.setIndicatorColorResource(R.color.green_normal);
        psTabStrip.setTextColor(getResources().getColor(R.color.light_gray));
        psTabStrip.setOnPageChangeListener(pageChangeListener);
        psTabStrip.setVisibility(View.VISIBLE);
    }

    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener(){
        @Override
        public void onPageSelected(int i) {
            // Each page change asks the activity to rebuild its options menu so the menu can match
            // the selected page.
            getActivity().supportInvalidateOptionsMenu();
        }
    };

    // Retorna a array com os itens do pager a ser exibidos
    private QuizPageCategoriesAdapter.ItemPage[] getPageItens (){
        // The free page gets no arguments; only the premium page receives the ATIVO_PREMIUM flag
        // set to true, and this is all that tells the two pages apart. Array order sets the tab
        // order, free first.
        QuizCategoriesPageFragment free = new QuizCategoriesPageFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean(Tag.ATIVO_PREMIUM.getDescription(), true);
        QuizCategoriesPageFragment premium = new QuizCategoriesPageFragment();
        premium.setArguments(bundle);

        return new QuizPageCategoriesAdapter.ItemPage[] {
                new QuizPageCategoriesAdapter.ItemPage(free, getString(R.string.category_free)),
                new QuizPageCategoriesAdapter.ItemPage(premium, getString(R.string.category_premium))
        };
    }
}
