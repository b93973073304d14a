/*
 * Shows a fixed layout as a dialog with a single enter button, which gets focus when the dialog is
 * created and dismisses it when clicked. Back presses and outside touches do not close it.
 */
package cn.braletor.ott.education.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.braletor.dalnotra.edu.R;

public class HomeClassUpDialog extends Dialog implements View.OnClickListener {

    protected ImageView btnEnter;
    private Context mContext;

    /**
     * The theme id comes first here, unlike the superclass constructor, which takes the context
     * first.
     */
    public HomeClassUpDialog(int themeResId, Context context) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_home_class_up);
        initView();
        setCancelable(false);
    }

    private void initView() {
        btnEnter = findViewById(R.id.btn_enter);
        btnEnter.setOnClickListener(this);

        btnEnter.requestFocus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_enter:
                dismiss();
                break;
        }

    }
}
