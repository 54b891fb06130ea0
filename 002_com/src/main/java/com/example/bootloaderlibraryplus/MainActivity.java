/*
 * Demo screen that starts a bootloader check on click and shows the result. click hands the
 * package manager and a callback to BootLoaderUtils.getBootLoader; the callback, displayResult,
 * may run on the executor thread, so it posts the text and toast to the UI thread and logs the
 * same summary.
 */
package com.example.bootloaderlibraryplus;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.bootloaderlibraryplus.bean.ResultBean;

public class MainActivity extends AppCompatActivity {
    private TextView mTv;
    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mActivity = this;
        mTv = findViewById(R.id.tv);
    }

    public void click(View view) {
        // Results arrive synchronously for setup errors or later from the executor thread;
        // displayResult handles both.
        BootLoaderUtils.getBootLoader(getPackageManager(), data -> {
                    displayResult(data);
                }
        );
    }

    private void displayResult(ResultBean attestationResult) {
        // A null result produces no text, toast or log.
        if (attestationResult == null) return;
        int bootloaderStatus = attestationResult.getBootLoaderStatus();
        int identityStatus = attestationResult.getIdentityStatus();
        String teeEnforced = attestationResult.getTeeEnforced();
        String softwareEnforced = attestationResult.getSoftwareEnforced();
        String x509Certificates = attestationResult.getX509Certificates();
        String result = "";
        // Status values follow the mapping in BootLoaderUtils; -1 for errors and any other value
        // fall to the default message.
        switch (bootloaderStatus) {
            case 0:
                result = "检测结果未知";
                break;
            case 1:
                result = "检测到-已解锁";
                break;
            case 2:
                result = "检测到-信任根由最终用户设置";
                break;
            case 3:
                result = "检测到-已锁定";
                break;
            default:
                result = "检测异常报错";
                break;
        }
        // result is reassigned in the switch, so an effectively final copy is needed for the
        // anonymous Runnable to capture it.
        String finalResult = result;
        // Views and toasts must be touched on the main thread, while this method can run on the
        // executor's worker thread.
        mActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        mTv.setText(
                                "bootloaderStatus :"
                                        + bootloaderStatus
                                        + "\nidentityStatus："
                                        + identityStatus
                                        + "\nteeEnforced："
                                        + teeEnforced
                                        + "\nsoftwareEnforced："
                                        + softwareEnforced
                                        + "\nx509Certificates："
                                        + x509Certificates
                        );
                        Toast.makeText(mActivity, finalResult, Toast.LENGTH_SHORT).show();
                    }
                });
        // Logged at error level on the calling thread, with the same text that is shown on screen.
        String info =
                "bootloaderStatus :"
                        + bootloaderStatus
                        + "\nidentityStatus："
                        + identityStatus
                        + "\nteeEnforced："
                        + teeEnforced
                        + "\nsoftwareEnforced："
                        + softwareEnforced
                        + "\nx509Certificates："
                        + x509Certificates;

        Log.e("AppApplication", info);
    }
}
