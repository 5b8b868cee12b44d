/*
 * Builds a two-tab screen the same way as the favourites screen. The adapter gets the recent-salon
 * page first and the recent-hair page second, and setupWithViewPager turns them into tabs in that
 * order.
 */
package com.FenlaTec.Activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.FenlaTec.Adapter.Adapter_PagerManager;
import com.FenlaTec.R;

/**
 * Tabs over a pager of the user's recently viewed salons and hair styles, laid out as the catalog tab.
 */
public class Activity_Recently extends Activity_Base
{
    private Adapter_PagerManager m_Adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_catalog);

        TabLayout tab_layout = (TabLayout)findViewById(R.id.tab_layout);
        ViewPager viewPager = (ViewPager)findViewById(R.id.groups_viewpager);

        m_Adapter = new Adapter_PagerManager(getSupportFragmentManager());
        m_Adapter.addCategory(Adapter_PagerManager.EnPagerType.enRecentlySalon);
        m_Adapter.addCategory(Adapter_PagerManager.EnPagerType.enRecentlyHair);

        // The adapter is set first so that setupWithViewPager finds its pages when it builds the
        // tabs.
        viewPager.setAdapter(m_Adapter);
        tab_layout.setupWithViewPager(viewPager);
    }
}
