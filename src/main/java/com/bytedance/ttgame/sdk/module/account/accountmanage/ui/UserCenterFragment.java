/*
 * Fills the nickname and email views from the account manager's current user each time the view is
 * created. With no current user the views keep the layout's own text.
 */
package com.bytedance.ttgame.sdk.module.account.accountmanage.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo;

import gsdk.impl.account.toutiao.ToutiaoAccountManager;

/**
 * The user centre (destination user_center of nav_bind_graph), where a bound mailbox returns to:
 * the current user's nickname and email.
 */
public class UserCenterFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_center, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read once at view creation rather than observed, so a later change shows only after the
        // view is built again.
        TTUserInfo userInfo = ToutiaoAccountManager.getInstance().getCurrentUserInfo();
        if (userInfo != null) {
            ((TextView) view.findViewById(R.id.tv_nickname)).setText(userInfo.getNickname());
            ((TextView) view.findViewById(R.id.tv_email)).setText(userInfo.getEmail());
        }
    }
}
