/*
 * Sends log and timer calls through one replaceable handler held in the volatile logger field. The
 * default handler turns each message into "tag - message", adds the stack trace of any cause, and
 * passes the text to a java.util.logging logger. Its timer hooks do nothing. Code can install
 * another Metrics at any time, or set the field to null to silence everything, since each static
 * entry point checks for null before forwarding.
 */
package app.connection;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * A logging util class which uses java.util.logging
 */
public final class Logger {

    /**
     * Current logging handler
     */
    public static volatile Metrics logger = new Metrics() {
        // The stack trace goes through a PrintWriter over the same StringWriter, and the flush
        // makes sure the trace is in the buffer before toString. With no cause, tag "T" and
        // message "m" give just "T - m".
        private String format( final String tag, final String message, final Throwable cause  ) {
            if ( cause != null ) {
                final StringWriter writer = new StringWriter();
                final PrintWriter printWriter = new PrintWriter( writer );
                writer.write( tag );
                writer.write( " - " );
                writer.write( message );
                writer.write( "\n" );
                cause.printStackTrace( printWriter );
                printWriter.flush( );
                return writer.toString( );

            } else {
                return tag + " - " + message;
            }
        }

        @Override
        public void fine( String tag, String message, final Throwable cause ) {
            // Each method calls the java.util.logging level of the same name on one shared named
            // logger, so that logger's level setting decides what is actually printed.
            java.util.logging.Logger.getLogger( "CymeRen" ).fine( format( tag, message, cause ) );
        }

        @Override
        public void severe( final String tag, final String message, final Throwable cause ) {
            java.util.logging.Logger.getLogger( "CymeRen" ).severe( format( tag, message, cause ) );
        }

        @Override
        public void warning( final String tag, final String message, final Exception cause ) {
            java.util.logging.Logger.getLogger( "CymeRen" ).warning( format( tag, message, cause ) );
        }

        @Override
        public void info( final String tag, final String message, final Exception cause ) {
            java.util.logging.Logger.getLogger( "CymeRen" ).info( format( tag, message, cause ) );
        }

        // Both timer hooks are empty here, so getTimer and recordTimer have no visible effect
        // unless a different handler is installed.
        @Override
        public void reset() {
        }

        @Override
        public void endTimer() {
        }
    };

    public static void fine(final String tag, final String message, final Throwable throwable) {
        // The same null check guards every forwarding method, so null is a valid "logging off"
        // setting rather than an error.
        if (logger != null) {
            logger.fine(tag, message, throwable);
        }
    }

    public static void severe(final String tag, final String message, final Throwable throwable) {
        if (logger != null) {
            logger.severe(tag, message, throwable);
        }
    }

    public static void warning(final String tag, final String message, final Exception exception) {
        if (logger != null) {
            logger.warning(tag, message, exception );
        }
    }

    public static void info(final String tag, final String message, final Exception exception) {
        if (logger != null) {
            logger.info(tag, message, exception );
        }
    }

    /** An Error cause travels to the Exception-taking levels wrapped in an Exception. */
    private static Exception asException(final Throwable throwable) {
        return throwable == null || throwable instanceof Exception ? (Exception) throwable : new Exception(throwable);
    }

    /**
     * A call whose cause has static type Exception, or a literal null, binds to the Exception
     * overload, which is more specific. Only other Throwable types reach this one.
     */
    public static void warning(final String tag, final String message, final Throwable throwable) {
        warning(tag, message, asException(throwable));
    }

    public static void info(final String tag, final String message, final Throwable throwable) {
        info(tag, message, asException(throwable));
    }

    /**
     * Always returns null, even with a handler installed. Callers pass that null into recordTimer,
     * which never looks at the timer argument.
     */
    public static Metrics.Timer getTimer() {
        if (logger != null) {
            logger.reset();
        }
        return null;
    }

    public static void recordTimer( Metrics.Timer timer, String timerTag, Metrics.MetricKind kind, double length ) {
        // endTimer runs only for a non-null, non-empty tag that does not contain the excluded
        // marker substring. The kind and length arguments are not used.
        if (timerTag != null && timerTag.length() != 0 && !timerTag.contains("amzn.reg")) {
            if (logger != null) {
                logger.endTimer();
            }
        }
    }

    /**
     * Handler interface for logging and timers
     */
    public interface Metrics {
        void endTimer();

        void reset();

        void severe( final String tag, final String message, final Throwable cause );

        void warning( final String tag, final String message, final Exception cause );

        void info( final String tag, final String message, final Exception cause);

        void fine( final String tag, final String message, final Throwable cause );

        public interface Timer {
        }

        public static enum MetricKind {
            COUNTER,
            START_TIMER,
            STOP_TIMER,
            REMOVE_TIMER,
            ADD_TIMER,
            RECORD,
            START,
            STOP,
            REMOVE;

            private MetricKind() {
            }
        }
    }
}
