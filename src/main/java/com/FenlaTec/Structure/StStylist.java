/*
 * Holds one stylist read from a JSON object, together with a comparator that orders stylists by
 * like count. ParseJson takes a single image URL, from the first element of the "image" array or
 * else from "image" as a string, and blanks it unless URLUtil accepts it as a URL. clone is a
 * shallow field copy.
 */
package com.FenlaTec.Structure;

import android.webkit.URLUtil;

import com.FenlaTec.Custom.CustomJsonArray;
import com.FenlaTec.Custom.CustomJsonObject;

import java.util.Comparator;

public class StStylist implements Cloneable {

    public boolean bIsGood;
    public boolean bIsNetReservation;

    /**
     * Filled from the "id" key.
     */
    public int sNo;
    public int sShopID;
    public int sGoodCount;
    public int sGender;

    public String strYear;
    public String strName;
    public String strImageURL;
    public String strMessage;
    public String strAtmosphere;
    public String strTechnology;
    public String strLanguage;
    public String strHobby;

    /**
     * Most liked first, for the lists of highly rated stylists.
     */
    public static final Comparator<StStylist> MOST_LIKED_FIRST = new Comparator<StStylist>() {
        @Override
        public int compare(StStylist _a, StStylist _b) {
            // Subtracting a's count from b's puts higher counts first: a=3 and b=10 give 7, a
            // positive result, so a is placed after b. Equal counts give 0, and a stable sort such
            // as Collections.sort keeps their relative order.
            return _b.sGoodCount - _a.sGoodCount;
        }
    };

    public StStylist() {
    }

    public StStylist(CustomJsonObject _JsonObject) {
        ParseJson(_JsonObject);
    }

    @Override
    public StStylist clone() {
        StStylist cloneData = null;

        try {
            cloneData = (StStylist) super.clone();
        } catch (CloneNotSupportedException e) {
            cloneData = new StStylist();
        } // end try ~ catch

        return cloneData;
    } // end function clone

    public boolean ParseJson(CustomJsonObject _JsonObject)
    {
        boolean boReturn = false;

        if (_JsonObject != null)
        {
            sNo = _JsonObject.getInt("id");
            sShopID = _JsonObject.getInt("shopID");
            strName = _JsonObject.getString("name");
            strMessage = _JsonObject.getString("message");

            boolean bGotImage = false;
            CustomJsonArray objImagePath = _JsonObject.getJSONArray("image");
            // Only the first array element is used; any further images in the array are ignored.
            if (null != objImagePath && 0 != objImagePath.length())
            {
                bGotImage = true;
                strImageURL = objImagePath.getString(0);
            }
            if( false == bGotImage )
            {
                strImageURL = _JsonObject.getString("image");
            }

            // Runs for both image sources, so strImageURL ends as either a URL that URLUtil
            // accepts or an empty string.
            if( !URLUtil.isValidUrl(strImageURL) )
                strImageURL = "";

            sGender = _JsonObject.getInt("gender");
            strYear = _JsonObject.getString("years");
            bIsGood = _JsonObject.getBoolean("isgood");
            // The like count comes from "good_count" and is the value MOST_LIKED_FIRST compares.
            sGoodCount =  _JsonObject.getInt("good_count");
            strAtmosphere = _JsonObject.getString("atmosphere");
            strTechnology = _JsonObject.getString("technology");
            strLanguage = _JsonObject.getString("language");
            strHobby = _JsonObject.getString("hobby");
            bIsNetReservation = _JsonObject.getBoolean("isNetReservation");

            boReturn = true;
        } // end if

        return boReturn;
    } // end function ParseJson
}
