/*
 * Drives a verification-code button's countdown. While ticking, the button is unclickable and
 * shows the remaining seconds; on finish, it shows the get-again string and becomes clickable
 * again.
 */
package gsdk.impl.account.toutiao;

import android.widget.TextView;

import com.bytedance.ttgame.framework.module.util.CountDownTimer;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.account.impl.R;

public class CaptchaCountDownTimer extends CountDownTimer {

    private TextView captchaButton;

    public CaptchaCountDownTimer(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.captchaButton = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        captchaButton.setClickable(false);
        // Rounds to the nearest second, so 4,600 ms remaining displays 5s and 4,400 ms displays
        // 4s.
        long displaySeconds = Math.round((double) millisUntilFinished / 1000.0);
        captchaButton.setText(displaySeconds + "s");
    }

    @Override
    public void onFinish() {
        String text =  ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().
                getString(R.string.gsdk_account_get_captcha_again);
        captchaButton.setText(text);
        captchaButton.setClickable(true);
    }
}
