/*
 * Links an email address to the current account in two steps: the user enters an email and asks
 * for a verification code, then enters the code and confirms. Clicks push input into the view
 * model through setEmailInput and setCodeInput, and handleSendCodeResult and handleBindResult
 * react to the two LiveData results it exposes. A successful send starts a 60-second countdown on
 * the send view. A successful bind stores a masked copy of the email on the current user and, when
 * a source was given, moves to the user center. Views are bound in onViewCreated before
 * onActivityCreated builds the view model, reporter and text watchers, and the click and result
 * handlers rely on that order.
 */
package com.bytedance.ttgame.sdk.module.account.mailbox;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.account.api.GAccountToast;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.ui.IProgressDialog;

import gsdk.impl.account.toutiao.AssociateEmailReporter;
import gsdk.impl.account.toutiao.AssociateEmailViewModel;
import gsdk.impl.account.toutiao.AssociateEmailViewModelFactory;
import gsdk.impl.account.toutiao.AssociatedEmailRepositoryImpl;
import gsdk.impl.account.toutiao.CaptchaCountDownTimer;
import gsdk.impl.account.toutiao.ToutiaoAccountManager;

public class AssociatedMailboxFragment extends Fragment implements View.OnClickListener {
    /**
     * Built in onActivityCreated; clicks feed it input, and its two results are observed for the
     * fragment's lifetime.
     */
    private AssociateEmailViewModel viewModel;
    private ImageView backView;
    private TextView sendCodeView;
    private EditText emailInput;
    private EditText codeInput;
    private ImageView clearEmailView;
    private ImageView clearCodeView;
    private Button okButton;
    private ImageView closeView;

    /**
     * Snapshot of the current user taken when the view is created, used only to fill user ids in
     * reports; -1 is reported when it is null.
     */
    private TTUserInfo userInfo;
    /**
     * At most one countdown runs: any previous timer is cancelled before a new one starts, and
     * onDestroy cancels the last.
     */
    private CaptchaCountDownTimer sendCodeTimer;
    /**
     * Set from the trimmed input on a send-code click, or on the OK click if still empty;
     * handleBindResult masks it on success.
     */
    private String email;
    /**
     * Empty or null means the screen was opened with no source: the back arrow is hidden and a
     * successful bind does not navigate.
     */
    private String source;

    /**
     * Created in onActivityCreated, so the click handlers assume that step has already run.
     */
    private AssociateEmailReporter eventReporter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The "" default makes a missing key behave the same as no source.
            source = getArguments().getString("source", "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_associated_mailbox, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emailInput = view.findViewById(R.id.et_email);
        codeInput = view.findViewById(R.id.et_code);
        sendCodeView = view.findViewById(R.id.send_code);
        clearEmailView = view.findViewById(R.id.img_clear_email);
        clearCodeView = view.findViewById(R.id.img_clear_code);
        okButton = view.findViewById(R.id.btn_ok);
        backView = view.findViewById(R.id.img_back);
        if (TextUtils.isEmpty(source)) {
            backView.setVisibility(View.GONE);
        }
        clearEmailView.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
        clearCodeView.setOnClickListener(this);
        okButton.setOnClickListener(this);
        backView.setOnClickListener(this);
        // Read once here; later changes to the current user are not seen by the error reports.
        userInfo = ToutiaoAccountManager.getInstance().getCurrentUserInfo();

        closeView = view.findViewById(R.id.img_close);
        closeView.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to this fragment, so the same view model instance is returned if the view is
        // recreated while the fragment survives.
        viewModel = ViewModelProviders.of(this,
                AssociateEmailViewModelFactory.getInstance(new AssociatedEmailRepositoryImpl())).get(AssociateEmailViewModel.class);
        viewModel.getSendCodeResult().observe(this, response -> handleSendCodeResult(response));
        viewModel.getBindResult().observe(this, response -> handleBindResult(response));
        // Needs emailInput, codeInput and the other views that onViewCreated has already bound.
        setupTextWatchers();

        eventReporter = new AssociateEmailReporter();
    }

