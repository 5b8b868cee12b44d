/*
 * Holds one search condition read from a JSON object. ParseJson sets the id and title id, then
 * stores the "name" text in one of two fields depending on the title id. clone is a shallow field
 * copy.
 */
package com.FenlaTec.Structure;

import com.FenlaTec.Custom.CustomJsonObject;

public class StSearchItem implements Cloneable {

    public boolean bIsChecked;

    public int sID;
    public int sAreaID;
    public int sTitleID;

    public String strItem;
    public String strHeader;

    public StSearchItem() {}
    public StSearchItem(CustomJsonObject _JsonObject) {
        ParseJson(_JsonObject); }

    @Override
    public StSearchItem clone() {
        StSearchItem cloneData = null;

        try {
            cloneData = (StSearchItem) super.clone();
        } catch (CloneNotSupportedException e) {
            cloneData = new StSearchItem();
        } // end try ~ catch

        return cloneData;
    } // end function clone

    public boolean ParseJson(CustomJsonObject _JsonObject)
    {
        boolean boReturn = false;

        if (null != _JsonObject)
        {
            sID = _JsonObject.getInt("id");
            sTitleID = _JsonObject.getInt("titleID");

            // A title id of -1 makes the name an item; any other value, including 0, makes it a
            // header. The field not chosen keeps its previous value, which is null on a new
            // object.
            if(-1 == sTitleID)
                strItem = _JsonObject.getString("name");
            else
                strHeader = _JsonObject.getString("name");

            boReturn = true;
        } // end if

        return boReturn;
    } // end function ParseJson
}
