/*
 * Builds view models for the account screens. Each UserInfoListViewModel it creates gets the
 * single repository passed at construction, and every other class is left to the default
 * no-argument factory.
 */
package gsdk.impl.account.toutiao;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class AuthViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    private UserInfoRepository repository;

    public AuthViewModelFactory(UserInfoRepository repository) {
        this.repository = repository;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // isAssignableFrom also matches a requested supertype such as ViewModel itself, which then
        // receives a UserInfoListViewModel as well.
        if(modelClass.isAssignableFrom(UserInfoListViewModel.class)) {
            return (T) new UserInfoListViewModel(repository);
        } else {
            return super.create(modelClass);
        }
    }
}
