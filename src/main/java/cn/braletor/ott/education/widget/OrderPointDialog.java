/*
 * Shows one of two prompts, chosen by the type read when the view is created, and closes the
 * hosting activity through closePage. Type 0 reaches closePage from OK or back. Type 1 reaches it
 * only from the exit button, after notifying the listener.
 */
package cn.braletor.ott.education.widget;

import android.content.DialogInterface;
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
 * OrderPointDialog: the prompt of the QR pay page. Type 0: the order is
 * paid, OK (or back) closes the page. Type 1: back was pressed, "exit" reports through the
 * listener and closes the page, "continue" only closes the dialog.
 */
public class OrderPointDialog extends DialogFragment {

    /**
     * Called only by the type-1 exit button, before the page closes.
     */
    public interface OrderPointDialogListeber {
        void onClickExit();
    }

    /**
     * Defaults to 0, so without setType the success prompt is shown. Any value other than 0 gives
     * the unpaid prompt.
     */
    private int type;
    private OrderPointDialogListeber listener;

    /**
     * Must be called before the view is created, because onCreateView reads the type only once.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setListener(OrderPointDialogListeber listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_order_point, container, false);
        TextView tvTitle = view.findViewById(R.id.tv_point_title);
        TextView btnOk = view.findViewById(R.id.btn_point_ok);
        TextView btnCancel = view.findViewById(R.id.btn_point_cancel);
        if (type == 0) {
            tvTitle.setText("订购成功");
            btnOk.setText("确定");
            btnCancel.setVisibility(View.GONE);
            btnOk.setOnClickListener(v -> closePage());
        } else {
            tvTitle.setText("订单尚未支付，确定要离开吗？");
            btnOk.setText("继续支付");
            btnCancel.setVisibility(View.VISIBLE);
            // "Continue paying" only closes the dialog and leaves the page open.
            btnOk.setOnClickListener(v -> dismiss());
            // The listener runs first, while the activity is still alive, and then the page is
            // closed.
            btnCancel.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClickExit();
                }
                closePage();
            });
        }
        return view;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // For type 1, back only closes the dialog, just like "continue".
        super.onCancel(dialog);
        // back on the success prompt leaves the paid order's page too
        if (type == 0) {
            closePage();
        }
    }

    /**
     * Dismisses first, then finishes the activity. If the fragment is no longer attached, only the
     * dismiss happens.
     */
    private void closePage() {
        dismiss();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
