/*
 * Binds history-login account rows in a MultiType list, showing a platform icon, a display name,
 * the last-login time and a recent badge for each UserInfoData. The untyped ItemViewBinder
 * callbacks cast their arguments and delegate to createItemViewHolder and bindItemView. Taps on a
 * row or on its delete icon are passed, with the adapter position, from AccountViewHolder to the
 * listeners given at construction. The icon view exists only in the i18n flavor.
 */
package gsdk.impl.account.toutiao;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.database.api.UserInfoData;

import java.util.Locale;

import me.drakeet.multitype.ItemViewBinder;

public class HistoricalAccountViewBinder extends ItemViewBinder {

    private OnItemDeleteListener deleteListener;

    private ItemClickListener clickListener;

    private Activity activity;

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        // The casts hold only if this binder is registered for UserInfoData items; any other item
        // type throws ClassCastException.
        bindItemView((AccountViewHolder) holder, (UserInfoData) o);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createItemViewHolder(inflater, parent);
    }

    public HistoricalAccountViewBinder(@NonNull ItemClickListener clickListener, @NonNull OnItemDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
        this.clickListener = clickListener;
    }

    public HistoricalAccountViewBinder(@NonNull ItemClickListener clickListener, @NonNull OnItemDeleteListener deleteListener, @NonNull Activity activity) {
        this.deleteListener = deleteListener;
        this.clickListener = clickListener;
        this.activity = activity;
    }

    protected AccountViewHolder createItemViewHolder(@NonNull LayoutInflater inflater,
                                                    @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_historical_account, parent, false);
        return new AccountViewHolder(root, clickListener, deleteListener);
    }

    @SuppressLint("SetTextI18n")
    protected void bindItemView(@NonNull AccountViewHolder holder, @NonNull UserInfoData item) {
        Context context = holder.itemView.getContext();
        Drawable icon;
        // In the i18n flavor, a userType 1 account with connect_infos shows its linked platform.
        // It gets the type 100 icon when there is exactly one link and an accountCode is set, and
        // otherwise the icon of the last connect_infos entry. Other accounts use the icon for
        // their own userType.
        if (FlavorUtilKt.isI18nFlavor() && item.userType == 1 && item.connect_infos != null && item.connect_infos.size() > 0) {
            if (item.connect_infos.size() == 1 && !TextUtils.isEmpty(item.accountCode)) {
                icon = PlatformUtils.getPlatformIcon(context, 100);
            } else {
                icon = PlatformUtils.getPlatformIcon(context, item.connect_infos.get(item.connect_infos.size() - 1).user_type);
            }
        } else {
            icon = PlatformUtils.getPlatformIcon(context, item.userType);
        }
        // iconView is found only in the i18n flavor. A null icon skips the call, which leaves a
        // recycled row with the drawable of the item it showed before.
        if (FlavorUtilKt.isI18nFlavor() && icon != null) {
            holder.iconView.setImageDrawable(icon);
        }
        // The time is formatted in English whatever the device language, then placed into the
        // localized last-login template.
        holder.lastLoginTimeView.setText(String.format(context.getString(R.string.gsdk_account_last_login_time), DateFormatter.format(item.loginTime, Locale.ENGLISH)));
        // A userType 2 account shows its mobile number, or its nickname if the number is empty. An
        // i18n userType 1 account with connect_infos shows the last entry's nickname, and every
        // other account shows its nickname.
        if (item.userType == 2) {
            if (TextUtils.isEmpty(item.mobile)) {
                holder.nicknameView.setText(item.nickname);
            } else {
                holder.nicknameView.setText(item.mobile);
            }
        } else if (FlavorUtilKt.isI18nFlavor() && item.userType == 1 && item.connect_infos != null && item.connect_infos.size() > 0) {
            holder.nicknameView.setText(item.connect_infos.get(item.connect_infos.size() - 1).nickname);
        } else {
            holder.nicknameView.setText(item.nickname);
        }
        // Only the row at position 0 shows the recent badge; both branches set visibility so that
        // a recycled row never keeps a stale badge.
        if (holder.getAdapterPosition() == 0) {
            holder.recentlyView.setVisibility(View.VISIBLE);
        } else {
            holder.recentlyView.setVisibility(View.GONE);
        }
    }

    static class AccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView iconView;
        TextView nicknameView;
        TextView lastLoginTimeView;
        ImageView deleteView;
        TextView recentlyView;

        OnItemDeleteListener deleteListener;
        ItemClickListener clickListener;

        AccountViewHolder(@NonNull View itemView, ItemClickListener clickListener, OnItemDeleteListener deleteListener) {
            super(itemView);
            if (FlavorUtilKt.isI18nFlavor()) {
                iconView = itemView.findViewById(R.id.img_icon);
            }
            nicknameView = itemView.findViewById(R.id.tv_nickname);
            lastLoginTimeView = itemView.findViewById(R.id.tv_last_login_time);
            deleteView = itemView.findViewById(R.id.img_delete_account);
            recentlyView = itemView.findViewById(R.id.tv_recently);

            this.deleteListener = deleteListener;
            this.clickListener = clickListener;
            deleteView.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A tap on the delete icon goes to the delete listener and any other tap to the item
            // listener, both with getAdapterPosition. That position can be
            // RecyclerView.NO_POSITION while the row is being removed.
            if (v.getId() == R.id.img_delete_account) {
                if (deleteListener != null) {
                    deleteListener.onItemDelete(getAdapterPosition());
                }
            } else {
                clickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
