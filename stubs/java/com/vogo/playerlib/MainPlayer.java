// Stand-in for the VoGo player library's MainPlayer (com.vogo.playerlib, not served here): a video
// player is not rebuilt; it shows the title and the VoGo project id it was given.
package com.vogo.playerlib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MainPlayer extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("playerTitle") + "\n" + getIntent().getIntExtra("vogoEventsProjectId", 0));
        setContentView(text);
    }
}
