/*
 * Holds one area record read from a JSON object through ParseJson, which the JSON constructor
 * calls and callers may call again to overwrite the fields; clone makes a shallow field copy.
 */
package com.FenlaTec.Structure;

import com.FenlaTec.Custom.CustomJsonObject;

public class StAreaInfo implements Cloneable {

    public int sID;
    public int sParentID;
    public boolean bIsDetail;
    public String strAreaName;

    public StAreaInfo() {
    }

    public StAreaInfo(CustomJsonObject _JsonObject) {
        ParseJson(_JsonObject);
    }

    @Override
    public StAreaInfo clone() {
        StAreaInfo cloneData = null;

        try {
            cloneData = (StAreaInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            cloneData = new StAreaInfo();
        } // end try ~ catch

        return cloneData;
    } // end function clone

    public boolean ParseJson(CustomJsonObject _JsonObject)
    {
        boolean boReturn = false;

        if (_JsonObject != null) {
            sID = _JsonObject.getInt("id");
            strAreaName = _JsonObject.getString("name");
            // bIsDetail is true only when the integer is exactly 1; 0, 2 or any other value gives
            // false.
            bIsDetail = (1 == _JsonObject.getInt("bIsDetail"));

            boReturn = true;
        } // end if

        return boReturn;
    }
}
