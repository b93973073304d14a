package cn.braletor.ott.education.mvp.view;

import androidx.appcompat.app.AppCompatActivity;

/** Placeholder until this page is written (see README). */
public class PlayHistoryActivity extends AppCompatActivity {
}
