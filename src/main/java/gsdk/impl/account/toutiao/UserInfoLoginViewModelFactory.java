/*
 * Builds UserInfoLoginViewModel with the LoginSource given at construction; any other requested
 * class falls back to NewInstanceFactory's no-argument creation.
 */
package gsdk.impl.account.toutiao;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class UserInfoLoginViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    private LoginSource loginSource;

    public UserInfoLoginViewModelFactory(LoginSource loginSource) {
        this.loginSource = loginSource;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        if (modelClass.isAssignableFrom(UserInfoLoginViewModel.class)) {
            return (T) new UserInfoLoginViewModel(loginSource);
        }
        return super.create(modelClass);
    }
}
