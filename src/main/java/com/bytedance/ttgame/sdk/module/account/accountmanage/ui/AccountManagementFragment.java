/*
 * Builds its rows on each view creation: every available platform, in the configured sort order,
 * becomes a BindAuth whose bound flag comes from matching the platform code against the user's
 * connect_infos. Row taps come back through onItemClick and are handed to the hosting
 * AccountManagementActivity, which does the bind or unbind; under any other host a tap does
 * nothing. The user arrives as a Serializable under BundleKeys.USER_INFO.
 */
package com.bytedance.ttgame.sdk.module.account.accountmanage.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.cloud.api.ICloudService;
import com.bytedance.ttgame.module.database.api.ConnectInfoData;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.platform.api.AccountConstants;

import gsdk.impl.account.toutiao.BindAccountItemBinder;
import gsdk.impl.account.toutiao.BindAuth;
import gsdk.impl.account.toutiao.BundleKeys;
import gsdk.impl.account.toutiao.ItemClickListener;
import gsdk.impl.account.toutiao.LoginType;
import gsdk.impl.account.toutiao.PlatformUtils;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The bind panel (destination account_management of nav_bind_graph): the platforms that can be
 * bound, each with its bind state. A row binds its platform, or unbinds it where the account may
 * hold several bindings and the cloud allows unbinding; the email row opens the associated
 * mailbox.
 */
public class AccountManagementFragment extends Fragment implements ItemClickListener {
    /**
     * Shared with the adapter and indexed by onItemClick's position, so its order must stay the
     * order of the rows shown.
     */
    private final List<BindAuth> items = new ArrayList<>();
    /**
     * Null when the fragment was opened without arguments; then every row shows as unbound.
     */
    private UserInfoData userInfo;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_management, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        userInfo = getArguments() == null ? null : (UserInfoData) getArguments().getSerializable(BundleKeys.USER_INFO);
        // Cleared first because onViewCreated runs again when the view is recreated, and the rows
        // would otherwise double up.
        items.clear();
        for (LoginType loginType : PlatformUtils.getAvailablePlatforms(AccountConstants.AuthConfig.sort)) {
            items.add(new BindAuth(loginType, isBound(PlatformUtils.getPlatformCode(loginType.getInfo()))));
        }
        MultiTypeAdapter adapter = new MultiTypeAdapter(items);
        adapter.register(BindAuth.class, new BindAccountItemBinder(this, 0));
        RecyclerView list = view.findViewById(R.id.rv_bind_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        view.findViewById(R.id.tv_associate_email).setOnClickListener(v -> {
            Bundle args = new Bundle();
            // Tells the associated_mailbox destination that it was opened from this panel.
            args.putString("source", "account_management");
            Navigation.findNavController(v).navigate(R.id.associated_mailbox, args);
        });
    }

    /**
     * Linear search of connect_infos for an entry whose user_type equals the platform code; for
     * example, code 5 counts as bound only if some connect info has user_type 5.
     */
    private boolean isBound(int type) {
        if (userInfo == null || userInfo.connect_infos == null) {
            return false;
        }
        for (ConnectInfoData connectInfo : userInfo.connect_infos) {
            if (connectInfo.user_type == type) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Ignores a position outside the list, such as a click that arrives after the list
        // changed, and any host that is not AccountManagementActivity.
        if (position < 0 || position >= items.size() || !(getActivity() instanceof AccountManagementActivity)) {
            return;
        }
        AccountManagementActivity activity = (AccountManagementActivity) getActivity();
        BindAuth auth = items.get(position);
        int type = PlatformUtils.getPlatformCode(auth.loginType.getInfo());
        // An unbound row always binds; a bound row unbinds only when multi-binding is on and the
        // cloud value is_can_unbind is true, and otherwise the tap does nothing.
        if (!auth.bound) {
            activity.bindAccount(userInfo, type);
        } else if (AccountConstants.AuthConfig.multiBindStatus
                && (Boolean) ModuleManager.INSTANCE.getService(ICloudService.class).fetchValue("is_can_unbind")) {
            activity.unbindWithoutUi(userInfo, type);
        }
    }
}
