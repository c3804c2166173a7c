/*
 * Shows one fragment under a title, both chosen by the launch Intent: framdId picks the fragment
 * in getFragmentInitance and title is a string resource id. prepareWhenStart builds the fragment
 * and puts it in sub_frame, and the back button closes the activity.
 */
package com.meltavan.sb.act;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meltavan.sb.R;
import com.meltavan.sb.fragment.CommonFragment;
import com.meltavan.sb.fragment.ModifyPwdFragment;
import com.meltavan.sb.fragment.UserListFragment;

public class SubAct extends BaseActivity implements View.OnClickListener {
    private final String TAG = "SubAct";
    private Fragment subFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        setContentView(R.layout.act_sub);
        Button btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
    }

    @Override
    public void prepareWhenStart() {
        // Both extras default to 0, so callers must pass a valid string resource as title and one
        // of the layouts handled below as framdId; otherwise subFragment stays null.
        int framdId = getIntent().getIntExtra("framdId", 0);
        int title = getIntent().getIntExtra("title", 0);
        TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setText(title);
        getFragmentInitance(framdId);
        getSupportFragmentManager().beginTransaction().replace(R.id.sub_frame, subFragment).commit();
    }

    /**
     * initance fragment
     * 
     * @param framdId
     */
    private void getFragmentInitance(int framdId) {
        switch (framdId) {
        // Layout ids serve as fragment keys. The password screen also reads the nsrmc extra, which
        // LoginAct supplies on a first login.
        case R.layout.ui_pwd:
            String nsrmc = getIntent().getStringExtra("nsrmc");
            subFragment = new ModifyPwdFragment(nsrmc);
            break;
        case R.layout.ui_qyxx:
            subFragment = new CommonFragment(framdId);
            break;
        case R.layout.view_user_row:
            subFragment = new UserListFragment();
            break;
        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {
        Log.i(TAG, "onClick[view.id:" + v.getId() + "]");
        // Only the back button registers this listener, so every click here closes the activity.
        finish();
    }
}
