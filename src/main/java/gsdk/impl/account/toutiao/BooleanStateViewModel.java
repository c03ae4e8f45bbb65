/*
 * Keeps a single boolean flag in a ViewModel so it survives configuration changes; the flag starts
 * as false.
 */
package gsdk.impl.account.toutiao;

import androidx.lifecycle.ViewModel;

public class BooleanStateViewModel extends ViewModel {
    private boolean enabled;

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
