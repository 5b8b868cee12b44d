/*
 * Holds one coupon read from a JSON object. The JSON constructor delegates to ParseJson, which
 * overwrites the fields from fixed keys and returns true. Given null, it returns false and leaves
 * every field as it was. clone copies the fields shallowly, so the copy shares the same String
 * instances, which is harmless because strings are immutable.
 */
package com.FenlaTec.Structure;

import com.FenlaTec.Custom.CustomJsonObject;

public class StCouponInfo implements Cloneable {

    public int sID;
    public int sShopID;
    public int sPrice;
    public boolean bFirst;
    public String strTitle;
    public String strCategory;
    public String strDetail;
    public String strPresentation;
    public String strExpire;
    public String strConditionOfUse;

    public StCouponInfo() {
    }

    public StCouponInfo(CustomJsonObject _JsonObject) {
        ParseJson(_JsonObject);
    }

    @Override
    public StCouponInfo clone() {
        StCouponInfo cloneData = null;

        try {
            cloneData = (StCouponInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            cloneData = new StCouponInfo();
        } // end try ~ catch

        return cloneData;
    } // end function clone

    public boolean ParseJson(CustomJsonObject _JsonObject)
    {
        boolean boReturn = false;

        if (_JsonObject != null) {
            sID = _JsonObject.getInt("id");
            sShopID = _JsonObject.getInt("shopID");
            strTitle = _JsonObject.getString("title");
            strCategory = _JsonObject.getString("category");
            strDetail = _JsonObject.getString("detail");
            sPrice = _JsonObject.getInt("price");
            strPresentation = _JsonObject.getString("presentation");
            // The expiry text comes from the "deadline" key and the conditions text from
            // "conditions", so the JSON keys differ from the field names.
            strExpire = _JsonObject.getString("deadline");
            strConditionOfUse = _JsonObject.getString("conditions");
            bFirst = _JsonObject.getBoolean("isFirst");

            boReturn = true;
        } // end if

        return boReturn;
    }
}
