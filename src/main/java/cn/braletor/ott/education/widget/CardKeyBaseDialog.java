package cn.braletor.ott.education.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.braletor.dalnotra.edu.R;

/**
 * Common part of the card-key dialogs: a title, a message, a confirm button and an optional
 * cancel button, in layout dialog_card_key.
 */
abstract class CardKeyBaseDialog extends DialogFragment implements View.OnClickListener {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_card_key, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView btnOk = view.findViewById(R.id.btn_ok);
        TextView btnCancel = view.findViewById(R.id.btn_cancel);
        // Both buttons share onClick. Only the OK button's id leads to onConfirm.
        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        // Runs after the listeners are set, so subclasses only fill texts and choose the cancel
        // button's visibility.
        bindView(view.findViewById(R.id.tv_title), view.findViewById(R.id.tv_msg), btnOk, btnCancel);
        // Focus starts on OK, so the enter key confirms by default.
        btnOk.requestFocus();
    }

    @Override
    public void onClick(View v) {
        // Dismissed first, so onConfirm can open another dialog or navigate. Cancel only
        // dismisses.
        dismiss();
        if (v.getId() == R.id.btn_ok) {
            onConfirm();
        }
    }

    /** Fills the texts; the cancel button is hidden unless shown here. */
    protected abstract void bindView(TextView tvTitle, TextView tvMsg, TextView btnOk, TextView btnCancel);

    /** The confirm button was pressed (the dialog is already dismissed). */
    protected void onConfirm() {
    }
}
