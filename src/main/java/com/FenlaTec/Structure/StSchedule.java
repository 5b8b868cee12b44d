/*
 * Holds one schedule entry read from a JSON object: id, start and end time strings, the customer
 * name and the names of its menus. ParseJson keeps the menus twice, as a list with one string per
 * menu and as a single space-joined string, both built in the same loop. bAdded starts false and
 * parsing never touches it. clone is shallow, so a clone shares strMenuList with its source until
 * one of them is parsed again.
 */
package com.FenlaTec.Structure;

import com.FenlaTec.Custom.CustomJsonArray;
import com.FenlaTec.Custom.CustomJsonObject;

import java.util.ArrayList;

public class StSchedule implements Cloneable {

    public int sID;
    public String strStartTime;
    public String strEndTime;
    public String strMenus;
    public String strCustomerName;
    public ArrayList<String> strMenuList;
    public boolean bAdded = false;

    public StSchedule() {
    }

    public StSchedule(CustomJsonObject _JsonObject) {
        ParseJson(_JsonObject);
    }

    @Override
    public StSchedule clone() {
        StSchedule cloneData = null;

        try {
            cloneData = (StSchedule) super.clone();
        } catch (CloneNotSupportedException e) {
            cloneData = new StSchedule();
        } // end try ~ catch

        return cloneData;
    } // end function clone

    public boolean ParseJson(CustomJsonObject _JsonObject)
    {
        boolean boReturn = false;

        if (_JsonObject != null) {
            sID = _JsonObject.getInt("id");
            strStartTime = _JsonObject.getString("startTime");
            strEndTime = _JsonObject.getString("endTime");
            strCustomerName = _JsonObject.getString("customerName");

            CustomJsonArray objMenus = _JsonObject.getJSONArray("menuNames");
            // strMenuList and strMenus are rebuilt on every call; strMenus stays null when there
            // is no menu.
            strMenuList = new ArrayList<>();
            strMenus = null;
            for (int ii = 0; ii < objMenus.length(); ii++) {
                CustomJsonObject objMenu = objMenus.getJSONObject(ii);

                if (null == strMenus)
                    strMenus = "";
                // Each menu text is followed by a space, so two menus whose texts are A and B give
                // "A B " with a trailing space; the list holds the same texts without spaces.
                strMenus += objMenu.toString() + " ";
                strMenuList.add(objMenu.toString());
            }
            boReturn = true;
        } // end if

        return boReturn;
    }
}
