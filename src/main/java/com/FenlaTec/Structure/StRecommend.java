/*
 * Holds one recommended item read from a JSON object, plus a Bitmap that ParseJson never fills.
 * ParseJson sets the id, like count, message, image URL and name, leaving image and
 * strRecommendType untouched, so those keep whatever a caller assigned. clone is shallow, so a
 * clone points at the same Bitmap as its source.
 */
package com.FenlaTec.Structure;

import android.graphics.Bitmap;

import com.FenlaTec.Custom.CustomJsonObject;

public class StRecommend implements Cloneable {

    public int sID;
    public int sGoodCount;

    public Bitmap image;
    public String strRecommendType;
    public String strName;
    public String strImageURL;
    public String strMessage;

    public StRecommend() {
    }

    public StRecommend(CustomJsonObject _JsonObject) {
        ParseJson(_JsonObject);
    }

    @Override
    public StRecommend clone() {
        StRecommend cloneData = null;

        try {
            cloneData = (StRecommend) super.clone();
        } catch (CloneNotSupportedException e) {
            cloneData = new StRecommend();
        } // end try ~ catch

        return cloneData;
    } // end function clone

    public boolean ParseJson(CustomJsonObject _JsonObject)
    {
        boolean boReturn = false;

        if (_JsonObject != null) {
            sID = _JsonObject.getInt("id");
            // The like count uses the snake_case "good_count" key.
            sGoodCount = _JsonObject.getInt("good_count");
            strMessage = _JsonObject.getString("message");
            strImageURL = _JsonObject.getString("image");
            strName = _JsonObject.getString("name");

            boReturn = true;
        } // end if

        return boReturn;
    } // end function ParseJson
}
