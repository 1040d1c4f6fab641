/*
 * First step of the setup flow: the agree button makes sure the app may draw over other apps
 * before PermissionFragment is shown. If the permission is already granted, the flow moves on at
 * once. Otherwise the system overlay settings screen for this package opens, and the flow moves on
 * when it returns.
 */
package com.calverel.calleridtracker;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.torioxappsstudio.calleridapp.R;

public class DrawOverFragment extends Fragment {

    View rootView;
    /**
     * Only tells this fragment's own settings request apart in onActivityResult.
     */
    final int overlayRequestCode = 201;

    Button agreeButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance){
        rootView = inflater.inflate(R.layout.drawover, container, false);

        agreeButton = rootView.findViewById(R.id.btn_agree);

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean canDrawOverlays = true;
                // check if you're allowed to draw overlay
                if (!Settings.canDrawOverlays(getContext())) {
                    canDrawOverlays = false;
                    // bring up the settings Activity where user can grant the permission
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getActivity().getPackageName()));
                    // Opens the system screen for this package. Control comes back through
                    // onActivityResult, not through this handler.
                    startActivityForResult(intent, overlayRequestCode);
                }
                if (canDrawOverlays) {
                    // overlay permission already granted
                    MainActivity.switchFragment(getActivity(),new PermissionFragment());
                }
            }
        });



        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The flow moves on whenever the settings screen returns, whatever the result code,
        // without checking canDrawOverlays again.
        if (requestCode == overlayRequestCode) {
            MainActivity.switchFragment(getActivity(),new PermissionFragment());
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstance){
        super.onActivityCreated(savedInstance);
    }


}
