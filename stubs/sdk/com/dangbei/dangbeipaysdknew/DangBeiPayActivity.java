package com.dangbei.dangbeipaysdknew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the Dangbei pay SDK (not served here): finishes at once with RESULT_OK, "back" = 3
 * (cancelled) and "Out_trade_no" = the "order" extra. Only a test's completeNextPayForTest()
 * makes the next result "back" = 1 (paid). Must be declared in the app manifest.
 */
public class DangBeiPayActivity extends Activity {
    private static boolean sPayNext;

    /** Test hook: the next pay reports success. */
    public static void completeNextPayForTest() {
        sPayNext = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("back", sPayNext ? 1 : 3);
        data.putExtra("Out_trade_no", getIntent().getStringExtra("order"));
        sPayNext = false;
        setResult(RESULT_OK, data);
        finish();
    }
}
