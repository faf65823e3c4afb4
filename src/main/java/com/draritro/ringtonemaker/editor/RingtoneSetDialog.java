package com.draritro.ringtonemaker.editor;

import android.app.Activity;
import android.app.Dialog;
import android.os.Message;
import android.view.View;

import com.draritro.ringtonemaker.R;

/**
 * Asks what to do with a saved ringtone: make it the default, give it to a contact, or nothing.
 * The message is sent with arg1 set to the id of the clicked button.
 */
public class RingtoneSetDialog extends Dialog implements View.OnClickListener {
    private final Message message;

    public RingtoneSetDialog(Activity activity, Message message) {
        super(activity);
        this.message = message;
        setContentView(R.layout.after_save_dialog);
        setTitle("Success!");
        findViewById(R.id.button_make_default).setOnClickListener(this);
        findViewById(R.id.button_choose_contact).setOnClickListener(this);
        findViewById(R.id.button_do_nothing).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        message.arg1 = view.getId();
        message.sendToTarget();
        dismiss();
    }
}
