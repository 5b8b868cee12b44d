/*
 * Hosts a tabbed catalog screen. A ViewPager is fed by an Adapter_PagerManager holding a ladies
 * page and a mens page, and a TabLayout mirrors those pages as tabs.
 */
package com.FenlaTec.Fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.FenlaTec.Adapter.Adapter_PagerManager;
import com.FenlaTec.R;

public class Fragment_Catalog extends Fragment_Base {
    private Adapter_PagerManager m_Adapter;

    public Fragment_Catalog(){
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceSate) {
        View view = inflater.inflate(R.layout.fragment_catalog, container, false);

        TabLayout tab_layout = (TabLayout)view.findViewById(R.id.tab_layout);
        ViewPager viewPager = (ViewPager)view.findViewById(R.id.groups_viewpager);

        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        m_Adapter = new Adapter_PagerManager(getChildFragmentManager());
        m_Adapter.addCategory(Adapter_PagerManager.EnPagerType.enCatalogLadies);
        m_Adapter.addCategory(Adapter_PagerManager.EnPagerType.enCatalogMans);

        viewPager.setAdapter(m_Adapter);
        // Called after setAdapter so the tab layout can build one tab for each page already added.
        tab_layout.setupWithViewPager(viewPager);

        return view;
    }
}
