package norrelin.dailyearnmoney.spintowin.Tools;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import norrelin.dailyearnmoney.spintowin.R;

/**
 * First-run tip. Its button stores "show" in the prefs, so the sign-in screen shows it no more.
 */
public class PopUp_tip_Dialog extends Dialog {

    public PopUp_tip_Dialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_tip_dialog);
        findViewById(R.id.btnTipOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PrefManager(getContext()).setString("show", "1");
                dismiss();
            }
        });
    }
}
