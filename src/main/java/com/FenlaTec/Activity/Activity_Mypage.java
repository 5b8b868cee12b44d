package com.FenlaTec.Activity;

import android.os.Bundle;

import com.FenlaTec.R;

/**
 * Only shows the regular user's my-page layout.
 */
public class Activity_Mypage extends Activity_Base
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Nothing is requested or bound; the layout alone makes up the screen.
        setContentView(R.layout.activity_mypage);
    }
}
