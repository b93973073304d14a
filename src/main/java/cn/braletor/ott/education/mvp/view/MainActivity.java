package cn.braletor.ott.education.mvp.view;

import androidx.appcompat.app.AppCompatActivity;

/** Placeholder until this page is written (see README). */
public class MainActivity extends AppCompatActivity {

    public boolean isRequestPrice;

    public void showLoading() {
    }

    public void hideLoading() {
    }
}
