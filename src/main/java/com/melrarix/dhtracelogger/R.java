package com.melrarix.dhtracelogger;

public final class R {
    public static final class color {
        public static final int color_3480EB = 2131034169;
        public static final int color_D7D7D7 = 2131034170;

        private color() {
        }
    }

    public static final class drawable {
        public static final int bottom_dialog_corner_bg = 2131165311;

        private drawable() {
        }
    }

    public static final class id {
        public static final int cancel_export = 2131230851;
        public static final int design_bottom_pop = 2131230892;
        public static final int local_export = 2131231016;
        public static final int root = 2131231161;
        public static final int service_export = 2131231192;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_share_dialog = 2131427361;

        private layout() {
        }
    }

    public static final class string {
        public static final int trace_log_cancel = 2131820886;
        public static final int trace_log_local_export = 2131820887;
        public static final int trace_log_service_export = 2131820888;

        private string() {
        }
    }

    public static final class style {
        public static final int Theme_DHTraceLogger = 2131886600;
        public static final int Theme_DHTraceLogger_TranslucentTheme = 2131886601;

        private style() {
        }
    }
}
