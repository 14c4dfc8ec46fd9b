package com.torroria.appcore.utils.format;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class FormatFactory {
    public static final DateFormatter DATE = new DateFormatter();

    private FormatFactory() {
    }

    public static final class DateFormatter {
        private DateFormatter() {
        }

        /**
         * The time in milliseconds, in the pattern, in the default time zone.
         */
        public String formatTime(long millis, String pattern) {
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
        }
    }
}
