/*
 * Shows the stylist my-page screen by inflating its layout, with no further behavior.
 */
package com.FenlaTec.Activity;

import android.os.Bundle;

import com.FenlaTec.R;

public class Activity_StylistMyPage extends Activity_Base
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stylistmypage);
    }
}
