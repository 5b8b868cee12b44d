/*
 * Holds one salon read from a JSON object: name, contact text, hours, counts, flags, a star rating
 * and a list of image URLs, plus a Bitmap that ParseJson never sets. ParseJson first gathers
 * images from the "image" key, as an array or else as a single string. It then blanks every entry
 * that is not a valid URL, so the list keeps its positions. clone is shallow, so a clone shares
 * the URL list and the Bitmap with its source.
 */
package com.FenlaTec.Structure;

import android.graphics.Bitmap;
import android.webkit.URLUtil;

import com.FenlaTec.Custom.CustomJsonArray;
import com.FenlaTec.Custom.CustomJsonObject;

import java.util.ArrayList;
import java.util.List;

public class StSalonInfo implements Cloneable {

    public boolean bIsNetReservation;
    public boolean bIsGood;

    public int sID;
    public int sGood_Count;
    public int sWord_of_mouth_count;

    public float fStarCount;

    public List<String> strImageURLList;

    public String strName;
    public String strMessage;
    public String strTel;
    public String strAddress;
    public String strBusinessHours;
    public String strRegular_Holiday;
    public String strMultilingual;

    public Bitmap image;

    public StSalonInfo() {
    }

    public StSalonInfo(CustomJsonObject _JsonObject) {
        ParseJson(_JsonObject);
    }

    @Override
    public StSalonInfo clone() {
        StSalonInfo cloneData = null;

        try {
            cloneData = (StSalonInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            cloneData = new StSalonInfo();
        } // end try ~ catch

        return cloneData;
    } // end function clone

    public boolean ParseJson(CustomJsonObject _JsonObject)
    {
        boolean boReturn = false;

        if (_JsonObject != null) {
            sID = _JsonObject.getInt("id");
            strName = _JsonObject.getString("name");

            strImageURLList = new ArrayList<>();
            boolean boGotImage = false;
            // The "image" key is tried first as an array, and each element is appended in order.
            CustomJsonArray objImagePath = _JsonObject.getJSONArray("image");
            if (null != objImagePath && 0 != objImagePath.length())
            {
                for (int ii = 0; ii < objImagePath.length(); ii++)
                {
                    strImageURLList.add(objImagePath.getString(ii));
                    boGotImage = true;
                }
            }
            // If the array gave nothing, "image" is read as one string and added only when
            // non-empty, so the list may end up empty but never receives an empty fallback.
            if (false == boGotImage)
            {
                String strImageURL = _JsonObject.getString("image");
                if (null != strImageURL && 0 != strImageURL.length())
                    strImageURLList.add(strImageURL);
            }

            // Invalid URLs are replaced with "" rather than removed, so positions match the source
            // data. set does not change the list's size, so calling it inside the for-each loop
            // does not disturb the iteration.
            if (null != strImageURLList && 0 != strImageURLList.size())
            {
                int sIndex = 0;
                for (String item : strImageURLList) {
                    if(!URLUtil.isValidUrl(item))
                        strImageURLList.set(sIndex, "");

                    sIndex += 1;
                }
            }

            // The star rating arrives as a string and is parsed only when non-empty; for example,
            // "4.5" gives 4.5f. A missing or empty value leaves fStarCount as it was, 0 on a new
            // object. Float.parseFloat throws NumberFormatException on non-numeric text.
            String str_star_count = _JsonObject.getString("star_count");
            if( null != str_star_count && 0 != str_star_count.length() ) {
                fStarCount = Float.parseFloat(str_star_count);
            }
            strMessage = _JsonObject.getString("message");
            strTel = _JsonObject.getString("tel");
            strAddress = _JsonObject.getString("address");
            strBusinessHours = _JsonObject.getString("business_hours");
            strRegular_Holiday = _JsonObject.getString("regular_holiday");
            // strMultilingual is read from the "condition_name" key.
            strMultilingual = _JsonObject.getString("condition_name");
            sWord_of_mouth_count = _JsonObject.getInt("word_of_mouth_count");
            bIsGood = _JsonObject.getBoolean("isgood");
            sGood_Count = _JsonObject.getInt("good_count");
            bIsNetReservation = _JsonObject.getBoolean("isNetReservation");

            boReturn = true;
        } // end if

        return boReturn;
    } // end function ParseJson
}
