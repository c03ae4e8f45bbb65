/*
 * Builds AccountFlowViewModel instances around the AccountRepository given at construction, so
 * every view model this factory creates shares that one repository.
 */
package gsdk.impl.account.toutiao;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * 账号流程ViewModel工厂类，用于创建ViewModel
 */
public class AccountFlowViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    private AccountRepository accountRepository;

    public AccountFlowViewModelFactory(AccountRepository accountRepository) {
        this.accountRepository = accountRepository;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // A request for AccountFlowViewModel or any supertype of it gets the repository-backed
        // instance; any other class falls back to NewInstanceFactory's no-argument creation.
        if (modelClass.isAssignableFrom(AccountFlowViewModel.class)) {
            return (T) new AccountFlowViewModel(accountRepository);
        }
        return super.create(modelClass);
    }
}
