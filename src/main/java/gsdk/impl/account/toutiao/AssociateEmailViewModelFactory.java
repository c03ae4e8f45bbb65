/*
 * Lazily creates one process-wide factory that builds AssociateEmailViewModel instances around a
 * single AssociatedEmailRepository.
 */
package gsdk.impl.account.toutiao;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class AssociateEmailViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    public AssociatedEmailRepository repository;

    private static AssociateEmailViewModelFactory instance;

    /**
     * Only the repository passed on the first call is kept; later calls return the existing
     * instance and ignore their argument, so a different repository cannot be swapped in this way.
     */
    public static AssociateEmailViewModelFactory getInstance(AssociatedEmailRepository associatedEmailRepository) {
        if (instance == null) {
            instance = new AssociateEmailViewModelFactory(associatedEmailRepository);
        }
        return instance;
    }

    private AssociateEmailViewModelFactory(AssociatedEmailRepository associatedEmailRepository) {
        this.repository = associatedEmailRepository;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        if (modelClass.isAssignableFrom(AssociateEmailViewModel.class)) {
            return (T) new AssociateEmailViewModel(repository);
        }
        return super.create(modelClass);
    }

}
