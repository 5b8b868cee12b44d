/*
 * Holds one review read from a JSON object: the reviewer's name, image, gender and age, a comment
 * and date, five separate float ratings and three flags. ParseJson fills every field from its own
 * key and returns true, or returns false without touching anything when given null. clone is a
 * shallow copy.
 */
package com.FenlaTec.Structure;

import com.FenlaTec.Custom.CustomJsonObject;

public class StReviewInfo implements Cloneable {

    public boolean bReplyEnable;
    public boolean bWriteAuth;
    public boolean bNext;

    public int sID;
    public int sGender;
    public int sAge;

    public float fEvaluation1;
    public float fEvaluation2;
    public float fEvaluation3;
    public float fEvaluation4;
    public float fEvaluation5;

    public String strName;
    public String strImageURL;
    public String strComment;
    public String strDate;

    public StReviewInfo() {}
    public StReviewInfo(CustomJsonObject _JsonObject) {
        ParseJson(_JsonObject);
    }

    @Override
    public StReviewInfo clone() {
        StReviewInfo cloneData = null;

        try {
            cloneData = (StReviewInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            cloneData = new StReviewInfo();
        } // end try ~ catch

        return cloneData;
    } // end function clone

    public boolean ParseJson(CustomJsonObject _JsonObject)
    {
        boolean boReturn = false;

        if (_JsonObject != null) {
            sID = _JsonObject.getInt("id");

            // Write permission comes from "isReviewWrite" and reply ability from "isRe"; each is
            // read on its own and neither depends on the other fields.
            bWriteAuth = _JsonObject.getBoolean("isReviewWrite");
            strImageURL = _JsonObject.getString("image");
            bReplyEnable = _JsonObject.getBoolean("isRe");
            strName = _JsonObject.getString("name");
            sGender = _JsonObject.getInt("gender");
            sAge = _JsonObject.getInt("age");
            strComment = _JsonObject.getString("comment");
            // The five ratings are read independently and not combined here, so a caller wanting
            // an average must compute it; for example, 4, 5, 3, 4 and 4 give 4.0.
            fEvaluation1 = _JsonObject.getFloat("evaluation1");
            fEvaluation2 = _JsonObject.getFloat("evaluation2");
            fEvaluation3 = _JsonObject.getFloat("evaluation3");
            fEvaluation4 = _JsonObject.getFloat("evaluation4");
            fEvaluation5 = _JsonObject.getFloat("evaluation5");
            strDate = _JsonObject.getString("day");
            // bNext is read from the "next" key of this one review object, so every parsed review
            // carries its own copy of the flag.
            bNext = _JsonObject.getBoolean("next");

            boReturn = true;
        } // end if

        return boReturn;
    } // end function ParseJson
}
