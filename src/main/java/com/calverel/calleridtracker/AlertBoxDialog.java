/*
 * Builds a modal dialog with a white card background from the alertbox layout, filling its title,
 * message and single button from the constructor arguments. An image is shown only for one exact
 * title, and the caller's listener alone decides what the button does, including closing the
 * dialog.
 */
package com.calverel.calleridtracker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torioxappsstudio.calleridapp.R;

public class AlertBoxDialog extends Dialog {

    TextView titleView;
    TextView messageView;
    Button actionButton;

    public AlertBoxDialog(Context context, String title, String message, String buttonName, View.OnClickListener listener){
        super(context);
        getWindow().setBackgroundDrawableResource(R.drawable.whitecard);
        setContentView(R.layout.alertbox);

        // The match is exact and case-sensitive, so any other title hides the image. The title
        // must be non-null because equals is called on it.
        if(title.equals("Like using our App")) {
            findViewById(R.id.image).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.image).setVisibility(View.GONE);
        }

        actionButton = findViewById(R.id.actionbtn);
        titleView = findViewById(R.id.title);
        messageView = findViewById(R.id.message);

        titleView.setText(title);
        messageView.setText(message);
        actionButton.setText(buttonName);

        actionButton.setOnClickListener(listener);


    }
}
