/*
 * Holds one news entry read from four string keys of a JSON object. ParseJson returns false and
 * leaves the fields as they were when given null, and clone makes a shallow field copy.
 */
package com.FenlaTec.Structure;

import com.FenlaTec.Custom.CustomJsonObject;

public class StNewsInfo implements Cloneable {

    public String strTitle;
    public String strImageURL;
    public String strURL;
    public String strDay;

    public StNewsInfo() {
    }

    public StNewsInfo(CustomJsonObject _JsonObject) {
        ParseJson(_JsonObject);
    }

    @Override
    public StNewsInfo clone() {
        StNewsInfo cloneData = null;

        try {
            cloneData = (StNewsInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            cloneData = new StNewsInfo();
        } // end try ~ catch

        return cloneData;
    } // end function clone

    public boolean ParseJson(CustomJsonObject _JsonObject)
    {
        boolean boReturn = false;

        if (_JsonObject != null) {
            strTitle = _JsonObject.getString("title");
            strImageURL = _JsonObject.getString("image");
            // The link is read from the upper-case "URL" key, unlike the lower-case keys around
            // it.
            strURL = _JsonObject.getString("URL");
            strDay = _JsonObject.getString("day");

            boReturn = true;
        } // end if

        return boReturn;
    } // end function ParseJson
}