    /**
     * Called for each send-code emission; a null resource is ignored, and only SUCCESS with a body
     * and ERROR do any work.
     */
    private void handleSendCodeResult(Resource<UserInfoResponse> response) {
        if (response == null) {
            return;
        }

        switch (response.status) {
            case SUCCESS:
                UserInfoResponse data = response.data;
                if (data != null) {
                    // A body code of 0 counts as success; any other code is a server-side failure
                    // whose message is shown.
                    if (data.code == 0) {
                        //发送验证码成功，启动倒计时
                        TTUserInfo cachedUserInfo = userInfo;
                        if (cachedUserInfo != null) {
                            eventReporter.reportSendCodeSuccess(cachedUserInfo.getUserId());
                        }
                        // Cancelling first keeps two timers from both writing to sendCodeView when
                        // the code is sent again.
                        if (sendCodeTimer != null) {
                            sendCodeTimer.cancel();
                        }
                        // 60*1000 = 60000 ms in total with a 1000 ms tick, so the countdown steps
                        // 60 times.
                        sendCodeTimer = new CaptchaCountDownTimer(sendCodeView, 60*1000, 1000);
                        sendCodeTimer.start();
                    } else {
                        //发送验证码失败，展示弹框
                        GAccountToast.newBuilder(getActivity(), data.message);
                        TTUserInfo cachedUserInfo = userInfo;
                        if (cachedUserInfo != null) {
                            eventReporter.reportSendCodeError(cachedUserInfo.getUserId(), data.code, data.message);
                        } else {
                            eventReporter.reportSendCodeError(-1L, data.code, data.message);
                        }
                    }
                }
                break;
            case ERROR: {
                showNetworkError();
                TTUserInfo cachedUserInfo = userInfo;
                if (cachedUserInfo != null) {
                    // An ERROR resource has no body code, so the fixed value -3000 is reported in
                    // its place along with the resource message.
                    eventReporter.reportSendCodeError(cachedUserInfo.getUserId(), -3000, response.message);
                } else {
                    eventReporter.reportSendCodeError(-1L, -3000, response.message);
                }
            }
                break;
            // Loading needs no UI here because no progress is shown for sending a code.
            case LOADING:
                break;
        }
    }

    /**
     * The loading dialog is dismissed first, so it closes for every emission, even a null one.
     */
    private void handleBindResult(Resource<UserInfoResponse> response) {
        ((IProgressDialog) getActivity()).dismissLoadingDialog();
        if (response == null) {
            return;
        }

        switch (response.status) {
            case SUCCESS:
                UserInfoResponse data = response.data;
                if (data != null) {
                    if (data.code == 0) {
                        // Navigation happens before the email is stored, so it does not depend on
                        // that update.
                        if (!TextUtils.isEmpty(source)) {
                            navigateToUserCenter();
                        }
                        // Re-reads the current user instead of the snapshot, so the masked email
                        // goes to the live user object.
                        TTUserInfo newUserInfo = ToutiaoAccountManager.getInstance().getCurrentUserInfo();
                        if (newUserInfo != null) {
                            newUserInfo.setEmail(maskEmail(email));
                        }
                        if (newUserInfo != null) {
                            eventReporter.reportBindSuccess(newUserInfo.getUserId());
                        }
                    } else {
                        //绑定失败，展示弹框
                        GAccountToast.newBuilder(getActivity(), data.message);
                        TTUserInfo cachedUserInfo = userInfo;
                        if (cachedUserInfo != null) {
                            eventReporter.reportBindError(cachedUserInfo.getUserId(), data.code, data.message);
                        } else {
                            eventReporter.reportBindError(-1L, data.code, data.message);
                        }
                    }
                }
                break;
            case ERROR:
                showNetworkError();
                TTUserInfo cachedUserInfo = userInfo;
                if (cachedUserInfo != null) {
                    eventReporter.reportBindError(cachedUserInfo.getUserId(), -3000, response.message);
                } else {
                    eventReporter.reportBindError(-1L, -3000, response.message);
                }
                break;
            case LOADING:
                break;
        }
    }

