package app.api;

/** Request constants shared by the paged list calls. */
public final class Constants {
    /** Rows asked for in one page of a paged list (quizzes and polls). */
    public static final int REQUEST_ROWS = 12;

    private Constants() {
    }
}
