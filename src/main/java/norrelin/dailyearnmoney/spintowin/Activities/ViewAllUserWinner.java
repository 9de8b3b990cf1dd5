/*
 * Inflates one fixed layout on creation and adds no listeners or data of its own; home's
 * btnTopWinner opens it, as NavigationTest checks.
 */
package norrelin.dailyearnmoney.spintowin.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import norrelin.dailyearnmoney.spintowin.R;

/**
 * Screen that only shows the activity_view_all_user_winner layout.
 */
public class ViewAllUserWinner extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_all_user_winner);
    }
}
