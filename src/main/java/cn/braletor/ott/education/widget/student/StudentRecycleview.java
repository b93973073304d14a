package cn.braletor.ott.education.widget.student;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The vertical list of the student-data popup; only
 * standard RecyclerView behaviour is used.
 */
public class StudentRecycleview extends RecyclerView {

    public StudentRecycleview(Context context) {
        super(context);
    }

    public StudentRecycleview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StudentRecycleview(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
