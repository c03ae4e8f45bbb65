package gsdk.impl.account.toutiao;

import android.view.View;

/**
 * A click on a list item: the clicked view and the item's adapter position.
 */
public interface ItemClickListener {
    void onItemClick(View view, int position);
}
