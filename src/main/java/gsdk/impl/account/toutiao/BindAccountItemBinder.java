/*
 * Renders one RecyclerView row per BindAuth in the account-binding list, showing the login type's
 * icon and title, an arrow and a state label. The label's text and color depend on whether the
 * row's adapter position equals the shared selectedPosition, whether the type is bound, the global
 * multiBindStatus switch and, for bound types with multi-binding on, the cloud value
 * is_can_unbind. A click on a row sends the view and its adapter position to the ItemClickListener
 * given at construction.
 */
package gsdk.impl.account.toutiao;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.cloud.api.ICloudService;
import com.bytedance.ttgame.sdk.module.account.platform.api.AccountConstants;
import com.bytedance.ttgame.sdk.module.utils.RTLUtils;

import java.util.Locale;

import me.drakeet.multitype.ItemViewBinder;

public class BindAccountItemBinder extends ItemViewBinder<BindAuth, BindAccountItemBinder.BindAccountViewHolder> {
    private int position;  //当前item的 position
    /**
     * Public and read by every holder at bind time, so the owner sets it and then rebinds rows to
     * change which row shows the selected label.
     */
    public int selectedPosition = -1;//当前选中item的position 默认不选中

    /**
     * Passed to each holder this binder creates; when it is null, clicks are ignored.
     */
    private ItemClickListener listener;

    public BindAccountItemBinder(ItemClickListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    public void setPosition(int position){
        this.position = position;
    }

    @NonNull
    @Override
    protected BindAccountViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return newViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull BindAccountViewHolder holder, @NonNull BindAuth item) {
        bindItem(holder, item);
    }

    protected BindAccountViewHolder newViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row view to parent itself.
        View root = inflater.inflate(R.layout.item_bind_account_management, parent, false);
        return new BindAccountViewHolder(root, listener);
    }

    protected void bindItem(@NonNull BindAccountItemBinder.BindAccountViewHolder holder, BindAuth item) {
        // Uses the holder's adapter position at bind time, which is RecyclerView.NO_POSITION (-1)
        // when the holder has none.
        holder.bindData(item, holder.getAdapterPosition());
    }

    /**
     * Inner class, so bindData reads the enclosing binder's current selectedPosition each time a
     * row is bound.
     */
    public class BindAccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        Context context;
        public ImageView iconView;
        public TextView nameView;
        public TextView stateView;
        public ImageView arrowView;
        ItemClickListener listener;

        public BindAccountViewHolder(View root, ItemClickListener listener) {
            super(root);
            // The row's context is used for strings, while colors and the arrow drawable come from
            // the app context of IMainInternalService.
            context = root.getContext();
            iconView = root.findViewById(R.id.img_auth_icon);
            nameView = root.findViewById(R.id.tv_auth_name);
            stateView = root.findViewById(R.id.tv_bind_state);
            arrowView = root.findViewById(R.id.img_go);

            // The arrow direction is fixed once per holder, from the default locale's language
            // when the holder is created, and every later bind keeps it.
            String language = Locale.getDefault().getLanguage();
            boolean isRTLLanguage = RTLUtils.getInstance().isRTLLanguage(language);
            if (isRTLLanguage) {
                setIconDrawable(arrowView, R.drawable.icon_back_right_rtl);
            } else {
                setIconDrawable(arrowView, R.drawable.icon_back_right);
            }
            this.listener = listener;
            root.setOnClickListener(this);
        }

        public void bindData(BindAuth auth, int curPosition) {
            LoginType loginType = auth.loginType;
            // A BindAuth without a loginType fails here with a NullPointerException.
            iconView.setImageResource(loginType.getInfo().getIconId());
            nameView.setText(loginType.getTitle());
            // Only the row whose adapter position equals selectedPosition shows "go to bind" when
            // multi-binding is off, in grey.
            if (curPosition == selectedPosition && !AccountConstants.AuthConfig.multiBindStatus) {
                stateView.setText(context.getResources().getString(R.string.gsdk_account_go_to_bind));
                stateView.setTextColor(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getColor(R.color.gsdk_base_color_999999));
            } else {
                // Outside the selected case, a bound type shows unbind in grey if multi-binding is
                // on and the cloud allows unbinding, has-bound in the bound color if only
                // multi-binding is on, and has-bind in the bound color if multi-binding is off. An
                // unbound type shows go-bind with multi-binding on and change-bind with it off,
                // both grey. For example, bound=false and multiBindStatus=false on a non-selected
                // row gives change-bind.
                if (auth.bound) {
                    // 如果可多次绑定
                    if (AccountConstants.AuthConfig.multiBindStatus) {
                        // 如果可解绑
                        boolean isCanUnbind = (Boolean) ModuleManager.INSTANCE.getService(ICloudService.class).fetchValue("is_can_unbind");
                        // isCanUnbind is the cloud value cast to Boolean and unboxed, so a null or
                        // non-Boolean value throws before this test.
                        if (isCanUnbind) {
                            stateView.setText(context.getResources().getString(R.string.gsdk_account_unbind));
                            stateView.setTextColor(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getColor(R.color.gsdk_base_color_999999));
                        } else {
                            stateView.setText(context.getResources().getString(R.string.gsdk_account_has_bound));
                            stateView.setTextColor(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getColor(R.color.gsdk_account_has_bind));
                        }
                    } else {
                        stateView.setText(context.getResources().getString(R.string.gsdk_account_has_bind));
                        stateView.setTextColor(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getColor(R.color.gsdk_account_has_bind));
                    }
                } else   {
                    // 如果可多次绑定
                    if (AccountConstants.AuthConfig.multiBindStatus) {
                        stateView.setText(context.getResources().getString(R.string.gsdk_account_go_bind));
                        stateView.setTextColor(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getColor(R.color.gsdk_base_color_999999));
                    } else {
                        stateView.setText(context.getResources().getString(R.string.gsdk_account_change_bind));
                        stateView.setTextColor(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getColor(R.color.gsdk_base_color_999999));
                    }
                }
            }
        }

        @Override
        public void onClick(View v) {
            ItemClickListener listener = this.listener;
            if (listener != null) {
                // The position is read at click time and can be RecyclerView.NO_POSITION (-1) if
                // the row has left the adapter.
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * Does nothing when the app context or its resources are null, and leaves the view unchanged
     * when the drawable or the view is null.
     */
    private void setIconDrawable(ImageView imageView, int id) {
        if (ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext() == null ||
                ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources() == null) {
            return;
        }
        Drawable drawable = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getDrawable(id);
        if (drawable != null && imageView != null) {
            imageView.setImageDrawable(drawable);
        }
    }
}
