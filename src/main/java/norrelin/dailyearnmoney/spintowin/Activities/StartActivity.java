/*
 * Wires four buttons of the start layout to the screens they open, and turns back into a jump to
 * the exit screen. Each click starts a new activity on top of this one.
 */
package norrelin.dailyearnmoney.spintowin.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import norrelin.dailyearnmoney.spintowin.R;
import norrelin.dailyearnmoney.spintowin.Tools.UserInstruction;

/**
 * Main screen after sign-in: a button for each screen that nothing else starts. Back opens the
 * exit screen.
 */
public class StartActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        open(R.id.btnHome, HomeActivity.class);
        open(R.id.btnProfile, ProfileActivity.class);
        open(R.id.btnSpinStatus, TodaySpinStatusActivity.class);
        open(R.id.btnInstruction, UserInstruction.class);
    }

    /**
     * The class is captured by the anonymous listener, hence final; an id absent from
     * activity_start makes findViewById return null and creation throw here.
     */
    private void open(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartActivity.this, screen));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // No super call, so back never finishes this screen; the exit screen's cancel leads back
        // here, as NavigationTest shows.
        startActivity(new Intent(this, MoreAppsActivity.class));
    }
}