    /**
     * OK is enabled only when both trimmed fields are non-empty, and the send view is clickable
     * only when the email is non-empty.
     */
    private void setupTextWatchers() {
        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the email turns off both actions, whatever is in the code field.
                if (s.length() == 0) {
                    sendCodeView.setClickable(false);
                    okButton.setEnabled(false);
                    clearEmailView.setVisibility(View.GONE);
                } else {
                    sendCodeView.setClickable(true);
                    clearEmailView.setVisibility(View.VISIBLE);
                    // The other field is trimmed, so a code of spaces alone does not enable OK.
                    String captchaStr = codeInput.getText().toString().trim();
                    if (!TextUtils.isEmpty(captchaStr)) {
                        okButton.setEnabled(true);
                    }
                }
            }
        });

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the code disables OK but leaves sending a code available.
                if (s.length() == 0) {
                    okButton.setEnabled(false);
                    clearCodeView.setVisibility(View.GONE);
                } else {
                    clearCodeView.setVisibility(View.VISIBLE);
                    String emailStr = emailInput.getText().toString().trim();
                    if (!TextUtils.isEmpty(emailStr)) {
                        okButton.setEnabled(true);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_clear_email) {
            emailInput.setText("");
        } else if (v.getId() == R.id.img_clear_code) {
            codeInput.setText("");
        } else if (v.getId() == R.id.send_code) {
            // Kept in a field so the bind result can mask exactly the address the code was sent
            // to.
            email = emailInput.getText().toString().trim();
            if (!TextUtils.isEmpty(email)) {
                eventReporter.markSendCodeStart();
                viewModel.setEmailInput(email);
            }
        } else if (v.getId() == R.id.img_back) {
            NavController navController = Navigation.findNavController(v);
            navController.navigateUp();
        } else if (v.getId() == R.id.btn_ok) {
            // Fallback for a bind when no send-code click happened during this fragment's life.
            if (TextUtils.isEmpty(email)) {
                email = emailInput.getText().toString().trim();
            }
            String sendCode = codeInput.getText().toString().trim();
            if (!TextUtils.isEmpty(sendCode)) {

                eventReporter.markBindStart();
                // Loading is shown only for a live activity that implements IProgressDialog.
                if(getActivity() != null && !getActivity().isFinishing() && getActivity() instanceof IProgressDialog) {
                    ((IProgressDialog) getActivity()).showLoading();
                }

                // Sets off the bind request, whose result arrives in handleBindResult.
                viewModel.setCodeInput(sendCode);
            }
        } else if (v.getId() == R.id.img_close) {
            // Closing finishes the hosting activity rather than navigating within it.
            if(getActivity() != null && !getActivity().isFinishing()) {
                getActivity().finish();
            }
        }
    }

    /**
     * Reads the string through the application context from the main internal service, not from
     * this fragment's context.
     */
    private void showNetworkError() {
        String message = ModuleManager.INSTANCE.getService(IMainInternalService.class)
                .getAppContext().getResources()
                .getString(R.string.gsdk_account_network_error);
        GAccountToast.newBuilder(getActivity(), message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer updates sendCodeView once the fragment is gone.
        if (sendCodeTimer != null) {
            sendCodeTimer.cancel();
        }
        if (getActivity() != null && !getActivity().isFinishing()) {
            ((IProgressDialog) getActivity()).dismissLoadingDialog();
        }
    }

    /**
     * Clears the whole fragment back stack, then navigates to user_center with popUpTo user_center
     * inclusive, so at most one user-center entry stays. Any exception is printed and the screen
     * stays put.
     */
    private void navigateToUserCenter() {
        try {
            FragmentManager fragmentManager = getFragmentManager();
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            NavOptions navOptionsBuilder = new NavOptions.Builder()
                    .setPopUpTo(R.id.user_center, true).build();

            if(getActivity() != null && !getActivity().isFinishing()) {
                NavController mNavController = Navigation.findNavController(getActivity().findViewById(R.id.account_nav_host_fragment));
                mNavController.navigate(R.id.user_center, null, navOptionsBuilder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public String maskEmail(String email) {
        int atSymbolIndex = email.indexOf("@");
        if (atSymbolIndex >= 0) {
            String localPart = email.substring(0, email.indexOf("@"));

            String domain = email.substring(atSymbolIndex);
            if (localPart.length() < 3) {
                return localPart.substring(0, Math.min(1, localPart.length())) + "***" + domain;
            } else {
                String firstThreeLetters = localPart.substring(0, 3);
                String hiddenPart = "***";
                return firstThreeLetters + hiddenPart + domain;
            }
        } else {
            return "";
        }
    }
}
