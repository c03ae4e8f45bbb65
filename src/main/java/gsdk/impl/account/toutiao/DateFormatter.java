package gsdk.impl.account.toutiao;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows a login time (seconds since the epoch, as the server gives it) as date and minute.
 */
public final class DateFormatter {
    private DateFormatter() {
    }

    public static String format(long timeSeconds, Locale locale) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", locale).format(new Date(timeSeconds * 1000L));
    }
}
