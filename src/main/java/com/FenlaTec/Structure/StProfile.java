/*
 * Holds a user's profile read from a JSON object. The JSON constructor runs ParseJson, which sets
 * the stylist flag, name, image, birth and gender from fixed keys and returns true. When the
 * object is null, it returns false and changes nothing. clone copies the fields shallowly.
 */
package com.FenlaTec.Structure;

import com.FenlaTec.Custom.CustomJsonObject;

public class StProfile implements Cloneable {

    public boolean bStylist;

    public int sGender;
    public String strName;
    public String strImageURL;
    public String strBirth;

    public StProfile() {}
    public StProfile(CustomJsonObject _JsonObject) {
        ParseJson(_JsonObject); }

    @Override
    public StProfile clone() {
        StProfile cloneData = null;

        try {
            cloneData = (StProfile) super.clone();
        } catch (CloneNotSupportedException e) {
            cloneData = new StProfile();
        } // end try ~ catch

        return cloneData;
    } // end function clone

    public boolean ParseJson(CustomJsonObject _JsonObject)
    {
        boolean boReturn = false;

        if (null != _JsonObject)
        {
            bStylist = _JsonObject.getBoolean("isStylist");
            strName = _JsonObject.getString("name");
            strImageURL = _JsonObject.getString("image");
            strBirth = _JsonObject.getString("birth");
            // Gender is kept as the raw integer from the JSON; no mapping to named values happens
            // here.
            sGender = _JsonObject.getInt("gender");

            boReturn = true;
        } // end if

        return boReturn;
    } // end function ParseJson
}
