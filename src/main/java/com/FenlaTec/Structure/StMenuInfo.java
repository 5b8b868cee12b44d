/*
 * Reads one menu category from a JSON object and expands its "value" array into a list of child
 * StMenuInfo items, one per menu. The parent keeps the category id and name, and each child holds
 * one menu's id, name, price, text, image and time. clone is shallow, so a clone shares
 * m_stMenuList with its source.
 */
package com.FenlaTec.Structure;

import android.webkit.URLUtil;

import com.FenlaTec.Custom.CustomJsonArray;
import com.FenlaTec.Custom.CustomJsonObject;

import java.util.ArrayList;

public class StMenuInfo implements Cloneable {

    public int sID;
    public int sPrice;
    public int sTime;
    public int sCategoryID;
    public String strName;
    public String strDetailText;
    public String strImageURL;
    public String strCategoryName;

    /**
     * Filled by ParseJson with one new child per array element, in array order, and null until
     * then.
     */
    public ArrayList<StMenuInfo> m_stMenuList;

    public StMenuInfo() {
    }

    public StMenuInfo(CustomJsonObject _JsonObject) {
        ParseJson(_JsonObject);
    }

    @Override
    public StMenuInfo clone() {
        StMenuInfo cloneData = null;

        try {
            cloneData = (StMenuInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            cloneData = new StMenuInfo();
        } // end try ~ catch

        return cloneData;
    } // end function clone

    public boolean ParseJson(CustomJsonObject _JsonObject)
    {
        boolean boReturn = false;

        if (_JsonObject != null)
        {
            sCategoryID = _JsonObject.getInt("categoryId");
            strCategoryName = _JsonObject.getString("categoryName");

            CustomJsonArray objArray = _JsonObject.getJSONArray("value");

            m_stMenuList = new ArrayList<>();

            for (int ii = 0; ii < objArray.length(); ii++)
            {
                CustomJsonObject objJsonMenu = objArray.getJSONObject(ii);

                StMenuInfo stData = new StMenuInfo();
                // Only the first child copies the category id and name; later children keep the
                // defaults 0 and null.
                if (0 == ii)
                {
                    stData.sCategoryID = sCategoryID;
                    stData.strCategoryName = strCategoryName;
                }
                stData.sID = objJsonMenu.getInt("menuId");
                stData.strName = objJsonMenu.getString("name");
                stData.sPrice = objJsonMenu.getInt("price");
                stData.strDetailText = objJsonMenu.getString("detailText");
                stData.strImageURL = objJsonMenu.getString("imagePath");
                // An image path that URLUtil does not accept as a URL becomes an empty string, so
                // each child holds either an accepted URL or "".
                if( !URLUtil.isValidUrl(stData.strImageURL) )
                {
                    stData.strImageURL = "";
                }
                stData.sTime = objJsonMenu.getInt("menuTime");
                m_stMenuList.add(stData);
            }
            boReturn = true;
        } // end if

        return boReturn;
    } // end function ParseJson
} // end class StMenuInfo
