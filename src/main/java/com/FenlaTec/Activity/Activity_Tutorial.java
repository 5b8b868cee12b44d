package com.FenlaTec.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.FenlaTec.Manager.MultiLanguageManager;
import com.FenlaTec.R;

/**
 * First-launch tutorial; a tap anywhere goes on to the main screen, whose tutorial overlay
 * clears the tutorial flag at its last step.
 */
public class Activity_Tutorial extends Activity_Base implements View.OnClickListener
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        // Every text on this screen is looked up by text ID in the language manager rather than
        // set in the layout.
        MultiLanguageManager Language = MultiLanguageManager.GetInstance();
        ((TextView)findViewById(R.id.text_title)).setText(Language.GetText("9110"));
        ((TextView)findViewById(R.id.text_message)).setText(Language.GetText("9111"));
        ((TextView)findViewById(R.id.text_start)).setText(Language.GetText("9112"));

        // The listener sits on the whole layout, so a tap anywhere on the screen moves on.
        findViewById(R.id.layout_tutorial).setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent();
        intent.setClass(this, Activity_Main.class);
        startActivity(intent);
        // Finishing keeps Back on the main screen from returning here.
        finish();
    }
}
