/*
 * Shows a screen that only sets activity_user_instruction as its content, with no further logic.
 */
package norrelin.dailyearnmoney.spintowin.Tools;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import norrelin.dailyearnmoney.spintowin.R;

public class UserInstruction extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_instruction);
    }
}
