/*
 * Holds one hair catalog entry built from a JSON object, gathering its image URLs into a list
 * before reading the plain fields. ParseJson replaces the list with a fresh one on each call, so
 * repeated parsing does not accumulate URLs. clone is shallow, so a clone and its source share the
 * same list object until one of them is parsed again.
 */
package com.FenlaTec.Structure;

import com.FenlaTec.Custom.CustomJsonArray;
import com.FenlaTec.Custom.CustomJsonObject;

import java.util.ArrayList;
import java.util.List;

public class StHairCatalog implements Cloneable {

    public boolean bGood;

    public int sID;
    public int sGoodCount;
    public int sStylistID;

    /**
     * Starts as an empty list rather than null, so a default-constructed entry can be iterated
     * without a null check.
     */
    public List<String> strImageURLList = new ArrayList<>();

    public String strMessage;
    public String strStylistName;
    public String strArea;

    public StHairCatalog() {
    }

    public StHairCatalog(CustomJsonObject _JsonObject) {
        ParseJson(_JsonObject);
    }

    @Override
    public StHairCatalog clone() {
        StHairCatalog cloneData = null;

        try {
            cloneData = (StHairCatalog) super.clone();
        } catch (CloneNotSupportedException e) {
            cloneData = new StHairCatalog();
        } // end try ~ catch

        return cloneData;
    } // end function clone

    public boolean ParseJson(CustomJsonObject _JsonObject)
    {
        boolean boReturn = false;

        if (_JsonObject != null)
        {
            sID = _JsonObject.getInt("id");

            strImageURLList = new ArrayList<>();
            // Records whether the "image" array yielded any URL; if it did not, the same key is
            // retried as a single string.
            boolean boGotImage = false;
            CustomJsonArray objImagePath = _JsonObject.getJSONArray("image");
            if (null != objImagePath && 0 != objImagePath.length())
            {
                for (int ii = 0; ii < objImagePath.length(); ii++)
                {
                    strImageURLList.add(objImagePath.getString(ii));
                    boGotImage = true;
                }
            }
            if (false == boGotImage)
            {
                String strImageURL = _JsonObject.getString("image");
                if (null != strImageURL && 0 != strImageURL.length())
                    strImageURLList.add(strImageURL);
            }
            // Only when "image" was a non-empty array are the entries of "imageUrls" appended
            // after it. For example, image ["a","b"] with imageUrls ["c"] gives a, b, c, while a
            // plain string image skips "imageUrls" altogether.
            if (null != objImagePath && 0 != objImagePath.length())
            {
                objImagePath = _JsonObject.getJSONArray("imageUrls");
                for (int ii = 0; ii < objImagePath.length(); ii++)
                    strImageURLList.add(objImagePath.getString(ii));
            }

            sGoodCount = _JsonObject.getInt("goodCount");
            strStylistName = _JsonObject.getString("stylistName");
            strMessage = _JsonObject.getString("message");
            sStylistID = _JsonObject.getInt("stylistID");
            strArea = _JsonObject.getString("area");
            bGood = _JsonObject.getBoolean("isGood");

            boReturn = true;
        } // end if

        return boReturn;
    }
}
