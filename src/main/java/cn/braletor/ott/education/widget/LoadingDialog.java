/*
 * Keeps the loading text in a field so it can be set before or after the view exists. A shown flag
 * makes repeated show and dismiss calls harmless. The back key cannot close it, and dismissing
 * tolerates a saved fragment state.
 */
package cn.braletor.ott.education.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import cn.braletor.dalnotra.edu.R;

/**
 * A spinner with a line of text, not cancelable, so the
 * caller's hideLoading ends it. One instance is reused; show while shown and dismiss while not
 * shown do nothing.
 */
public class LoadingDialog extends DialogFragment {

    /**
     * Holds the text until onCreateView can apply it to the view.
     */
    private String textInfo = "";
    private TextView tvInfo;
    /**
     * Set in show and cleared in dismiss. It stops a second show from adding the same fragment
     * twice.
     */
    private boolean shown;

    public static LoadingDialog newInstance() {
        return new LoadingDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog);
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_loading, container, false);
        tvInfo = view.findViewById(R.id.tv_loading_info);
        tvInfo.setText(textInfo);
        return view;
    }

    public void setTextInfo(String text) {
        // A null text becomes empty, so the view never receives null.
        textInfo = text == null ? "" : text;
        // Before the view exists, or after it is destroyed, only the field changes, and
        // onCreateView applies it later.
        if (tvInfo != null) {
            tvInfo.setText(textInfo);
        }
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        if (shown) return;
        shown = true;
        super.show(manager, tag);
    }

    @Override
    public void dismiss() {
        if (!shown) return;
        shown = false;
        // Allowing state loss lets hideLoading run after the activity has saved its state without
        // throwing.
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the destroyed view so later setTextInfo calls only store the text.
        tvInfo = null;
    }
}
