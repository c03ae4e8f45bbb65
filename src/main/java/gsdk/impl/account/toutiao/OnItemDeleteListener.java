package gsdk.impl.account.toutiao;

/**
 * A tap on a list item's delete control, with the item's adapter position.
 */
public interface OnItemDeleteListener {
    void onItemDelete(int position);
}
