/*
 * Supplies ViewPager pages from an ordered list of EnPagerType values filled by addCategory;
 * count, position and title all read that list. getItem maps each type to its fragment: the two
 * catalog genders to Pager_Catalog, other catalog kinds and recent hair to Fragment_CatalogList,
 * the salon kinds to Fragment_Salonlist, and the rest to Fragment_Stylistlist. Since getCount
 * reads the list on each call, categories added after the pager is attached change what it sees.
 */
package com.FenlaTec.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.FenlaTec.Fragment.Fragment_CatalogList;
import com.FenlaTec.Fragment.Fragment_Salonlist;
import com.FenlaTec.Fragment.Fragment_Stylistlist;
import com.FenlaTec.Manager.MultiLanguageManager;
import com.FenlaTec.ViewPager.Pager_Catalog;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter whose pages are the categories added with addCategory, in insertion order; the
 * tab titles come from each category's text ID.
 */
public class Adapter_PagerManager extends FragmentPagerAdapter {

    /**
     * Page kinds. sType is what the list fragments store under "type" in their arguments.
     */
    public enum EnPagerType {
        /**
         * The sType values run 0 to 9 in declaration order, matching each constant's ordinal.
         */
        enCatalogLadies(0, "9100"),
        enCatalogMans(1, "9101"),
        enCatalogNew(2, "9102"),
        enCatalogHighly(3, "9103"),
        enRecentlySalon(4, "9104"),
        enRecentlyHair(5, "9105"),
        enFavoriteSalon(6, "9106"),
        /**
         * The two stylist kinds reuse the text IDs of enCatalogNew and enCatalogHighly, so each
         * pair shows the same tab title.
         */
        enStylistNew(7, "9102"),
        enStylistHighly(8, "9103"),
        enFavoriteStylist(9, "9107");

        public final int sType;
        public final String strTextID;

        EnPagerType(int _sType, String _strTextID) {
            sType = _sType;
            strTextID = _strTextID;
        }
    }

    /**
     * Positions index this list directly; a type added twice gives two pages of that kind.
     */
    private List<EnPagerType> m_enTypeList = new ArrayList<EnPagerType>();

    public Adapter_PagerManager(FragmentManager _fm) {
        super(_fm);
    }

    public void addCategory(EnPagerType _enType) {
        m_enTypeList.add(_enType);
    }

    @Override
    public Fragment getItem(int position) {
        // The pager asks only for positions from 0 to getCount() - 1, which keeps this lookup in
        // range.
        EnPagerType enType = m_enTypeList.get(position);
        switch (enType) {
            case enCatalogLadies:
                // The flag is false for ladies and true for mens.
                return Pager_Catalog.newInstance(false);
            case enCatalogMans:
                return Pager_Catalog.newInstance(true);
            case enCatalogNew:
            case enCatalogHighly:
            case enRecentlyHair:
                return Fragment_CatalogList.newInstance(enType);
            case enRecentlySalon:
            case enFavoriteSalon:
                return Fragment_Salonlist.newInstance(enType);
            // Reached by enStylistNew, enStylistHighly and enFavoriteStylist.
            default:
                return Fragment_Stylistlist.newInstance(enType);
        }
    }

    @Override
    public int getCount() {
        return m_enTypeList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title is looked up anew on each call rather than cached.
        return MultiLanguageManager.GetInstance().GetText(m_enTypeList.get(position).strTextID);
    }
}
