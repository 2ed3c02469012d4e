/* Stand-in for the host's toast helper (com.weltetia.jdsdk.widget.ToastUtils): a short toast on the
 * application; callable from any thread, as in the host. */
package com.weltetia.jdsdk.widget;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.weltetia.common.auraSetting.AuraGlobalSetting;

public class ToastUtils {
    public static void showToast(String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(AuraGlobalSetting.getApplication(), msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new ShowRunnable(msg));
        }
    }

    static class ShowRunnable implements Runnable {
        private final String msg;

        ShowRunnable(String msg) {
            this.msg = msg;
        }

        @Override
        public void run() {
            showToast(msg);
        }
    }
}
