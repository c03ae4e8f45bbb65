package gsdk.impl.upgrade.DEFAULT

/** Which button of the upgrade dialog the user pressed. */
enum class DialogClickType {
    CONFIRM,
    CANCEL
}
