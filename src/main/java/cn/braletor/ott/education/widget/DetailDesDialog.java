/*
 * Shows three texts given at construction in the dialog_detail_des layout. The texts are kept in
 * final fields and only set on the views once onCreate has inflated the layout.
 */
package cn.braletor.ott.education.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import cn.braletor.dalnotra.edu.R;

/**
 * The full description of a series (name, episode
 * count, text that scrolls with up/down); back closes it.
 */
public class DetailDesDialog extends Dialog {

    private final String name;
    private final String count;
    private final String des;

    /**
     * The theme resource goes straight to Dialog, so it decides the window's look.
     */
    public DetailDesDialog(Context context, int themeResId, String name, String count, String des) {
        super(context, themeResId);
        this.name = name;
        this.count = count;
        this.des = des;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById lookups below; otherwise they find no
        // views.
        setContentView(R.layout.dialog_detail_des);
        ((TextView) findViewById(R.id.tv_des_name)).setText(name);
        ((TextView) findViewById(R.id.tv_des_count)).setText(count);
        ((TextView) findViewById(R.id.tv_des_content)).setText(des);
    }
}
