/*
 * Turns a failed network call's throwable into user feedback. Timeouts, refused connections, TLS
 * handshake failures and HTTP 504 or 404 replies all show one toast key. HTTP 401 opens a login
 * dialog on the activity the application currently holds, HTTP 402 has its own key, and other
 * status codes share a key with an unknown host.
 */
package melon.south.com.baselibrary.mvp.net.netutils;

import com.ixlebex.appframework_library.dialog.CustomDialog;
import com.obvavo.watermelon.base.SuperApplication;
import com.obvavo.watermelon.util.LogUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import melon.south.com.baselibrary.util.ToastUtils;

import retrofit2.HttpException;

/**
 * 网络异常处理
 */

public class HttpExceptionHandleUtil {

    /**
     * Any error raised while showing feedback is caught and printed, and the message is logged in
     * every case. A throwable of any other type shows nothing but is still logged.
     */
    public static void onHttpExceptionHandle(Throwable throwable) {
        try {
            if (throwable instanceof SocketTimeoutException) {
                ToastUtils.showToast("app01139");
            } else if (throwable instanceof ConnectException) {
                ToastUtils.showToast("app01139");
            } else if (throwable instanceof javax.net.ssl.SSLHandshakeException) {
                ToastUtils.showToast("app01139");
            } else if (throwable instanceof HttpException) {
                int code = ((HttpException) throwable).code();

                if (code == 504) {
                    ToastUtils.showToast("app01139");
                } else if (code == 404) {
                    ToastUtils.showToast("app01139");
                } else if (code == 401) {
                    // The login dialog is shown only when the application holds a current-activity
                    // reference; without one, a 401 produces only the log line.
                    if (SuperApplication.application.mCurShowActivityReference != null)
                        CustomDialog.showLoginDialog(SuperApplication.application.mCurShowActivityReference.get());
                } else if (code == 402) {
                    ToastUtils.showToast("app01161");
                } else {
                    ToastUtils.showToast("app01160");
                }
            } else if (throwable instanceof UnknownHostException) {
                ToastUtils.showToast("app01160");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            LogUtils.d("error =" + throwable.getMessage());
        }
    }

}
